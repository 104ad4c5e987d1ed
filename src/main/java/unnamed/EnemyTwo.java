package unnamed;

import main.GameCanvas;

/**
 * A bird. swing counts the pixels of a swing, which turns once it exceeds swingLimit.
 */
public final class EnemyTwo extends Enemy {
	public int swing, swingLimit = 40;

	public EnemyTwo(GameCanvas game) {
		super(game);
	}
}
