package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class ScoreCounter
{
    public GameCanvas game;

    public int bonus;
    public int stripY; // Top of the strip, just under the ad strip
    public static int score;
    public static int highScore;
    public int tickCount; // Counts frames between score increments
    public int tickInterval; // How many frames between each score tick
    public static int lastScore;  // Stores score once the game is OVER
    public Image image;

    public Sprite sprite;
    public Image iconImage;

    public ScoreCounter(GameCanvas game)
	{
        this.game = game;
    }

    public final void update() 
	{
        if (game.player.active) 
		{

			tickCount++;

			// With tickInterval at 0 or below, score rises every active frame; at 10, once per 10
			// frames.
			if (tickCount >= tickInterval) 
			{
				score++;

				// Update high score
				if (score > highScore) 
				{
					highScore = score;
					// Saves on every tick that sets a new high score, not only at game end.
					Prefs.save("highScore",""+highScore);
				}
				tickCount = 0;
			}
        }
    }

    // The popup strip just under the ad strip, with the best and the current distance
    public final void paint(Graphics g)
	{
        sprite.setPosition(0, stripY);
        sprite.paint(g);

        g.setFont(game.midlet.fontBoldM);
        g.setColor(255, 255, 255);
        g.drawImage(image, 0, stripY, Graphics.TOP | Graphics.LEFT);
        g.drawString("MaxDist:" + highScore, 0, stripY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(iconImage, ScreenUtil.screenWidth - iconImage.getWidth(), stripY, Graphics.TOP | Graphics.LEFT);
        g.drawString("Dist:" + score, ScreenUtil.screenWidth - iconImage.getWidth(), stripY, Graphics.TOP | Graphics.LEFT);
    }

}
