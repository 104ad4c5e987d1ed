/*
 * Stand-in for the ad network, which can't be had here. It draws a blank banner, has no
 * billboard to show, and prints a line for a click and for a billboard request.
 */
package ads;

import javax.microedition.lcdui.Graphics;

public final class AdNetwork
{
	public void paintBanner(Graphics g,int x,int y,int width,int height)
	{
		g.setColor(255,255,255);
		g.fillRect(x,y,width,height);
		g.setColor(0,0,0);
		g.drawRect(x,y,width-1,height-1);
	}
	
	public void click()
	{
		System.out.println("Ad clicked");
	}
	
	public void requestBillboard()
	{
		System.out.println("Billboard requested: none to show");
	}
}
