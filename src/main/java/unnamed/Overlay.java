/*
 * Draws one frame of the game-over billboard and starts the next game. The positions come from its
 * public fields, which paint only reads, and the two distances are read from ScoreCounter's
 * statics at each paint. dismiss hands straight to GameCanvas.resetGame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The game-over billboard: the game-over image with the best and the last distance under it.
 */
public final class Overlay {
	public GameCanvas game;
	public Image image, iconImage, distIcon;
	public int maxDistX, maxDistY, distX, distY;

	public Overlay(GameCanvas game) {
		this.game = game;
	}

	public final void paint(Graphics g) {
		g.drawImage(image, ScreenUtil.screenWidth / 2, ScreenUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.setFont(game.midlet.fontBoldM);
		g.setColor(255, 255, 255);
		// Each label is drawn in white at its icon's own top-left point, so the text lies over the
		// icon.
		g.drawImage(iconImage, maxDistX, maxDistY, Graphics.TOP | Graphics.LEFT);
		g.drawString("MaxDist:" + ScoreCounter.highScore, maxDistX, maxDistY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(distIcon, distX, distY, Graphics.TOP | Graphics.LEFT);
		g.drawString("Dist:" + ScoreCounter.lastScore, distX, distY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Starts a new game.
	 */
	public final void dismiss() {
		game.resetGame();
	}
}
