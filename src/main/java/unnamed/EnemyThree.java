package unnamed;

import main.GameCanvas;

/**
 * A truck.
 */
public final class EnemyThree extends Enemy {
	public EnemyThree(GameCanvas game) {
		super(game);
	}

	/**
	 * Moves 5 pixels along direction (1 right, 0 left), reappearing at the other edge once fully
	 * off the screen.
	 */
	public final void advance() {
		if(direction == 1) {
			x += 5;
			if(x >= ScreenUtil.screenWidth) {
				x = -sprite.getWidth();
			}
		} else if(direction == 0) {
			x -= 5;
			if(x + sprite.getWidth() <= 0) {
				x = ScreenUtil.screenWidth;
			}
		}
	}
}
