/*
 * Runs the enemy formation: a fixed pool of 48 alien slots laid out as rows of 8 that slide
 * sideways together as a convoy, plus the boss and the alien torpedoes. loadLevel reads a level
 * layout and arms each slot. Each updateAll tick recounts the live, attacking and entering aliens,
 * updates the boss, shifts the convoy, and moves every alien by its mode: flying in along a level
 * path, sitting in the convoy, diving on an attack path, or dropping back into place.
 * updateCollisions applies player torpedo hits and returns the points earned. saveAll and
 * restoreAll write and read the convoy position, each alien and then the boss, in that order.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

/**
 * Slot index i is column i%8 and row i/8, so slots 0-7 form the top row of flagships that can lead
 * escorted dives.
 */
class Aliens extends SpriteMgr
{
	private AlienTorps alienTorps;
	private Boss boss;
	/**
	 * Set when a level layout holds the boss shape, and cleared by loadLevel.
	 */
	public boolean isBossAlive;

	/**
	 * maxAliens is the slot count (6 rows of 8); numAliens is the number of distinct alien images
	 * held in bitmaps.
	 */
	private static final int maxAliens = 48;
	private static final int numAliens = 18;
	/**
	 * Shape index for proximity aliens, which blast nearby aliens and the player when hit.
	 */
	private static final int A_PROXIMITY = 17;
	private static final int torpChance = 40;
	private static final int torpSpeed = 8;
	private static final int turnSpeed = 10;
	private static final int FRAME_WIDTH = 32;
	private static final int FRAME_HEIGHT = 32;
	private static final int E_PER_ROW = 8;
	private static final int version = 1;
	/**
	 * Sixteen headings of about 4 px per tick: index 0 is straight up, and indices run clockwise,
	 * so 4 is right, 8 is down and 12 is left. Direction -1 (in convoy) and -2 (returning) are
	 * handled apart and never index this table.
	 */
	public static final int moves[][] = {
		{0,-4},
		{1,-4},
		{3,-3},
		{4,-1},
		{4,0},
		{4,1},
		{3,3},
		{1,4},
		{0,4},
		{-1,4},
		{-3,3},
		{-4,1},
		{-4,0},
		{-4,-1},
		{-3,-3},
		{-1,-4}
	};

	private Bitmap[] bitmaps = new Bitmap[numAliens];

	/**
	 * Left edge of the formation; column c of any row sits at convoyX + c*32.
	 */
	private int convoyX;
	/**
	 * Cap on aliens diving at once, set per level in loadLevel.
	 */
	private int maxAttacking;
	private int numAttacking;
	private int numEntering;
	private int convoyWidth;
	private int convoyMove;
	private int level;
	private int metaLevel;

	// externals
	private Random random;
	private Player player;
	private Explosions explosions;
	private Prizes prizes;
	private Bubbles bubbles;
	private Level levelLoader;

	public Aliens(ResourceMgr resourceMgr, Player player, Explosions explos,
		Prizes prizes, Bubbles bubbles)
	{
		super(resourceMgr, maxAliens);
		alienTorps = new AlienTorps(resourceMgr);
		boss = new Boss(resourceMgr, player, alienTorps, explos, prizes);
		random = resourceMgr.random;
		this.player = player;
		this.explosions = explos;
		this.prizes = prizes;
		this.bubbles = bubbles;
		levelLoader = new Level(resourceMgr, maxAliens);
		convoyMove = 1;
		convoyWidth = E_PER_ROW * FRAME_WIDTH;
		metaLevel = 1;
		isBossAlive = false;
		// Loads every alien image into the cache up front, so getImage later only reads the array.
		for (int i = 0; i < numAliens; i++)
			getImage(i);
	}

	public AlienTorps getTorpedos() {
		return alienTorps;
	}

	/**
	 * Re-arms every slot from the layout already loaded, without restarting the boss. updateBoss
	 * calls it while the boss lives and all aliens are gone, so waves keep coming during a boss
	 * fight.
	 */
	public void resetLevel() {
		super.resetAll();
		alienTorps.resetAll();
		for (int i = 0; i < maxAliens; i++) {
			// Counts each slot whatever its shape; refreshCounts rebuilds the real count on the
			// next tick.
			numSprites++;
			updateAlien((Alien)sprites[i], false);
		}
	}

	public void loadLevel(int level, int gameMode) {
		super.resetAll();
		boss.reset();
		alienTorps.resetAll();
		this.level = level;
		isBossAlive = false;
		// Challenge levels past 17 wrap, e.g. 18 becomes 18%17 = 1 and 34 becomes 0 and then 1;
		// each wrap to 1 raises metaLevel, up to 3. Levels 6 and 12 are skipped, and
		// resourceMgr.currentLevel is raised with them to stay in step.
		if (gameMode == GameThread.CHALLENGE) {
			if (this.level > 17) {
				this.level %= 17;
				this.level = (this.level == 0)?1:this.level;
				if (this.level == 1) {
					metaLevel++;
					if (metaLevel > 3)
						metaLevel = 3;
				}
			}
			if (this.level == 6 || this.level == 12) {
				this.level++;
				resourceMgr.currentLevel++;
			}
		}
		// E.g. level 5 allows 11 attackers; from level 15 on the cap of 30 holds.
		maxAttacking = this.level*2+1;
		if (maxAttacking > 30)
			maxAttacking = 30;
		createAliens();
	}

	public boolean cleared() {
		return (boss.isAlive) ? false : (numSprites > 0) ? false : true;
	}

	/**
	 * Counts slots i+7 and i+8 that still escort this flagship, giving 0 to 2.
	 */
	public int scoreFlagship(Alien flag) {
		int ne = 0;
		int i = flag.alienNum;
		for (int j = i+7; j < i+9; j++) {
			Alien alien = (Alien)sprites[j];
			if (alien.escorting == i)
				ne++;
		}
		return ne;
	}

	/**
	 * Unlike loadLevel, also resets metaLevel to 1.
	 */
	@Override
	protected void resetAll() {
		super.resetAll();
		alienTorps.resetAll();
		boss.reset();
		metaLevel = 1;
	}

	@Override
	protected void updateAll() {
		if (player.isWarping)
			return;
		// Counters are zeroed and rebuilt before any moves, so doConvoy's launch test sees this
		// tick's counts; doConvoy then adds to numAttacking as it launches.
		numSprites = 0;
		numAttacking = 0;
		numEntering = 0;
		refreshCounts();
		if (boss.isAlive)
			updateBoss();
		updateConvoy();
		updateAliens();
		alienTorps.updateAll();
		super.updateAll();
	}

	@Override
	protected void drawAll(Canvas c) {
		if (player.isWarping)
			return;
		super.drawAll(c);
		alienTorps.drawAll(c);
		if (boss.isAlive) 
			boss.doDraw(c);
	}

	@Override
	protected void saveAll(ObjectOutputStream objOutStream) throws IOException {
		// Field order here must match restoreAll exactly.
		objOutStream.writeInt(version);
		objOutStream.writeInt(convoyX);
		objOutStream.writeInt(convoyMove);
		for (int i = 0; i < maxAliens; i++)
			((Alien)sprites[i]).save(objOutStream);
		boss.save(objOutStream);
	}

	@Override
	protected void restoreAll(ObjectInputStream objInStream) throws IOException {
		objInStream.readInt();	// get past version
		convoyX = objInStream.readInt();
		convoyMove = objInStream.readInt();
		// maxSprites comes from the base class and equals maxAliens passed in the constructor.
		for (int i = 0; i < maxSprites; i++) {
			try {
				((Alien)sprites[i]).restore(objInStream);
			} catch (Exception e) {
			}
		}
		boss.restore(objInStream);
	}

	public void destroyAll() {
		for (Sprite sprite: sprites) {
			if (sprite.isAlive) {
				// While the boss lives every live alien explodes; otherwise only those on screen.
				if (boss.isAlive || sprite.isVisible()) {
					explosions.createSprite(sprite.x, sprite.y,
						0, 0, R.drawable.explosion);
					sprite.isAlive = false;
				}
			}
		}
		if (numSprites > 0)
			resourceMgr.playSound(SoundMgr.SOUND_EXPLOSION);
	}

	/**
	 * Scores only if the hit killed the alien. Lower rows: 50 in convoy, or (6 - row)*100 plus a
	 * prize while diving, e.g. slot 12 (row 1) gives 500 and slot 40 (row 5) gives 100. Flagships:
	 * 200 in convoy, or 500/1000/2000 by escort count plus a bubble while diving.
	 */
	private int updateScore(Sprite sprite) {
		int score = 0;
		if (!sprite.isAlive) {
			Alien alien = (Alien)sprite;
			if (alien.alienNum >= 8) {
				if (alien.direction < 0) {
					score += 50;
				} else {
					score += (6-(alien.alienNum/8))*100;
					prizes.createSprite(alien.x, alien.y, 0, 4);
				}
			} else {
				if (alien.direction < 0) {
					score += 200;
				} else {
					int ne = scoreFlagship(alien);
					bubbles.createSprite(alien.x, alien.y, 0, -1, ne);
					switch (ne) {
						case 0:	score += 500; break;
						case 1:	score += 1000; break;
						case 2:	score += 2000; break;
						case 3:	score += 4000; break;
					}
				}
			}
		}
		return score;
	}

	/**
	 * Each hit removes one power; an mtorp1 torpedo or a proximity blast (type 1) removes two.
	 * Aliens with power left get a smaller explosion and sound.
	 */
	public void destroyAlien(Sprite target, int pType) {
		if (target != null) {
			target.power--;
			if (pType == R.drawable.mtorp1 || pType == 1)
				target.power--;
			if (target.power <= 0) {
				explosions.createSprite(target.x, target.y+10, 0, 0,
					R.drawable.explosion);
				resourceMgr.playSound(SoundMgr.SOUND_EEXPLOSION);
				target.isAlive = false;
			} else {
				explosions.createSprite(target.x, target.y+10, 0, 0,
					R.drawable.hpexplode);
				resourceMgr.playSound(SoundMgr.SOUND_HPEXPLOSION);
			}
		}
	}

	/**
	 * A proximity alien hits every live, visible alien within 40 px on both axes with a type-1
	 * hit, adding their scores, and destroys the player if the player is that close.
	 */
	private int handlePCollision(Sprite target) {
		int score = 0, dx, dy;
		if (target.type == 1) {
			for (Sprite sprite: sprites) {
				if (sprite.isAlive && sprite.isVisible()) {
					dx = sprite.x - target.x;
					if (dx < 0)
						dx *= -1;
					dy = sprite.y - target.y;
					if (dy < 0)
						dy *= -1;
					if (dx < 40 && dy < 40) {
						destroyAlien(sprite, 1);
						score += updateScore(sprite);
					}
				}
			}
			dx = player.x - target.x;
			if (dx < 0)
				dx *= -1;
			dy = player.y - target.y;
			if (dy < 0)
				dy *= -1;
			if (dx < 40 && dy < 40)
				player.destroyShip(player);
		}
		return score;
	}

	public int updateCollisions() {
		int score = 0;
		PlayerTorps pTorps = player.torps;
		for (Sprite sprite: sprites) {
			if (sprite.isAlive && sprite.isVisible()) {
				Sprite pTorp = pTorps.handleCollision(sprite);
				if (pTorp != null) {
					destroyAlien(sprite, pTorp.type);
					score += updateScore(sprite);
					if (sprite.type == 1)
						score += handlePCollision(sprite);
				}
			}
		}
		// The boss tests each live player torpedo itself; no points are added here for it.
		if (boss.isAlive) {
			for (Sprite sprite: pTorps.sprites) {
				if (sprite.isAlive)
					boss.collidesWith(sprite);
			}
		}
		return score;
	}

	private void fireTorpedo(Alien alien) {
		int xs = 0, ys;
		// E.g. level 10 with weapon 2 gives 40 - 5 - 10 = 25, so each call fires with odds of 1 in
		// 25.
		int tc = torpChance - (level / 2) - (player.weapon*5);
		if (tc < 10)  // keep the firing odds at no better than 1 in 10, as the boss does
			tc = 10;
		int rnd = random.nextInt(tc);
		// Fires only while fewer than 10 alien torpedoes exist.
		if (alienTorps.numSprites < 10 && rnd == 0) {
			// Aims sideways toward the player: over 200 px away gives speed 3, over 100 px gives
			// 2, and within 100 px the shot falls straight.
			if (alien.x > player.x + 200)
				xs = -3;
			else if (alien.x > player.x + 100)
				xs = -2;
			else if (alien.x < player.x - 200)
				xs = 3;
			else if (alien.x < player.x - 100)
				xs = 2;
			// Sideways speed is taken from downward speed, e.g. level 10 with xs = -2 gives 8 + 2
			// - 2 = 8.
			ys = torpSpeed + (level / 5) - Math.abs(xs);
			alienTorps.createSprite(alien.x, alien.y, xs, ys, R.drawable.etorp);
		}
	}

	/**
	 * Bounces the convoy between x = 10 and canvasWidth - 256, the 8 columns of 32 px.
	 */
	private void updateConvoy() {
		convoyX += convoyMove;
		if (convoyX <= 10) {
			convoyX = 10;
			convoyMove = -convoyMove;
		} else if (convoyX >= (resourceMgr.canvasWidth-convoyWidth)) {
			convoyX = resourceMgr.canvasWidth-convoyWidth;
			convoyMove = -convoyMove;
		}
	}

	private void updateBoss() {
		if (boss.isAlive) {
			boss.doUpdate();
			// At boss state 5 every live alien is exploded; in any other state, once no aliens
			// remain the slots are re-armed.
			if (boss.state != 5 && numSprites <= 0)
				resetLevel();
			else if (boss.state == 5)
				destroyAll();
		}
	}

	private void updateAliens() {
		int lastdir;
		for (int i = 0; i < maxAliens; i++) {
			Alien alien = (Alien)sprites[i];
			if (alien.isAlive) {
				// Escort steering runs first so a drone takes its flagship's heading before it
				// moves.
				if (alien.escorting >= 0)
					doEscort(alien);
				if (alien.entering) {
					doEnter(alien);
					continue;
				}
				if (alien.direction == -1) {
					doConvoy(alien);
				} else if (alien.direction == -2) {
					alien.x += convoyMove;
					alien.y += 2;
					if (alien.y >= (i/E_PER_ROW)*FRAME_HEIGHT+(FRAME_HEIGHT+8)) {
						alien.y = (i/E_PER_ROW)*FRAME_HEIGHT+(FRAME_HEIGHT+8);
						alien.direction = -1;
					}
				} else {
					alien.x += moves[alien.direction][0];
					alien.y += moves[alien.direction][1];
					// Attackers wrap sideways once 32 px off either edge.
					if (alien.x > resourceMgr.canvasWidth+FRAME_HEIGHT) {
						alien.x = -FRAME_HEIGHT;
					} else if (alien.x < -FRAME_HEIGHT) {
						alien.x = resourceMgr.canvasWidth+FRAME_HEIGHT;
					}
					// An attacker past the bottom is put just above the top at its column and set
					// to return; a flagship also frees its two escorts.
					if (alien.y > resourceMgr.canvasHeight) {
						alien.x = (i-(i/E_PER_ROW)*E_PER_ROW)*FRAME_WIDTH+
							convoyX+convoyMove;
						alien.y = -(FRAME_HEIGHT-2);
						alien.direction = -2;
						alien.path = -1;
						alien.steer = 2;
						alien.escorting = -1;
						numAttacking--;
						if (i < E_PER_ROW) {
							for (int j = i+(E_PER_ROW-1); j < i+(E_PER_ROW+1); j++)
								((Alien)sprites[j]).escorting = -1;
						}
					} else if (alien.y < 0) {
						alien.direction = 8;
					}
					// Escorts never steer for themselves; doEscort gives them their heading.
					if (alien.escorting < 0) {
						if (--alien.steer <= 0) {
							// On a path, each step gives a heading and a tick count. A negative
							// heading ends the path: the alien keeps its last heading and retries
							// random paths until one holds that heading with a non-negative step
							// count.
							if (alien.path >= 0) {
								lastdir = alien.direction;
								alien.pathPos++;
								alien.direction = AlienPaths.paths[alien.path][alien.pathPos][0];
								alien.steer = AlienPaths.paths[alien.path][alien.pathPos][1];
								if (alien.direction < 0) {
									alien.direction = lastdir;
									do {
										start_path(alien);
									} while (alien.path < 0 || alien.steer < 0);
								}
							} else {
								// With no path, the alien turns one heading step either way every
								// turnSpeed ticks.
								if (random.nextInt(2) != 0) {
									alien.direction++;
									if (alien.direction > 15)
										alien.direction = 0;
								} else {
									alien.direction--;
									if (alien.direction < 0)
										alien.direction = 15;
								}
								alien.steer = turnSpeed;
							}
						}
					}
					fireTorpedo(alien);
				}
			}
		}
	}

	/**
	 * A convoy alien launches only while none are entering and attackers are under the cap, and
	 * then either when fewer aliens live than the cap or on a random roll. E.g. level 3 with 20
	 * alive gives 3 + 56 = 59 chances in 9000 per alien per tick.
	 */
	public void doConvoy(Alien alien) {
		int i = alien.alienNum;
		alien.x += convoyMove;

		int attackChance = random.nextInt(9000);
		if (numEntering == 0 && numAttacking < maxAttacking &&
			(numSprites < maxAttacking || attackChance < level + (48-numSprites)*2)) {
			int type = random.nextInt(2);
			switch (type) {
				case 0:
					alien.direction = AlienPaths.paths[0][0][0];
					alien.steer = AlienPaths.paths[0][0][1];
					alien.path = 0;
				break;
				default:
					alien.direction = AlienPaths.paths[1][0][0];
					alien.steer = AlienPaths.paths[1][0][1];
					alien.path = 1;
				break;
			}
			alien.pathPos = 0;
			numAttacking++;
			// A launching flagship recruits slots i+7 and i+8 as escorts if they are alive and
			// sitting in convoy.
			if (i < E_PER_ROW) {
				for (int e = i+(E_PER_ROW-1); e < i+(E_PER_ROW+1); e++) {
					if (((Alien)sprites[e]).isAlive && ((Alien)sprites[e]).direction == -1)
						((Alien)sprites[e]).escorting = i;
				}
			}
		}
	}

	public void doEscort(Alien alien) {
		int flagshipNum = alien.escorting;
		int i = alien.alienNum;
		Alien flagShip = (Alien)sprites[flagshipNum];
		Alien drone = (Alien)sprites[i];
		// If the flagship is dead, the drone stops escorting and steers on its own.
		if (!flagShip.isAlive)
			drone.escorting = -1;
		else if (flagShip.direction >= 0)			
			drone.direction = flagShip.direction;
		else {
			drone.x = (i-(i/E_PER_ROW)*E_PER_ROW)*FRAME_WIDTH+
				convoyX+convoyMove;
			drone.y = -10;
			drone.direction = -2;
			drone.path = -1;
			drone.steer = 2;
			drone.escorting = -1;
		}
	}

	/**
	 * Waits out enterDelay, then follows the level path with each step scaled by metaLevel:
	 * heading 4 at metaLevel 3 moves 4 + 12/2 = 10 px. Step counts are divided by
	 * ((metaLevel-1)/2)+1, so only metaLevel 3 halves them.
	 */
	public void doEnter(Alien alien) {
		int diffx, diffy, i = alien.alienNum;

		if (alien.enterDelay >= 1)
			alien.enterDelay--;
		else if (alien.path >= 0) {
			alien.x += moves[alien.direction][0]+
				(metaLevel*moves[alien.direction][0])/2;
			alien.y += moves[alien.direction][1]+
				(metaLevel*moves[alien.direction][1])/2;
			alien.steer--;
			if (alien.steer <= 0) {
				alien.pathPos++;
				alien.direction = levelLoader.get_dir(alien.path, alien.pathPos);
				alien.steer = levelLoader.get_duration(alien.path, alien.pathPos);
				if (metaLevel > 1)
					alien.steer /= ((metaLevel-1)/2)+1;
				// A negative heading ends the path, and the else branch then homes in on the
				// convoy slot.
				if (alien.direction < 0)
					alien.path = -1;
			}
			fireTorpedo(alien);
		} else {
			// Homing snaps y and then x once each is within metaLevel*2 + 4 px (6 at metaLevel 1),
			// otherwise picks one of eight headings toward the slot; with both snapped the alien
			// is back in convoy.
			diffx = convoy_x_pos(i)-alien.x;
			if (diffx < 0)
				diffx *= -1;
			diffy = convoy_y_pos(i)-alien.y;
			if (diffy < 0)
				diffy *= -1;
			if (diffy < metaLevel*2+4) {
				alien.y = convoy_y_pos(i);
				if (diffx < metaLevel*2+4) {
					alien.x = convoy_x_pos(i);
					alien.direction = -1;
					alien.entering = false;
					return;
				} else {
					alien.direction = 0;
					if (convoy_x_pos(i) > alien.x)
						alien.direction = 4;
					else
						alien.direction = 12;
				}
			} else if (convoy_y_pos(i) < alien.y) {
				if (diffx < metaLevel*2+4) {
					alien.x = convoy_x_pos(i);
					alien.direction = 0;
				} else {
					if (convoy_x_pos(i) > alien.x)
						alien.direction = 2;
					else
						alien.direction = 14;
				}
			} else {
				if (diffx < metaLevel*2+4) {
					alien.x = convoy_x_pos(i);
					alien.direction = 8;
				} else {
					if (convoy_x_pos(i) > alien.x)
						alien.direction = 6;
					else
						alien.direction = 10;
				}
			}
			alien.x += moves[alien.direction][0]+
				(metaLevel*moves[alien.direction][0])/2;
			alien.y += moves[alien.direction][1]+
				(metaLevel*moves[alien.direction][1])/2;
		}
	}

	/**
	 * Picks one of paths 2 to 9 with equal odds and joins it at the current heading.
	 */
	private void start_path(Alien alien) {
		switch (random.nextInt(8)) {
			case 0:
				start_path(2, alien);
			break;
			case 1:
				start_path(3, alien);
			break;
			case 2:
				start_path(4, alien);
			break;
			case 3:
				start_path(5, alien);
			break;
			case 4:
				start_path(6, alien);
			break;
			case 5:
				start_path(7, alien);
			break;
			case 6:
				start_path(8, alien);
			break;
			case 7:
				start_path(9, alien);
			break;
			default:
				alien.steer = turnSpeed;
				alien.path = -1;
			break;
		}
	}

	/**
	 * Scans up to 50 steps for one matching the alien's heading, stopping at a negative entry. If
	 * it stops below 50, the path is set and steer takes that step's count, even at a negative
	 * entry, where the caller's loop retries.
	 */
	private void start_path(int path, Alien alien) {
		int i;
		for (i = 0; i < 50 && AlienPaths.paths[path][i][0] >= 0 &&
			AlienPaths.paths[path][i][0] != alien.direction; i++) {
			if (AlienPaths.paths[path][i][0] < 0) {
				alien.steer = turnSpeed;
				alien.path = -1;
				return;
			}
		}
		if (i >= 50) {
			alien.steer = turnSpeed;
			alien.path = -1;
		} else {
			alien.path = path;
			alien.pathPos = i;
			alien.steer = AlienPaths.paths[path][i][1];
		}
	}

	/**
	 * E.g. slot 13 is column 5, at convoyX + 160.
	 */
	public int convoy_x_pos(int i) {
		return convoyX+(i-(i/E_PER_ROW)*E_PER_ROW)*FRAME_WIDTH;
	}

	/**
	 * E.g. slot 13 is row 1, at y = 32 + 40 = 72.
	 */
	public int convoy_y_pos(int i) {
		return (i/E_PER_ROW)*FRAME_HEIGHT+(FRAME_HEIGHT+8);
	}

	/**
	 * An alien counts as attacking when it has its own heading, escorts no one and is not
	 * entering.
	 */
	private void refreshCounts() {
		for (Sprite sprite: sprites) {
			Alien alien = (Alien)sprite;
			if (alien.isAlive) {
				numSprites++;
				if (alien.direction >= 0 && alien.escorting < 0 &&
					!alien.entering)
					numAttacking++;
				if (alien.entering)
					numEntering++;
			}
		}
	}

	@Override
	protected void createSprites() {
		// Each Alien gets its slot index, which the code later reads back as alienNum.
		sprites = new Alien[maxAliens];
		for (int i = 0; i < maxAliens; i++)
			sprites[i] = new Alien(resourceMgr, i);
	}

	private void createAliens() {
		int lvl = level;
		// Level 0 loads the layout for level 1.
		if (lvl == 0) lvl = 1;
		levelLoader.readLevel(lvl);
		for (int i = 0; i < maxAliens; i++) {
			numSprites++;
			updateAlien((Alien)sprites[i], true);
		}
	}

	/**
	 * Shape -1 leaves the slot empty. Shape 18 marks the boss, which starts only when resetBoss is
	 * true, so resetLevel never restarts it. Any other shape has a 1 in 60 chance of becoming a
	 * proximity alien with power 1.
	 */
	private void updateAlien(Alien alien, boolean resetBoss) {
		int aNum = alien.alienNum;
		int aType = levelLoader.get_shape(aNum);

		if (aType != -1) {
			if (aType == 18) {
				if (resetBoss)
					loadBoss();
			} else {
				if (resourceMgr.random.nextInt(60) == 0)
					aType = A_PROXIMITY;
				levelLoader.updateAlien(alien);
				alien.isAlive = true;
				alien.entering = true;
				alien.pathPos = 0;
				alien.escorting = -1;
				alien.setBitmap(getImage(aType));
				alien.type = (aType==A_PROXIMITY)?1:0;
				if (aType == A_PROXIMITY)
					alien.power = 1;
			}
		}
	}

	private void loadBoss() {
		boss.reset();
		boss.isAlive = true;
		isBossAlive = true;
	}

	/**
	 * Loads each shape's image on first use and keeps it in bitmaps; unknown shapes use the first
	 * enemy image.
	 */
	private Bitmap getImage(int aType) {
		Bitmap bitmap;
		if (bitmaps[aType] != null)
			bitmap = bitmaps[aType];
		else {
			int id = 0;
			switch (aType) {
				case 0: id = R.drawable.enemy1; break;
				case 1: id = R.drawable.enemy2; break;
				case 2: id = R.drawable.enemy3; break;
				case 3: id = R.drawable.enemy4; break;
				case 4: id = R.drawable.enemy5; break;
				case 5: id = R.drawable.enemy6; break;
				case 6: id = R.drawable.enemy7; break;
				case 7: id = R.drawable.enemy8; break;
				case 8: id = R.drawable.enemy9; break;
				case 9: id = R.drawable.enemy10; break;
				case 10: id = R.drawable.enemy11; break;
				case 11: id = R.drawable.enemy12; break;
				case 12: id = R.drawable.enemy13; break;
				case 13: id = R.drawable.enemy14; break;
				case 14: id = R.drawable.enemy15; break;
				case 15: id = R.drawable.enemy16; break;
				case 16: id = R.drawable.enemy17; break;
				case 17: id = R.drawable.enemy18; break;
				default: id = R.drawable.enemy1; break;
			}
			bitmaps[aType] = loadBitmap(id);
			bitmap = bitmaps[aType];
		}
		return bitmap;
	}

	@Override
	public void release() {
		super.release();
		levelLoader.release();
		for (int i = 0; i < numAliens; i++)
			bitmaps[i] = null;
		alienTorps.release();
		boss.release();
	}
}
