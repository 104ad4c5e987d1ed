package unnamed;

import main.GameCanvas;

/**
 * A vehicle. bounce counts the pixels of a vertical hop, which turns once it exceeds bounceLimit.
 */
public final class EnemyOne extends Enemy {
	public int bounce, bounceLimit = 20;

	public EnemyOne(GameCanvas game) {
		super(game);
	}
}
