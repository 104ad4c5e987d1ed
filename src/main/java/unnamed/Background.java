package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * The road, scrolling down by scrollSpeed each frame.
 */
public final class Background {
	public Sprite sprite;
	public int offsetX, offsetY, scrollSpeed;

	public Background(GameCanvas game) {
	}

	public final void update() {
		offsetY += scrollSpeed;
		if(offsetY >= sprite.getHeight()) {
			offsetY -= sprite.getHeight();
		}
	}

	/**
	 * Draws the sprite twice, the second copy right above the first, so the screen stays covered.
	 */
	public final void paint(Graphics g) {
		sprite.setPosition(offsetX, offsetY);
		sprite.paint(g);
		sprite.setPosition(offsetX, offsetY - sprite.getHeight());
		sprite.paint(g);
	}
}
