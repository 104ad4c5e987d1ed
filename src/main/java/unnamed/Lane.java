/*
 * Keeps one horizontal band of enemies that scrolls down the screen, using one of eleven
 * formations numbered 0 to 10. createSprites must run before spawn, paint or update, because all
 * three read each enemy's sprite. spawn picks a formation different from the other lane's and
 * places the enemies it uses. update then advances animation frames, scrolls every enemy and the
 * lane's own offsetY down together, and moves enemies sideways according to the current pattern.
 * Once offsetY passes the bottom of the screen, the lane respawns itself at the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;
import main.Settings;

/**
 * Each lane works with one other lane through game.lanes, and the two are told apart by side.
 */
public final class Lane {
	/**
	 * pattern selects both the layout in spawn and the movement in update. It is read by the other
	 * lane so that the two lanes avoid repeating each other's formation.
	 */
	public int pattern, count = 10;
	/**
	 * offsetY is the lane's own top edge. It scrolls at the same 5 pixels per tick as its enemies.
	 */
	private int offsetY, side;
	private GameCanvas game;
	/**
	 * All ten slots of each kind are filled in the constructor, so paint and update never meet a
	 * null entry.
	 */
	public EnemyOne[] vehicles = new EnemyOne[count];
	public EnemyTwo[] birds = new EnemyTwo[count];
	public EnemyThree[] trucks = new EnemyThree[count];
	public EnemyFour[] animals = new EnemyFour[count];
	
	public Lane(GameCanvas gCanvas) {
		game = gCanvas;
		for(int i = 0; i < count; i++) {
			vehicles[i] = new EnemyOne(game);
			birds[i] = new EnemyTwo(game);
			trucks[i] = new EnemyThree(game);
			animals[i] = new EnemyFour(game);
		}
	}
	
	/**
	 * Each sprite frame size is the sheet size divided by the game's scale factors. For example, a
	 * 96x32 sheet with width scale 3 and height scale 1 gives 32x32 frames. Animals get two
	 * sprites, and spriteIndex chooses which one is drawn.
	 */
	public final void createSprites() {
		for(int i = 0; i < count; i++) {
			vehicles[i].sprite = new Sprite(vehicles[i].game.enemyImage1, vehicles[i].game.enemyImage1.getWidth() / vehicles[i].game.enemyWidthScale, vehicles[i].game.enemyImage1.getHeight() / vehicles[i].game.enemyHeightScale);
			birds[i].sprite = new Sprite(birds[i].game.enemyImage2, birds[i].game.enemyImage2.getWidth() / birds[i].game.enemyWidthScale, birds[i].game.enemyImage2.getHeight() / birds[i].game.enemyHeightScale);
			trucks[i].sprite = new Sprite(trucks[i].game.enemyImage3, trucks[i].game.enemyImage3.getWidth() / trucks[i].game.enemyWidthScale, trucks[i].game.enemyImage3.getHeight() / trucks[i].game.enemyHeightScale);
			animals[i].sprite = new Sprite(animals[i].game.enemyImage4, animals[i].game.enemyImage4.getWidth() / animals[i].game.enemyWidthScale, animals[i].game.enemyImage4.getHeight() / animals[i].game.enemyHeightScale);
			animals[i].altSprite = new Sprite(animals[i].game.enemyImage5, animals[i].game.enemyImage5.getWidth() / animals[i].game.enemyWidthScale, animals[i].game.enemyImage5.getHeight() / animals[i].game.enemyHeightScale);
		}
	}
	
	public final void spawn(int offset, int side) {
		this.side = side;
		offsetY = offset;
		pattern = ScreenUtil.randomInt(0, 11);
		// A lane on side 0 compares itself with lanes[1]; any other side compares with lanes[0].
		if(side == 0) {
			// A clash moves to the next pattern, and 10 wraps to 0. For example, a roll of 4
			// against 4 becomes 5, and a roll of 10 against 10 becomes 0, so the result always
			// differs from the other lane.
			if(game.lanes[1].pattern == pattern) {
				if(game.lanes[1].pattern < 10) {
					pattern++;
				}
				else {
					pattern = 0;
				}
			}
		}
		else {
			if(game.lanes[0].pattern == pattern) {
				if(game.lanes[0].pattern < 10) {
					pattern++;
				}
				else {
					pattern = 0;
				}
			}
		}
		if(pattern == 0) {
			// Centres the vehicle, with a bird at each edge; the right bird is mirrored to face
			// inward.
			vehicles[0].place(ScreenUtil.screenWidth / 2 - vehicles[0].sprite.getWidth() / 2, offsetY, 4);
			birds[0].sprite.setTransform(Sprite.TRANS_NONE);
			birds[0].place(0, offsetY, 1);
			birds[1].sprite.setTransform(Sprite.TRANS_MIRROR);
			birds[1].place(ScreenUtil.screenWidth - birds[1].sprite.getWidth(), offsetY, 0);
		} else if(pattern == 1) {
			// With a 240-pixel screen, the three vehicles start at x 30, 120 and 210.
			vehicles[0].place(ScreenUtil.screenWidth / 8, offsetY, 0);
			vehicles[1].place(ScreenUtil.screenWidth / 2, offsetY, 0);
			vehicles[2].place(7 * ScreenUtil.screenWidth / 8, offsetY, 0);
		} else if(pattern == 2) {
			// Each rotated pair is stacked, with the second bird placed one bird height below the
			// first.
			birds[0].sprite.setTransform(Sprite.TRANS_ROT270);
			birds[0].place(ScreenUtil.screenWidth / 8, offsetY, 1);
			birds[1].sprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
			birds[1].place(ScreenUtil.screenWidth / 8, offsetY + birds[0].sprite.getHeight(), 1);
		} else if(pattern == 3) {
			birds[0].sprite.setTransform(Sprite.TRANS_ROT270);
			birds[0].place(ScreenUtil.screenWidth / 8, offsetY, 0);
			birds[1].sprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
			birds[1].place(ScreenUtil.screenWidth / 8, offsetY + birds[0].sprite.getHeight(), 0);
			birds[2].sprite.setTransform(Sprite.TRANS_ROT270);
			birds[2].place(ScreenUtil.screenWidth / 2, offsetY, 0);
			birds[3].sprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
			birds[3].place(ScreenUtil.screenWidth / 2, offsetY + birds[2].sprite.getHeight(), 0);
			birds[4].sprite.setTransform(Sprite.TRANS_ROT270);
			birds[4].place(7 * ScreenUtil.screenWidth / 8, offsetY, 0);
			birds[5].sprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
			birds[5].place(7 * ScreenUtil.screenWidth / 8, offsetY + birds[4].sprite.getHeight(), 0);
		} else if(pattern == 4) {
			birds[0].sprite.setTransform(Sprite.TRANS_NONE);
			birds[0].place(0, offsetY, 1);
			// Three birds are offset by quarter sizes around birds[0] to form a cluster. With
			// 32x32 frames, they sit at (-8, +24), (24, +8) and (16, +32) relative to (0,
			// offsetY).
			birds[1].sprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
			birds[1].place(-birds[1].sprite.getWidth() / 4, offsetY + birds[0].sprite.getHeight() - birds[0].sprite.getHeight() / 4, 1);
			birds[2].sprite.setTransform(Sprite.TRANS_ROT90);
			birds[2].place(birds[0].sprite.getWidth() - birds[0].sprite.getWidth() / 4, offsetY + birds[0].sprite.getHeight() / 4, 1);
			birds[3].sprite.setTransform(Sprite.TRANS_MIRROR);
			birds[3].place(birds[0].sprite.getWidth() / 2, offsetY + birds[0].sprite.getHeight(), 1);
		} else if(pattern == 5) {
			animals[0].spriteIndex = ScreenUtil.randomInt(0, 2);
			animals[0].place(0, offsetY, 1);
		} else if(pattern == 6) {
			trucks[0].sprite.setTransform(Sprite.TRANS_NONE);
			trucks[0].place(0, offsetY, 1);
			trucks[1].sprite.setTransform(Sprite.TRANS_NONE);
			// The trucks form a 2x2 grid that overlaps by a quarter. With 40x20 frames, the
			// columns are at x 0 and 30 and the rows at offsetY and offsetY+15.
			trucks[1].place(trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 4, offsetY, 1);
			trucks[2].sprite.setTransform(Sprite.TRANS_MIRROR);
			trucks[2].place(0, offsetY + trucks[0].sprite.getHeight() - trucks[0].sprite.getHeight() / 4, 1);
			trucks[3].sprite.setTransform(Sprite.TRANS_MIRROR);
			trucks[3].place(trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 4, offsetY + trucks[0].sprite.getHeight() - trucks[0].sprite.getHeight() / 4, 1);
		} else if(pattern == 7) {
			trucks[0].place(0, offsetY, 1);
			// The middle truck sits three quarters of a truck height above the lane, and the third
			// sits 1.5 widths to the right. The animal trails a further half screen behind.
			trucks[1].place(trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 4, offsetY - trucks[0].sprite.getHeight() + trucks[0].sprite.getHeight() / 4, 1);
			trucks[2].place(2 * trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 2, offsetY, 1);
			animals[0].spriteIndex = ScreenUtil.randomInt(0, 2);
			animals[0].place(2 * trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 2 + ScreenUtil.screenWidth / 2, offsetY, 1);
		} else if(pattern == 8) {
			// Uses the pattern 7 truck formation shifted half a screen right and facing left, with
			// the animal at the left edge.
			trucks[0].place(ScreenUtil.screenWidth / 2, offsetY, 0);
			trucks[1].place(ScreenUtil.screenWidth / 2 + (trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 4), offsetY - trucks[0].sprite.getHeight() + trucks[0].sprite.getHeight() / 4, 0);
			trucks[2].place(ScreenUtil.screenWidth / 2 + (2 * trucks[0].sprite.getWidth() - trucks[0].sprite.getWidth() / 2), offsetY, 0);
			animals[0].spriteIndex = ScreenUtil.randomInt(0, 2);
			animals[0].place(0, offsetY, 0);
		} else if(pattern == 9) {
			vehicles[0].place(ScreenUtil.screenWidth / 2, offsetY, 1);
			trucks[0].place(ScreenUtil.screenWidth / 2 - trucks[0].sprite.getWidth(), offsetY, 0);
		} else if(pattern == 10) {
			vehicles[0].place(ScreenUtil.screenWidth / 8, offsetY, 1);
			// The second vehicle starts two vehicle heights lower at 6/8 of the width, which is
			// the turning column used by pattern 10 in update.
			vehicles[1].place(6 * ScreenUtil.screenWidth / 8, offsetY + 2 * vehicles[0].sprite.getHeight(), 0);
		}
	}
	
	public final void paint(Graphics c) {
		for(int a = 0; a < count; a++) {
			vehicles[a].sprite.setPosition(vehicles[a].x, vehicles[a].y);
			vehicles[a].sprite.paint(c);
			birds[a].sprite.setPosition(birds[a].x, birds[a].y);
			birds[a].sprite.paint(c);
			trucks[a].sprite.setPosition(trucks[a].x, trucks[a].y);
			trucks[a].sprite.paint(c);
			// An animal is drawn from sprite when spriteIndex is 0, from altSprite when it is 1,
			// and not at all for any other value.
			if(animals[a].spriteIndex == 0) {
				animals[a].sprite.setPosition(animals[a].x, animals[a].y);
				animals[a].sprite.paint(c);
			} else if(animals[a].spriteIndex == 1) {
				animals[a].altSprite.setPosition(animals[a].x, animals[a].y);
				animals[a].altSprite.paint(c);
			}
		}
	}
	
	// direction: 0 moves left, 1 moves right; vehicles use 2 and 3 for the vertical hops of pattern 10
	public final void update() {
		// Every slot is animated and scrolled each tick, including slots the current pattern did
		// not place.
		for(int i = 0; i < count; i++) {
			vehicles[i].frameTick++;
			if(vehicles[i].frameTick >= vehicles[i].frameDelay) {
				vehicles[i].sprite.nextFrame();
				vehicles[i].frameTick = 0;
			}
			// The condition reduces to scrolling when autoScroll is off or the player is active,
			// and never while the player is hit.
			if((vehicles[i].game.player.active && Settings.autoScroll) || !Settings.autoScroll) {
				if(!vehicles[i].game.player.hit) {
					vehicles[i].y += 5;
				}
			}
			// Each enemy moves by its own lane's pattern.
			if(pattern == 1) {
				if(vehicles[i].direction == 0) {
					vehicles[i].x -= 5;
					// The vehicle wraps only once it is fully off the left edge, then re-enters
					// from the right.
					if(vehicles[i].x + vehicles[i].sprite.getWidth() <= 0) {
						vehicles[i].x = ScreenUtil.screenWidth;
					}
				}
			} else if(pattern == 9) {
				// Because the direction 0 check follows in the same tick, a vehicle that just
				// turned at the right edge also moves back 5 at once. It bounces between
				// mid-screen and the right edge.
				if(vehicles[i].direction == 1) {
					vehicles[i].x += 5;
					if(vehicles[i].x + vehicles[i].sprite.getWidth() >= ScreenUtil.screenWidth) {
						vehicles[i].direction = 0;
					}
				}
				if(vehicles[i].direction == 0) {
					vehicles[i].x -= 5;
					if(vehicles[i].x <= ScreenUtil.screenWidth / 2) {
						vehicles[i].direction = 1;
					}
				}
			} else if(pattern == 10) {
				// A zigzag: right to 6/8 of the width, down, left to 1/8, up, then repeat. The
				// checks run in order 1, 0, 2, 3, so a switch to 3 or 2 starts its vertical step
				// in the same tick. With a bounceLimit of 20, each vertical leg lasts five steps,
				// because 25 is the first value above 20.
				if(vehicles[i].direction == 1) {
					if(vehicles[i].x >= 6 * ScreenUtil.screenWidth / 8) {
						vehicles[i].direction = 3;
						vehicles[i].bounce = 0;
					}
					else {
						vehicles[i].x += 5;
					}
				}
				if(vehicles[i].direction == 0) {
					if(vehicles[i].x <= ScreenUtil.screenWidth / 8) {
						vehicles[i].direction = 2;
						vehicles[i].bounce = 0;
					}
					else {
						vehicles[i].x -= 5;
					}
				}
				// This step moves up against the scroll, so it can cancel the downward 5 of this
				// tick.
				if(vehicles[i].direction == 2) {
					vehicles[i].bounce += 5;
					vehicles[i].y -= 5;
					if(vehicles[i].bounce > vehicles[i].bounceLimit) {
						vehicles[i].direction = 1;
					}
				}
				if(vehicles[i].direction == 3) {
					vehicles[i].bounce += 5;
					vehicles[i].y += 5;
					if(vehicles[i].bounce > vehicles[i].bounceLimit) {
						vehicles[i].direction = 0;
					}
				}
			}
			birds[i].frameTick++;
			if(birds[i].frameTick >= birds[i].frameDelay) {
				birds[i].sprite.nextFrame();
				birds[i].frameTick = 0;
			}
			if((birds[i].game.player.active && Settings.autoScroll) || !Settings.autoScroll) {
				if(!birds[i].game.player.hit) {
					birds[i].y += 5;
				}
			}
			if(pattern == 0) {
				// swing counts pixels travelled in the current leg and is reset at each turn. The
				// bird therefore sways by just over swingLimit either side, starting from where
				// spawn placed it.
				if(birds[i].direction == 1) {
					birds[i].swing += 5;
					birds[i].x += 5;
					if(birds[i].swing > birds[i].swingLimit) {
						birds[i].direction = 0;
						birds[i].swing = 0;
					}
				}
				if(birds[i].direction == 0) {
					birds[i].swing += 5;
					birds[i].x -= 5;
					if(birds[i].swing > birds[i].swingLimit) {
						birds[i].direction = 1;
						birds[i].swing = 0;
					}
				}
			} else if(pattern == 2) {
				// Bounces between the left and right screen edges.
				if(birds[i].direction == 1) {
					birds[i].x += 5;
					if(birds[i].x + birds[i].sprite.getWidth() >= ScreenUtil.screenWidth) {
						birds[i].direction = 0;
					}
				}
				if(birds[i].direction == 0) {
					birds[i].x -= 5;
					if(birds[i].x <= 0) {
						birds[i].direction = 1;
					}
				}
			} else if(pattern == 3) {
				if(birds[i].direction == 0) {
					birds[i].x -= 5;
					if(birds[i].x + birds[i].sprite.getWidth() <= 0) {
						birds[i].x = ScreenUtil.screenWidth;
					}
				}
			} else if(pattern == 4) {
				// Wraps back to just beyond the left edge, one sprite width out, so the bird
				// slides back in.
				if(birds[i].direction == 1) {
					birds[i].x += 5;
					if(birds[i].x >= ScreenUtil.screenWidth) {
						birds[i].x = -birds[i].sprite.getWidth();
					}
				}
			}
			trucks[i].frameTick++;
			if(trucks[i].frameTick >= trucks[i].frameDelay) {
				trucks[i].sprite.nextFrame();
				trucks[i].frameTick = 0;
			}
			if((trucks[i].game.player.active && Settings.autoScroll) || !Settings.autoScroll) {
				if(!trucks[i].game.player.hit) {
					trucks[i].y += 5;
				}
			}
			if(pattern == 6) {
				// Patterns 6 and 7 hand truck movement to advance.
				trucks[i].advance();
			} else if(pattern == 7){
				trucks[i].advance();
			} else if(pattern == 8){
				if(trucks[i].direction == 0) {
					trucks[i].x -= 5;
					if(trucks[i].x + trucks[i].sprite.getWidth() <= 0) {
						trucks[i].x = ScreenUtil.screenWidth;
					}
				}
			} else if(pattern == 9) {
				// Bounces between the left edge and mid-screen, keeping to the half that pattern 9
				// vehicles do not use. The right-turn check follows in the same tick.
				if(trucks[i].direction == 0) {
					trucks[i].x -= 5;
					if(trucks[i].x <= 0) {
						trucks[i].direction = 1;
					}
				}
				if(trucks[i].direction == 1) {
					trucks[i].x += 5;
					if(trucks[i].x + trucks[i].sprite.getWidth() >= ScreenUtil.screenWidth / 2) {
						trucks[i].direction = 0;
					}
				}
			}
			animals[i].frameTick++;
			if(animals[i].frameTick >= animals[i].frameDelay) {
				animals[i].sprite.nextFrame();
				// Both sprites are stepped together, so switching spriteIndex keeps the animation
				// in step.
				animals[i].altSprite.nextFrame();
				animals[i].frameTick = 0;
			}
			if((animals[i].game.player.active && Settings.autoScroll) || !Settings.autoScroll) {
				if(!animals[i].game.player.hit) {
					animals[i].y += 5;
				}
			}
			if(pattern == 5) {
				if(animals[i].direction == 1) {
					animals[i].x += 5;
					// Edge tests use sprite's width even when altSprite is the one drawn.
					if(animals[i].x + animals[i].sprite.getWidth() >= ScreenUtil.screenWidth) {
						animals[i].direction = 0;
					}
				}
				if(animals[i].direction == 0) {
					animals[i].x -= 5;
					if(animals[i].x <= 0) {
						animals[i].direction = 1;
					}
				}
			} else if(pattern == 7) {
				if(animals[i].direction == 1) {
					animals[i].x += 5;
					if(animals[i].x >= ScreenUtil.screenWidth) {
						animals[i].x = -animals[i].sprite.getWidth();
					}
				}
			} else if(pattern == 8) {
				if(animals[i].direction == 0) {
					animals[i].x -= 5;
					if(animals[i].x + animals[i].sprite.getWidth() <= 0) {
						animals[i].x = ScreenUtil.screenWidth;
					}
				}
			}
		}
		// The lane scrolls under the same condition as its enemies, so offsetY stays aligned with
		// the formation spawn placed.
		if((game.player.active && Settings.autoScroll) || !Settings.autoScroll) {
			if(!game.player.hit) {
				offsetY += 5;
			}
		}
		// Respawning at offset 0 keeps the lane's side, so it checks against the same partner lane
		// as before.
		if(offsetY >= ScreenUtil.screenHeight) {
			spawn(0, side);
		}
	}
}
