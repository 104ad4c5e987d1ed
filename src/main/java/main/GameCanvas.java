/*
 * Runs one game screen. The constructor creates the background, player, HUD, overlay and lanes.
 * loadImages gives them scaled images and sprites, then calls resetGame, which resets their fields
 * and starts a Timer that runs a FrameTask. paint draws a help page, the playing field with its
 * collision checks, or an orientation image, chosen by the static state and controlMode fields.
 * The key and pointer handlers change those fields, the static running flag and the shared
 * SpriteAnimator.direction, and call the Midlet for sound, ads and billboards. After
 * releaseImages, loadImages must run again before resetGame or a play-mode paint, because both
 * read the sprites.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.EnemyFour;
import unnamed.EnemyOne;
import unnamed.EnemyThree;
import unnamed.EnemyTwo;
import unnamed.Lane;
import unnamed.Overlay;
import unnamed.Prefs;
import unnamed.ScoreCounter;
import unnamed.ScreenUtil;
import unnamed.SpriteAnimator;

public final class GameCanvas extends Canvas
{
	public Midlet midlet;
	
	/**
	 * state is static and starts at 0, which is neither stateGame nor stateBillboard. Until
	 * resetGame sets stateGame, paint shows the orientation image and the key and pointer handlers
	 * skip all game handling.
	 */
	public static int stateGame=1,state;
	
	private static int stateBillboard=2,modeHelp=1;
	
	/**
	 * controlMode starts at modeHelp, so the first round shows the help page. A key or pointer
	 * release in stateGame then switches to modePlay and starts sound 1.
	 */
	public static int modePlay=2,controlMode=modeHelp;
	
	private Timer timer=null;
	
	/**
	 * menuSelected keeps one focus flag per slot. While slot menuIndex (1) is set, paint draws
	 * adOnFocus and activateMenuItem calls ClickAd. The pause icon toggles only while slot 0 is
	 * set.
	 */
	private int menuIndex=1,menuLast=0;
	private boolean menuSelected[]={false,true,false};
	
	/**
	 * frameRate is the Timer period in milliseconds and also the divisor for the per-frame values
	 * that resetGame sets.
	 */
	public static int frameRate=60;
	
	private Sprite pauseIcon;
	
	public static boolean running=true,alive;
	
	public Background background;
	public SpriteAnimator player;
	public ScoreCounter hud;
	public Overlay overlay;
	public Image enemyImage1,enemyImage2,enemyImage3,enemyImage4,enemyImage5;
	public int enemyWidthScale=4,enemyHeightScale=1,laneCount=2;
	/**
	 * The array is sized from laneCount when the field is initialised, so changing laneCount later
	 * does not resize it.
	 */
	public Lane lanes[]=new Lane[laneCount];
	
	protected void sizeChanged(int width,int height)
	{
		// Passes the stored old size first, then the new size reported by the platform.
		ScreenUtil.setScreenSize(ScreenUtil.screenWidth,ScreenUtil.screenHeight,width,height);
	}

	/**
	 * For index 0 to 2, exactly one flag ends up true; any other index clears all three. For
	 * example, 0 gives {true,false,false}.
	 */
	private void setMenuSelection(int index)
	{
		for(int count=0;count<menuSelected.length;count++)
			if(count==index)
				menuSelected[count]=true;
		else menuSelected[count]=false;
	}
	
	public GameCanvas(Midlet midlet)
	{
		this.midlet=midlet;
		// Full-screen mode is set before getWidth and getHeight are read, so the stored size
		// covers the whole display.
		setFullScreenMode(true);
		background=new Background(this);
		player=new SpriteAnimator(this);
		hud=new ScoreCounter(this);
		overlay=new Overlay(this);
		
		for(int count=0;count<laneCount;count++)
			lanes[count]=new Lane(this);

		ScreenUtil.screenWidth=getWidth();
		ScreenUtil.screenHeight=getHeight();
	}
	
	public void loadImages()
	{
		try
		{
			{
				// The strip is two V_Advert_H squares wide. pauseIcon cuts it into two frames: frame
				// 0 is shown while running, frame 1 while paused.
				Image image=ScreenUtil.scaleImage(Image.createImage("/images/game/pause.png"),Midlet.V_Advert_H*2,Midlet.V_Advert_H);
				pauseIcon=new Sprite(image,image.getWidth()/2,image.getHeight());
			}
			
			{
				Background element=background;
				Image image=null;
				
				try
				{
					image=ScreenUtil.scaleImage(Image.createImage("/images/game/bg.png"),ScreenUtil.screenWidth,ScreenUtil.screenHeight);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				// If the load above failed, image is null and the Sprite constructor throws. The
				// outer catch then prints it and skips all remaining loads and resetGame.
				element.sprite=new Sprite(image,image.getWidth(),image.getHeight());
			}
			
			{
				SpriteAnimator element=player;
				Image image=null;
				
				try
				{
					// The player is a square: 5% of the height in landscape, or 10% of the width
					// in portrait. A 240x320 portrait screen gives 24x24.
					image=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/player.png"),(int)(ScreenUtil.screenHeight*0.05),(int)(ScreenUtil.screenHeight*0.05)):ScreenUtil.scaleImage(Image.createImage("/images/game/player.png"),(int)(ScreenUtil.screenWidth*0.1),(int)(ScreenUtil.screenWidth*0.1));
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				element.frameSprite=new Sprite(image,image.getWidth(),image.getHeight());
				element.movingSprite=new Sprite(image,image.getWidth(),image.getHeight());
				
				image=null;
				try
				{
					image=ScreenUtil.scaleImage(Image.createImage("/images/game/redscreen.png"),ScreenUtil.screenWidth,ScreenUtil.screenHeight);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				element.blinkSprite=new Sprite(image,image.getWidth(),image.getHeight());
				
				image=null;
				try
				{
					// The hit image is 15% of the height in landscape, or 25% of the width in
					// portrait, so 60x60 on a 240-wide portrait screen.
					image=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/blood.png"),(int)(ScreenUtil.screenHeight*0.15),(int)(ScreenUtil.screenHeight*0.15)):ScreenUtil.scaleImage(Image.createImage("/images/game/blood.png"),(int)(ScreenUtil.screenWidth*0.25),(int)(ScreenUtil.screenWidth*0.25));
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				element.hitSprite=new Sprite(image,image.getWidth(),image.getHeight());
			}
			
			{
				ScoreCounter element=hud;
				
				try
				{
					// The frame is as wide as "MaxDist:00000" in fontBoldM, so a five-digit value
					// fits inside it.
					element.image=ScreenUtil.scaleImage(Image.createImage("/images/essentials/frame.png"),midlet.fontBoldM.stringWidth("MaxDist:00000"),midlet.fontBoldM.getHeight());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					element.iconImage=ScreenUtil.scaleImage(Image.createImage("/images/essentials/frame.png"),midlet.fontBoldM.stringWidth("Dist:00000"),midlet.fontBoldM.getHeight());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				{
					Image image=null;
					
					try
					{
						// The popup spans the full width. Its height is 10% of the screen height
						// in landscape, or 20% of the width in portrait, so 48 on a 240-wide
						// screen.
						image=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/popup.png"),ScreenUtil.screenWidth,(int)(ScreenUtil.screenHeight*0.1)):ScreenUtil.scaleImage(Image.createImage("/images/game/popup.png"),ScreenUtil.screenWidth,(int)(ScreenUtil.screenWidth*0.2));
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					element.sprite=new Sprite(image,image.getWidth(),image.getHeight());
				}
			}
			
			{
				Overlay element=overlay;
				
				try
				{
					// The square is 0.3125 of the height in landscape, or 0.41666 of the width in
					// portrait, which gives 100 pixels on a 240-wide portrait screen.
					element.image=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/gameover.png"),(int)(ScreenUtil.screenHeight*0.3125),(int)(ScreenUtil.screenHeight*0.3125)):ScreenUtil.scaleImage(Image.createImage("/images/game/gameover.png"),(int)(ScreenUtil.screenWidth*0.4166666666666667),(int)(ScreenUtil.screenWidth*0.4166666666666667));
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					element.iconImage=ScreenUtil.scaleImage(Image.createImage("/images/essentials/frame.png"),element.game.midlet.fontBoldM.stringWidth("MaxDist:00000"),element.game.midlet.fontBoldM.getHeight());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					element.distIcon=ScreenUtil.scaleImage(Image.createImage("/images/essentials/frame.png"),element.game.midlet.fontBoldM.stringWidth("Dist:00000"),element.game.midlet.fontBoldM.getHeight());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			
			try
			{
				// The base size is cast to int before it is multiplied, so the width is four times
				// the base and the height equals it. Portrait 240 wide gives a base of 48 and an
				// image of 192x48. The other four enemy images use the same formula.
				enemyImage1=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/enemy1.png"),enemyWidthScale*(int)(ScreenUtil.screenHeight*0.15),enemyHeightScale*(int)(ScreenUtil.screenHeight*0.15)):ScreenUtil.scaleImage(Image.createImage("/images/game/enemy1.png"),enemyWidthScale*(int)(ScreenUtil.screenWidth*0.2),enemyHeightScale*(int)(ScreenUtil.screenWidth*0.2));//one
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				enemyImage2=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/enemy2.png"),enemyWidthScale*(int)(ScreenUtil.screenHeight*0.15),enemyHeightScale*(int)(ScreenUtil.screenHeight*0.15)):ScreenUtil.scaleImage(Image.createImage("/images/game/enemy2.png"),enemyWidthScale*(int)(ScreenUtil.screenWidth*0.2),enemyHeightScale*(int)(ScreenUtil.screenWidth*0.2));//two
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				enemyImage3=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/enemy3.png"),enemyWidthScale*(int)(ScreenUtil.screenHeight*0.15),enemyHeightScale*(int)(ScreenUtil.screenHeight*0.15)):ScreenUtil.scaleImage(Image.createImage("/images/game/enemy3.png"),enemyWidthScale*(int)(ScreenUtil.screenWidth*0.2),enemyHeightScale*(int)(ScreenUtil.screenWidth*0.2));//three
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				enemyImage4=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/enemy4.png"),enemyWidthScale*(int)(ScreenUtil.screenHeight*0.15),enemyHeightScale*(int)(ScreenUtil.screenHeight*0.15)):ScreenUtil.scaleImage(Image.createImage("/images/game/enemy4.png"),enemyWidthScale*(int)(ScreenUtil.screenWidth*0.2),enemyHeightScale*(int)(ScreenUtil.screenWidth*0.2));//four
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				enemyImage5=(ScreenUtil.screenHeight<ScreenUtil.screenWidth)?ScreenUtil.scaleImage(Image.createImage("/images/game/enemy5.png"),enemyWidthScale*(int)(ScreenUtil.screenHeight*0.15),enemyHeightScale*(int)(ScreenUtil.screenHeight*0.15)):ScreenUtil.scaleImage(Image.createImage("/images/game/enemy5.png"),enemyWidthScale*(int)(ScreenUtil.screenWidth*0.2),enemyHeightScale*(int)(ScreenUtil.screenWidth*0.2));//five
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			
			// Runs only after all five enemy image fields have been assigned.
			for(int count=0;count<laneCount;count++)
				lanes[count].createSprites();
			
			// Runs only if no exception left the earlier steps, so a failed sprite build leaves
			// the game unreset and no timer started.
			resetGame();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void releaseImages()
	{
		{
			pauseIcon=null;
			
			enemyImage5=enemyImage4=enemyImage3=enemyImage2=enemyImage1=null;
			
			{
				Background element=background;
				element.sprite=null;
			}
			
			{
				SpriteAnimator element=player;
				element.movingSprite=element.hitSprite=element.blinkSprite=element.frameSprite=null;
			}
			
			{
				ScoreCounter element=hud;
				element.sprite=null;
				element.image=element.iconImage=null;
			}
			
			{
				Overlay element=overlay;
				element.image=element.iconImage=element.distIcon=null;				
			}
			
			for(int count=0;count<laneCount;count++)
			{
				Lane element=lanes[count];
				
				// Reads element.count entries from each of the four arrays, so every one of those
				// entries must be non-null.
				for(int loop=0;loop<element.count;loop++)
				{
					EnemyOne enemyOne=element.vehicles[loop];
					enemyOne.sprite=null;
			
					EnemyTwo enemyTwo=element.birds[loop];
					enemyTwo.sprite=null;

					EnemyThree enemyThree=element.trucks[loop];
					enemyThree.sprite=null;
			
					EnemyFour enemyFour=element.animals[loop];
					enemyFour.altSprite=enemyFour.sprite=null;
				}
			}
		}
	}
	
	public void resetGame()
	{
		// Slot 0 takes focus: the ad highlight is off and the pause icon becomes active.
		setMenuSelection(0);
		frameRate=60;
		
		// Reads the screen size again, so later positions use the current canvas dimensions.
		ScreenUtil.screenHeight=getHeight();
		ScreenUtil.screenWidth=getWidth();
		
		state=stateGame;
		
		running=true;
		
		// Sound 1 starts here only after help has been left. While in help mode, the release
		// handlers start it instead.
		if(controlMode==modePlay)
			midlet.sound.play(1);
		
		alive=true;
		
		{
			Background element=background;
			
			element.offsetX=0;
			element.offsetY=0;
			
			// Integer division, for example a 320-pixel background gives 320/60 = 5.
			element.scrollSpeed=element.sprite.getHeight()/frameRate;
		}
		
		{
			SpriteAnimator element=player;
			
			element.active=false;
			
			// 1000/60 gives 16. elapsed starts equal to duration, and frames equals count.
			element.duration=1000/frameRate;
			element.elapsed=element.duration;
			element.speed=0;
			element.maxSpeed=0;
			element.count=1000/frameRate;
			element.frames=element.count;
			element.frameSprite.setVisible(true);
			
			element.hit=false;
			// Direction 4 is the idle value. keyPressed accepts a new direction only from 4, and
			// keyReleased sets 4 again.
			SpriteAnimator.direction=4;
			
			// Only key mode places the moving sprite: centred horizontally and three quarters
			// down. On 240x320 with a 24-pixel sprite, that is (108, 240).
			if(!Input.touch)
			{
				element.movingSprite.setVisible(true);
				element.posX=(ScreenUtil.screenWidth/2)-(element.movingSprite.getWidth()/2);
				element.posY=3*ScreenUtil.screenHeight/4;
			}
		}
		
		{
			ScoreCounter element=hud;
			
			element.score=0;
			element.highScore=0;
			element.bonus=0;
			element.stripY=Midlet.V_Advert_H+1;
			
			// The stored high score is parsed into highScore and copied to lastScore. tickInterval
			// becomes 500/60 = 8.
			String value=Prefs.getString("highScore");
			if((value=value.trim())!=null&&value!="")
				element.highScore=Integer.parseInt(value);
			else element.highScore=0;
			
			element.tickCount=0;
			element.tickInterval=500/frameRate;
			element.lastScore=element.highScore;
		}
		
		{
			Overlay element=overlay;
			
			// maxDistY is the lower edge of a vertically centred game-over image; for a 320-pixel
			// screen and a 100-pixel image, that is 210. The distance row sits one pixel below the
			// max-distance frame.
			element.maxDistX=(ScreenUtil.screenWidth/2)-(element.iconImage.getWidth()/2);
			element.maxDistY=(ScreenUtil.screenHeight/2)+(element.image.getHeight()/2);
			element.distX=(ScreenUtil.screenWidth/2)-(element.distIcon.getWidth()/2);
			element.distY=element.maxDistY+element.iconImage.getHeight()+1;
		}
			
		// Multiplication happens before division: lane 0 gets 0 and lane 1 gets (1*-320)/2 = -160,
		// each with its own index.
		for(int count=0;count<laneCount;count++)
			lanes[count].spawn(count*-ScreenUtil.screenHeight/2,count);
		
		// startTimer does nothing while a timer exists, so repeated resets keep a single FrameTask
		// running.
		startTimer();
	}
	
	public void startTimer()
	{
		if(timer==null)
		{
			timer=new Timer();
			// The delay and period are read once here, so later changes to frameRate do not change
			// the period.
			timer.schedule(new FrameTask(this),frameRate,frameRate);
		}
	}
	
	public void stopTimer()
	{
		if(timer!=null)
		{
			// The reference is cleared after cancel, so the next startTimer builds a new Timer; a
			// cancelled Timer cannot be scheduled again.
			timer.cancel();
			timer=null;
		}
	}
	
	protected void paint(Graphics g)
	{
		g.setColor(255,255,255);
		// The white clear runs before the ready check, so a canvas that is not ready still paints
		// blank.
		g.fillRect(0,0,ScreenUtil.screenWidth,ScreenUtil.screenHeight);
		
		if(ScreenUtil.ready==false)
			return;
		
		if(state==stateGame||state==stateBillboard)
		{
			// The two help branches differ only in colours and in the movement line.
			if(controlMode==modeHelp)
			{
				if(Input.touch)
				{
					g.setColor(ScreenUtil.touchBackground);
					g.fillRect(0,0,ScreenUtil.screenWidth,ScreenUtil.screenHeight);
				
					g.setColor(0);
					g.fillRect((ScreenUtil.screenWidth/20),(ScreenUtil.screenHeight/20),ScreenUtil.screenWidth-(2*ScreenUtil.screenWidth/20),ScreenUtil.screenHeight-(2*ScreenUtil.screenHeight/20));
				
					g.setColor(ScreenUtil.titleColor);
					g.setFont(midlet.fontBoldM);
					g.drawString(" HELP ",ScreenUtil.screenWidth/2-midlet.fontBoldS.stringWidth("HELP"),ScreenUtil.screenHeight/10,Graphics.TOP|Graphics.LEFT);
				
					g.setFont(midlet.fontBoldS);
				
					g.setColor(ScreenUtil.touchTextColor);
					g.drawString("1.) Touch And Drag To Move The",ScreenUtil.screenWidth/20,(ScreenUtil.screenHeight/10)+2*midlet.font.getHeight(),Graphics.TOP|Graphics.LEFT);
					g.drawString(" Player..",ScreenUtil.screenWidth/20,(ScreenUtil.screenHeight/10)+3*midlet.font.getHeight(),Graphics.TOP|Graphics.LEFT);
					g.drawString("2.) Beware Of The Enemies..",ScreenUtil.screenWidth/20,(ScreenUtil.screenHeight/10)+4*midlet.font.getHeight(),Graphics.TOP|Graphics.LEFT);
				}
				else
					if(Input.touch==false)
					{
						g.setColor(ScreenUtil.keysBackground);
						g.fillRect(0,0,ScreenUtil.screenWidth,ScreenUtil.screenHeight);
					
						g.setColor(0);
						g.fillRect((ScreenUtil.screenWidth/20),(ScreenUtil.screenHeight/20),ScreenUtil.screenWidth-(2*ScreenUtil.screenWidth/20),ScreenUtil.screenHeight-(2*ScreenUtil.screenHeight/20));
					
						g.setColor(ScreenUtil.titleColor);
						g.setFont(midlet.fontBoldM);
						g.drawString(" HELP ",ScreenUtil.screenWidth/2-midlet.fontBoldS.stringWidth("HELP"),ScreenUtil.screenHeight/10,Graphics.TOP|Graphics.LEFT);
					
						g.setFont(midlet.fontBoldS);
					
						g.setColor(ScreenUtil.keysTextColor);
						g.drawString("1.) Press 2,4,6,8 To Move The",ScreenUtil.screenWidth/20,(ScreenUtil.screenHeight/10)+2*midlet.font.getHeight(),Graphics.TOP|Graphics.LEFT);
						g.drawString(" Player..",ScreenUtil.screenWidth/20,(ScreenUtil.screenHeight/10)+3*midlet.font.getHeight(),Graphics.TOP|Graphics.LEFT);
						g.drawString("2.) Beware Of The Enemies..",ScreenUtil.screenWidth/20,(ScreenUtil.screenHeight/10)+4*midlet.font.getHeight(),Graphics.TOP|Graphics.LEFT);
					}
			}
			else
			{
				// Lanes are painted after the player, so enemies draw over it. The HUD appears
				// only in stateGame.
				background.paint(g);
				player.paint(g);
				
				if(state==stateGame)
					hud.paint(g);
				
				for(int count=0;count<laneCount;count++)
				{
					lanes[count].paint(g);
					
					for(int loop=0;loop<lanes[count].count;loop++)
					{
						// Touch mode tests frameSprite and also needs player.active. Key mode
						// (second check) tests movingSprite. For EnemyFour, only the sprite matching
						// spriteIndex counts. Setting hit makes a hit register once, until
						// something clears it.
						if((player.frameSprite.collidesWith(lanes[count].vehicles[loop].sprite,true)||player.frameSprite.collidesWith(lanes[count].birds[loop].sprite,true)||player.frameSprite.collidesWith(lanes[count].trucks[loop].sprite,true)||(player.frameSprite.collidesWith(lanes[count].animals[loop].sprite,true)&&lanes[count].animals[loop].spriteIndex==0)||(player.frameSprite.collidesWith(lanes[count].animals[loop].altSprite,true)&&lanes[count].animals[loop].spriteIndex==1))&&player.active&&player.hit==false&&Input.touch)
						{
							// Vibrates for 1000 ms, plays sound 4, and zeroes elapsed and frames
							// to restart the player's timing.
							Display.getDisplay(midlet).vibrate(1000);
							midlet.sound.play(4);
							
							player.elapsed=0;
							player.frames=0;
							player.hit=true;
						}
						if((player.movingSprite.collidesWith(lanes[count].vehicles[loop].sprite,true)||player.movingSprite.collidesWith(lanes[count].birds[loop].sprite,true)||player.movingSprite.collidesWith(lanes[count].trucks[loop].sprite,true)||(player.movingSprite.collidesWith(lanes[count].animals[loop].sprite,true)&&lanes[count].animals[loop].spriteIndex==0)||(player.movingSprite.collidesWith(lanes[count].animals[loop].altSprite,true)&&lanes[count].animals[loop].spriteIndex==1))&&Input.touch==false&&player.hit==false)
						{
							Display.getDisplay(midlet).vibrate(1000);
							midlet.sound.play(4);
							
							player.elapsed=0;
							player.frames=0;
							player.hit=true;
						}
					}
				}
				
				// The ad, back button, pause text and pause icon appear only in stateGame. The
				// billboard state shows the overlay instead, and the game-over text shows only
				// when not alive outside that state.
				if(state==stateGame)
				{
					midlet.ShowAd(g,0);
					
					if(menuSelected[menuIndex])
					g.drawImage(midlet.adOnFocus,ScreenUtil.screenWidth/2,Midlet.V_Advert_H,Graphics.HCENTER|Graphics.TOP);
					
					g.drawImage(midlet.image_back_button,ScreenUtil.screenWidth,ScreenUtil.screenHeight,Graphics.BOTTOM|Graphics.RIGHT);
					
					if(!running)
					{
						g.setFont(midlet.fontBoldL);
						g.setColor(255,255,255);
						g.drawString("GAME",getWidth()/2,getHeight()/2,Graphics.BOTTOM|Graphics.HCENTER);
						g.drawString("PAUSED",getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.TOP);
					}
					
					if(!running)
					{
						pauseIcon.setFrame(1);
						pauseIcon.setPosition(0,ScreenUtil.screenHeight-pauseIcon.getHeight());
						pauseIcon.paint(g);
					}
					else
					{
						pauseIcon.setFrame(0);
						pauseIcon.setPosition(0,ScreenUtil.screenHeight-pauseIcon.getHeight());
						pauseIcon.paint(g);
					}
				}
				
				if(state==stateBillboard)
					overlay.paint(g);
				else
					if(!alive)
					{
						g.setFont(midlet.fontBoldL);
						g.setColor(255,255,255);
						g.drawString("GAME",getWidth()/2,getHeight()/2,Graphics.BOTTOM|Graphics.HCENTER);
						g.drawString("OVER",getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.TOP);
					}
			}
		}
		else
		{
			// Any other state, including the initial 0, shows only the centred orientation image
			// on black.
			g.setColor(0,0,0);
			g.fillRect(0,0,getWidth(),getHeight());
			g.drawImage(midlet.orientation,ScreenUtil.screenWidth/2,ScreenUtil.screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	
	protected void keyPressed(int keyCode)
	{
		if(ScreenUtil.ready==false)
			return;
		
		// In stateBillboard, any key press dismisses the overlay.
		if(state==stateGame)
		{
			if(controlMode==modePlay)
			{
				switch(keyCode)
				{
					// A direction is taken only from idle, while running and not hit. Pressing 6
					// while 2 is held is ignored. Keys 2, 4, 6 and 8 map to directions 2, 0, 1 and
					// 3.
					case KEY_NUM2:
						if(running&&SpriteAnimator.direction==4&&player.hit==false)
							SpriteAnimator.direction=2;
						break;
						
					case KEY_NUM4:
						if(running&&SpriteAnimator.direction==4&&player.hit==false)
							SpriteAnimator.direction=0;
						break;
						
					case KEY_NUM6:
						if(running&&SpriteAnimator.direction==4&&player.hit==false)
							SpriteAnimator.direction=1;
						break;
						
					case KEY_NUM8:
						if(running&&SpriteAnimator.direction==4&&player.hit==false)
							SpriteAnimator.direction=3;
						break;
						
						case -5:
						case KEY_NUM5:
							activateMenuItem();
							break;
					// Key code -1 focuses the menuIndex slot and pauses.
					case -1:
							setMenuSelection(menuIndex);
							running=false;
							midlet.sound.stop(1);
							break;
							
					// Key code -2 resumes only when paused, giving focus back to slot 0.
					case -2:
							if(!running)
							{
								setMenuSelection(0);
								running=true;
								midlet.sound.play(1);
							}
							break;
							
					// Key code -6 pauses and asks the Midlet for the billboard without changing
					// state.
					case -6:
							running=false;
							midlet.sound.stop(1);
							midlet.showMidBillboard();
							break;
							
					case -7:
							midlet.sound.stop(1);
							midlet.clearCache(2);
							break;	
				}
			}
			else
				if(controlMode==modeHelp)
				{
					
				}
		}
		else
			if(state==stateBillboard)
				overlay.dismiss();
	}
	
	protected void keyReleased(int keyCode)
	{
		if(ScreenUtil.ready==false)
			return;
		
		if(state==stateGame)
		{
			if(controlMode==modePlay)
			{
				// Releasing any of 2, 4, 6 or 8 returns to idle, even if a different key set the
				// direction.
				if(running)
					switch(keyCode)
					{
						case KEY_NUM2:
							if(running)
								SpriteAnimator.direction=4;
							break;
						
						case KEY_NUM4:
							if(running)
								SpriteAnimator.direction=4;
							break;
						
						case KEY_NUM6:
							if(running)
								SpriteAnimator.direction=4;
							break;
						
						case KEY_NUM8:
							if(running)
								SpriteAnimator.direction=4;
							break;
						
						case -2:
						case -3:
						case -4:
						case -5:
							break;
					}
			}
			else
				if(controlMode==modeHelp)
				{
					// In help mode, any key release leaves help and starts the music.
					controlMode=modePlay;
					midlet.sound.play(1);
				}
		}
		else
			if(state==stateBillboard)
				overlay.dismiss();
	
	
	
	}
	
	private void activateMenuItem()
	{
			// Does something only while the ad slot has focus.
			if(menuSelected[menuIndex])
			{
				midlet.ClickAd();
			}
	}
	
	protected void pointerPressed(int x,int y)
	{
		if(ScreenUtil.ready==false)
			return;
		
		// Presses in the top band of height V_Advert_H are ignored. So are presses that are both
		// right of the back button's left edge and in the bottom band. Bottom-band presses start
		// the player even while paused; elsewhere, only while running.
		if(state==stateGame)
			if(controlMode==modePlay)
				if(y>=Midlet.V_Advert_H)
					if(x<=ScreenUtil.screenWidth-midlet.image_back_button.getWidth()||y<=ScreenUtil.screenHeight-Midlet.V_Advert_H)
					{
						if(y>ScreenUtil.screenHeight-Midlet.V_Advert_H)
							player.start(x,y);
						else
							if(running)
									player.start(x,y);
					}
	}
	
	protected void pointerReleased(int x,int y)
	{
		if(ScreenUtil.ready==false)
			return;
		
		// In stateBillboard, a release calls resetGame on overlay.game.
		if(state==stateGame)
		{
			if(controlMode==modePlay)
			{
				
					// The top band clicks the ad. The bottom-right corner calls clearCache(2). The
					// bottom-left area, as wide as pauseIcon, toggles pause. Any other release
					// resets the player: always in the bottom band, elsewhere only while running.
					if(y<Midlet.V_Advert_H)
					{
						midlet.ClickAd();
						midlet.sound.stop(1);
					}
					else
						if(x>ScreenUtil.screenWidth-midlet.image_back_button.getWidth()&&y>ScreenUtil.screenHeight-Midlet.V_Advert_H)
						{
							midlet.clearCache(2);
							midlet.sound.stop(1);
						}
						else
							if(x<pauseIcon.getWidth()&&y>ScreenUtil.screenHeight-Midlet.V_Advert_H)
							{
								// The else binds to the inner if, so both pausing and resuming
								// need menuSelected[0].
								if(menuSelected[0])
								if(running)
								{
									running=false;
									midlet.sound.stop(1);
									midlet.showMidBillboard();
								}
								else
								{
									running=true;
									midlet.sound.play(1);
								}
							}
							else
								if(y>ScreenUtil.screenHeight-Midlet.V_Advert_H)
									player.reset();
								else
									if(running)
										player.reset();
			}
			else
				if(controlMode==modeHelp)
				{
					controlMode=modePlay;
					midlet.sound.play(1);
				}
		}
		else
			if(state==stateBillboard)
				overlay.game.resetGame();
	}
	
	protected void pointerDragged(int x,int y)
	{
		// There is no ready or state check here; only running gates the drag.
		if(running)
			player.drag(x,y);
	}
	
	protected void hideNotify()
	{
		super.hideNotify();
		// Hiding the canvas always pauses and stops the music. showNotify does not resume, so play
		// stays paused until the user resumes it.
		running=false;
		midlet.sound.stop(1);
	}
	
	protected void showNotify()
	{
		super.showNotify();
	}
	
	public void showBillboard()
	{
		// state is set before the Midlet is asked, so paint switches to the overlay.
		state=stateBillboard;
		midlet.showMidBillboard();
	}
	
	public void requestBillboard()
	{
		showBillboard();
	}
	
	public void requestRepaint()
	{
		repaint();
		// serviceRepaints blocks until the pending paint has finished, so collision checks in
		// paint have run when this returns.
		serviceRepaints();
	}
}
