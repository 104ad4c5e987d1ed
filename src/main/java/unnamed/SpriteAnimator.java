package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;
import main.Input;
import main.Midlet;

public final class SpriteAnimator
{
    private GameCanvas game;
    public int frames; 
    public Sprite frameSprite;
    public int startX; // Initial X position for the animation
    public int startY; // Initial Y position for the animation
    public int posX;   // Current X position of the sprite
    public int posY;   // Current Y position of the sprite
    public boolean active; // Set by a touch: the distance counts only while it is set
    public int duration;   // Frames from a hit or a lifted finger to game over
    public int elapsed;    // Frames counted towards duration
	public int speed;
	public int maxSpeed;
	/**
	 * Static, so all animators share one direction.
	 */
	public static int direction;
	//0 - left
	//1 - right
	//2 - up
	//3 - down

	public Sprite blinkSprite;
    public Sprite movingSprite;
    public Sprite hitSprite;	

    public int count; 
	
    public boolean hit; // Set when an enemy hits the player; the lanes stop scrolling until the next game

	public SpriteAnimator(GameCanvas game)
	{
        this.game = game;
	}


    // A touch starts the player
    public final void start(int x, int y) 
	{
        // Sets only the start fields; posX and posY keep their values.
        this.active = true;

        this.startX = x;
        this.startY = y;
        
    }

    // Put the player under the finger
    public final void drag(int x, int y)
	{
        this.posX = x - this.frameSprite.getWidth() / 2;
        this.posY = y - this.frameSprite.getHeight() / 2;
    }

    // Starts the countdown to game over: a lifted finger, as a hit does
    public final void reset() 
	{
        this.elapsed = 0;
        this.frames = 0;		
	}

	public final void update()
	{
		//When the countdown has run its full duration, end the game
		this.elapsed++;
		// Fires only on the frame elapsed equals duration; a duration of 0 or less never matches.
		if ( this.elapsed == this.duration )
		{	
			this.active = false;
			GameCanvas.alive = false;

			game.midlet.sound.play(1);
			game.midlet.sound.play(4);		
		
			for ( int lane = 0; lane < game.laneCount; lane++ )
			{
				// The four enemy arrays must each hold at least count entries.
				for ( int slot = 0; slot < game.lanes[ lane ].count; slot++ )
				{
					game.lanes[ lane ].vehicles[ slot ].sprite.setVisible( false );
					game.lanes[ lane ].birds[ slot ].sprite.setVisible( false );
					game.lanes[ lane ].trucks[ slot ].sprite.setVisible( false );

					game.lanes[ lane ].animals[ slot ].sprite.setVisible( false );
					game.lanes[ lane ].animals[ slot ].altSprite.setVisible( false );    
				}
			}

			ScoreCounter.lastScore = ScoreCounter.score;
			
			game.showBillboard();
		}

		// Frames and movement still update on the game-ending frame.
		this.frames++;					

		// Flipped every frame, so the sprite shows on alternate frames.
		if ( this.blinkSprite.isVisible() )
		{
			this.blinkSprite.setVisible(false);
		} else {
			this.blinkSprite.setVisible(true);
		}
		

		//Move the sprite in the current direction, staying on screen
		if (direction == 0) 
		{  // LEFT
			// Checked with the step, so it stops at the edge: posX 2 stays 2.
			if (posX - 5 >= 0) 
			{

				posX -= 5;
			}
		} else if (direction == 1) 
		{ // RIGHT
			if ( posX + this.movingSprite.getWidth() + 5 <= ScreenUtil.screenWidth ) 
			{

				posX += 5;
			}
		} else if (direction == 2) 
		{ // UP
			// The upper limit is Midlet.V_Advert_H, not 0.
			if (posY - 5 >= Midlet.V_Advert_H)
			{

				posY -= 5;
			}
		} else if (direction == 3) 
		{ // DOWN
			if ( posY + this.movingSprite.getHeight() + 5 <= ScreenUtil.screenHeight ) 
			{

				posY += 5;
			}
		}
  
    } 

	public final void paint(Graphics g)
	{
		// The collision checks test both sprites, so both are positioned here.
		this.frameSprite.setPosition(posX, posY);
		this.movingSprite.setPosition(posX, posY);
		Sprite sprite = Input.touch ? this.frameSprite : this.movingSprite;
		sprite.paint(g);

		// The red screen blinks while the countdown to game over runs.
		if ( this.elapsed < this.duration )
		{
			this.blinkSprite.paint(g);
		}

		if ( this.hit )
		{
			this.hitSprite.setPosition(posX + (sprite.getWidth() - this.hitSprite.getWidth()) / 2, posY + (sprite.getHeight() - this.hitSprite.getHeight()) / 2);
			this.hitSprite.paint(g);
		}
	}

}
