package main;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ads.AdNetwork;
import unnamed.ScreenUtil;
import unnamed.Sound;

/**
 * The MIDlet that starts the game. It holds the shared fonts, images and sound, and passes the ad
 * strip, ad clicks and billboard requests on to the ad network.
 */
public final class Midlet extends MIDlet
{
	/**
	 * Height in pixels of the ad strip at the top of the screen.
	 */
	public static int V_Advert_H=20;
	
	public Font font,fontBoldS,fontBoldM,fontBoldL;
	
	public Image image_back_button,adOnFocus,orientation;
	
	public Sound sound;
	
	private GameCanvas game;
	
	private AdNetwork adNetwork=new AdNetwork();
	
	protected void startApp()
	{
		// startApp runs again after a pause; the game is built only once.
		if(game!=null)
			return;
		
		font=Font.getDefaultFont();
		fontBoldS=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
		fontBoldM=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		fontBoldL=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
		
		try
		{
			image_back_button=Image.createImage("/images/essentials/back.png");
			adOnFocus=Image.createImage("/images/essentials/adfocus.png");
			orientation=Image.createImage("/images/essentials/orientation.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		sound=new Sound();
		
		game=new GameCanvas(this);
		Input.touch=game.hasPointerEvents();
		Display.getDisplay(this).setCurrent(game);
		game.loadImages();
		
		ScreenUtil.ready=true;
	}
	
	protected void pauseApp()
	{
	}
	
	protected void destroyApp(boolean unconditional)
	{
	}
	
	public void ShowAd(Graphics g,int y)
	{
		adNetwork.paintBanner(g,0,y,ScreenUtil.screenWidth,V_Advert_H);
	}
	
	public void ClickAd()
	{
		adNetwork.click();
	}
	
	public void showMidBillboard()
	{
		adNetwork.requestBillboard();
	}
	
	/**
	 * The back key and back button. The game is the only screen, so going back leaves the MIDlet.
	 */
	public void clearCache(int screen)
	{
		game.stopTimer();
		game.releaseImages();
		notifyDestroyed();
	}
}
