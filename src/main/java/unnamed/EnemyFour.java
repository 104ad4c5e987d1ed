package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * An animal with two looks: spriteIndex 0 shows sprite, 1 shows altSprite.
 */
public final class EnemyFour extends Enemy {
	public Sprite altSprite;
	public int spriteIndex;

	public EnemyFour(GameCanvas game) {
		super(game);
	}

	public void place(int x, int y, int direction) {
		super.place(x, y, direction);
		altSprite.setVisible(true);
	}
}
