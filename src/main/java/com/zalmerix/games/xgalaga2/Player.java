/*
 * Player ship sprite. It moves sideways within the canvas, fires torpedoes and missiles into its
 * own PlayerTorps pool, and counts down its shield, destroyed and flash timers once per update. A
 * hit costs one power point, and losing the last point costs a ship. While ships remain, the ship
 * is reset and goes through a hidden-then-blinking spell during which hits are ignored. save and
 * restore handle the state in one fixed order.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Canvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

class Player extends AnimatedSprite {
	private static final int FRAME_WIDTH = 45;
	private static final int FRAME_HEIGHT = 45;
	private static final int FRAME_COUNT = 4;

	// Weapons
	public static final int SINGLESHOT = 0;
	public static final int DOUBLESHOT = 1;
	public static final int TRIPLESHOT = 5;
	public static final int MISSLESHOT = 6;
	public static final int FIVESHOT = 7;

	public static final int TORPSPEED = -12;
	private static final int MAXTORPEDOS = 15;

	// Powers
	public static final int MAXPOWER = 3;
	
	private static final int WEPRELOADTIME = 5;
	private static final int MISSRELOADTIME = 3;

	private static final int MAXFLASHTIME = 50;
	private static final int MAXDESTROYTIME = 50;
	/**
	 * These timers count doUpdate calls.
	 */
	private static final int MAXSHIELDTIME = 200;

	public boolean isWarping;
	public boolean isFlashing;
	public boolean isShieldEnabled;
	public boolean isDestroyed;

	private Shield shield;
	private Background background;
	private Explosions explosions;

	public PlayerTorps torps;
	public int weapon;

	private int moveSpeed;
	private int currentSpeed;
	public int numShips;
	
	private int maxTorps;
	private int shieldTime;
	private int flashTime;
	private int destroyTime;

	private int missReloading;
	private boolean wing;
	
	private int reloading;
	public int power;
	
	public Player(ResourceMgr resourceMgr, Explosions _explosions,
			Background _background) {
		super(resourceMgr, 0, 0, FRAME_COUNT, FRAME_WIDTH, FRAME_HEIGHT, true);
		bitmap = loadBitmap(R.drawable.player1);
		setBounds();
		explosions = _explosions;
		background = _background;

		torps = new PlayerTorps(resourceMgr);

		shield = new Shield(resourceMgr);
		shield.isAlive = true;

		numShips = 3;

		reset();
	}

	public PlayerTorps getTorps() {
		return torps;
	}

	public void addShip() {
		numShips++;
	}

	public void destroyShip(Sprite eTorp) {
			// Hits are ignored while flashing, shielded, warping, dead or in the destroyed spell.
			if (!isFlashing && !isShieldEnabled && !isWarping && isAlive && !isDestroyed) {
				power--;
				// While power remains, the small explosion is drawn where the torpedo hit. Power
				// starts at MAXPOWER, so the third hit costs the ship.
				if (power != 0) {
					explosions.createSprite(eTorp.x, eTorp.y, 0, 0, R.drawable.hpexplode);
					resourceMgr.playSound(SoundMgr.SOUND_HPEXPLOSION);
					resourceMgr.vibrate(60);
				} else {
					explosions.createSprite(this.x, this.y, 0, 0, R.drawable.pexplosion);
					resourceMgr.playSound(SoundMgr.SOUND_EXPLOSION);
					resourceMgr.vibrate(125);
					
					// Player destroyed
					numShips--;
					if (numShips <= 0) {
						numShips = 0;
						isAlive = false;
					} else {
						// reset must come first because it clears the flags, power and position
						// and sets isAlive false, which is then turned back on. reset leaves
						// numShips and destroyTime untouched.
						this.reset();
						this.destroyTime = MAXDESTROYTIME;
						this.flashTime = MAXFLASHTIME;
						this.isDestroyed = true;
						this.isFlashing = true;
						this.isAlive = true;
					}
				}
			}
	}

	public void doUpdate() {
		super.doUpdate();
		
		torps.updateAll();

		if (isWarping) {
			// Warping flies the ship up until it passes y = -20. It then advances the background
			// and puts the ship back at the bottom.
			if (y >= -20) {
				y += -moveSpeed;
			} else {
				background.doUpdate();
				isWarping = false;
				y = resourceMgr.canvasHeight - 32;
				currentSpeed = -moveSpeed;
			}
		}
		
		//Shields
		if (isShieldEnabled) {
			shield.doUpdate();
			shieldTime--;
			if (shieldTime <= 0) {
				shieldTime = 0;
				isShieldEnabled = false;
			}
		}
		
		//Flashing for Destroyed ships
		if (isFlashing && destroyTime == 0) {
			flashTime--;
			if (flashTime <= 0) {
				flashTime = 0;
				isFlashing = false;
			}
		}
		
		if (destroyTime > 0) {
			destroyTime--;
			if (destroyTime <= 0) {
				destroyTime = 0;
				isDestroyed = false;
			}
		}
	}

	public void doDraw(Canvas c) {
		torps.drawAll(c);
		
		// Torpedoes are drawn first so they stay visible while the ship is hidden. While blinking,
		// the ship shows only on odd flashTime values.
		if (destroyTime > 0 || (isFlashing && (flashTime % 2 == 0)))
			return;

		// The shield is drawn steadily while more than a third of MAXSHIELDTIME (about 66 updates)
		// remains. After that it is drawn only on even values, so it blinks before running out.
		if (isShieldEnabled && (shieldTime > (MAXSHIELDTIME / 3.0f) || shieldTime % 2 == 0)) {
			shield.x = x;
			shield.y = y;
			shield.doDraw(c);
		}

		super.doDraw(c);
	}

	public int getWeapon() {
		return weapon;
	}

	public void setWeapon(int weaponType) {
		weapon = weaponType;
	}

	public int getMaxTorps() {
		return maxTorps;
	}

	public void setMaxTorps(int max) {
		maxTorps = max;
		if (maxTorps > MAXTORPEDOS) {
			maxTorps = MAXTORPEDOS;
		}
	}

	public boolean getShieldEnabled() {
		return isShieldEnabled;
	}

	public void setShieldEnabled(boolean isOn) {
		isShieldEnabled = isOn;
		// Adding and then clamping refills the shield to MAXSHIELDTIME; for example, 50 left
		// becomes 250 and is cut to 200.
		shieldTime += MAXSHIELDTIME;
		if (shieldTime > MAXSHIELDTIME) {
			shieldTime = MAXSHIELDTIME;
		}
		resourceMgr.playSound(SoundMgr.SOUND_SHIELD);
	}

	public int getShips() {
		return numShips;
	}

	public void setShips(int numShips) {
		this.numShips = numShips;
	}

	public void moveLeft() {
		x -= moveSpeed;
		// x stays at least 10 pixels from either canvas edge.
		if (x <= 10) {
			x = 10;
		}
	}

	public void moveRight() {
		x += moveSpeed;
		if (x >= (resourceMgr.canvasWidth - 10)) {
			x = resourceMgr.canvasWidth - 10;
		}
	}

	public void fireTorpedo() {
		if (isAlive && !isDestroyed) {
			// The missile launcher keeps its own reload count, so it runs on every call before the
			// torpedo reload check.
			fireMissle();
			// A shot is fired on the call that brings reloading to 0. Starting from 5, calls one
			// to four only count down and the fifth fires, and so on every fifth call.
			reloading--;
			if (reloading > 0) {
				return;
			}
			reloading = WEPRELOADTIME;
			boolean torpFired = false;
			switch(weapon) {
				case SINGLESHOT:
					// Each pattern needs free pool room for all its shots; for example, DOUBLESHOT
					// needs numSprites below maxTorps - 1.
					if (torps.numSprites < maxTorps) {
						torps.createSprite(x + 1, y, 0, TORPSPEED, R.drawable.mtorp);
						torpFired = true;
					}
					break;
				case DOUBLESHOT:
					if (torps.numSprites < (maxTorps-1)) {
						torps.createSprite(x - 7, y, 0, TORPSPEED, R.drawable.mtorp);
						torps.createSprite(x + 7, y, 0, TORPSPEED, R.drawable.mtorp);
						torpFired = true;
					}
					break;
				case TRIPLESHOT:
					if (torps.numSprites < (maxTorps-2)) {
						torps.createSprite(x + 1, y, 0, TORPSPEED, R.drawable.mtorp);
						torps.createSprite(x - 7, y, -2, TORPSPEED +1, R.drawable.mtorp);
						torps.createSprite(x + 7, y, 2, TORPSPEED +1, R.drawable.mtorp);
						torpFired = true;
					}
					break;
				case MISSLESHOT:
					if (torps.numSprites < (maxTorps-2)) {
						torps.createSprite(x + 1, y, 0, TORPSPEED, R.drawable.mtorp);
						torpFired = true;
					}
					break;
				case FIVESHOT:
					if (torps.numSprites < (maxTorps-4)) {
						torps.createSprite(x + 1, y, 0, TORPSPEED, R.drawable.mtorp);
						torps.createSprite(x - 7, y, -2, TORPSPEED +1, R.drawable.mtorp);
						torps.createSprite(x + 7, y, 2, TORPSPEED +1, R.drawable.mtorp);
						torps.createSprite(x - 18, y, -4, TORPSPEED +3, R.drawable.mtorp);
						torps.createSprite(x + 18, y, 4, TORPSPEED +3, R.drawable.mtorp);
						torpFired = true;
					}
					break;
			}
			if (torpFired) {
				resourceMgr.playSound(SoundMgr.SOUND_FIRETORP);
			}
		}
	}
	
	public void fireMissle() {
		if (weapon == MISSLESHOT) {
			missReloading--;
			if (missReloading > 0)
				return;
			missReloading = MISSRELOADTIME;

			if (torps.numSprites < (maxTorps - 2)) {
				// Missiles alternate between 18 pixels right and 18 pixels left of the ship, one
				// every third call.
				wing = !wing;
				int i = wing ? x + 18 : x - 18;
				torps.createSprite(i, y - 3, 0, TORPSPEED, R.drawable.mtorp1);
			}
		}
	}
	
	public void save(ObjectOutputStream dos) throws IOException {
		// Fields are written in exactly the order restore reads them, so any change must be made
		// to both methods.
		super.save(dos);
		dos.writeBoolean(isWarping);
		dos.writeBoolean(isFlashing);
		dos.writeBoolean(isShieldEnabled);
		dos.writeBoolean(isDestroyed);
		dos.writeInt(weapon);
		dos.writeInt(numShips);
		dos.writeInt(maxTorps);
		dos.writeInt(moveSpeed);
		dos.writeInt(shieldTime);
		dos.writeInt(flashTime);
		dos.writeInt(destroyTime);
		dos.writeInt(reloading);
		dos.writeInt(power);
	}

	public void restore(ObjectInputStream dis) throws OptionalDataException, ClassNotFoundException, IOException {
		super.restore(dis);
		isWarping = dis.readBoolean();
		isFlashing = dis.readBoolean();
		isShieldEnabled = dis.readBoolean();
		isDestroyed = dis.readBoolean();
		weapon = dis.readInt();
		numShips = dis.readInt();
		maxTorps = dis.readInt();
		moveSpeed = dis.readInt();
		shieldTime = dis.readInt();
		flashTime = dis.readInt();
		destroyTime = dis.readInt();
		reloading = dis.readInt();
		power = dis.readInt();
		background.doUpdate();
	}

	public void reset() {
		super.reset();
		torps.resetAll();
		isAlive = false;
		isWarping = false;
		isFlashing = false;
		isShieldEnabled = false;
		isDestroyed = false;
		weapon = SINGLESHOT;
		// Places the ship centered near the bottom with SINGLESHOT, three torpedoes and full
		// power.
		x = resourceMgr.canvasWidth / 2;
		y = resourceMgr.canvasHeight - 32;
		maxTorps = 3;
		moveSpeed = 8;
		shieldTime = 0;
		flashTime = 0;
		power = MAXPOWER;
		reloading = WEPRELOADTIME;
		missReloading = MISSRELOADTIME;
	}

	public void release() {
		super.release();

		torps.release();
		shield.release();

		shield = null;

	}
}
