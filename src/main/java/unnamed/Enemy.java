package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * What the four enemy kinds share. Lane moves them and paints them.
 */
public class Enemy {
	public GameCanvas game;
	public Sprite sprite;
	public int x, y, direction;
	/**
	 * The sprite shows its next frame every frameDelay frames.
	 */
	public int frameTick, frameDelay = 4;

	public Enemy(GameCanvas game) {
		this.game = game;
	}

	/**
	 * Shows the sprite again, since every enemy is hidden when a game ends.
	 */
	public void place(int x, int y, int direction) {
		this.x = x;
		this.y = y;
		this.direction = direction;
		sprite.setVisible(true);
	}
}
