/*
 * Runs the level boss, a ship with two wings and a centre, as a state machine. reset parks it
 * above the screen in ENTERING, and updates lower it to y 100. It then sweeps sideways while
 * firing torpedoes. collidesWith wears down the wings first and the centre last, switching state
 * and bitmap as parts fall. In DEAD it plays three explosion waves, drops a prize and shows a
 * card, and clears isAlive once the card is done. save writes a version, then the Sprite state,
 * then every field, and restore reads them back in that order.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Boss extends Sprite {
    /**
     * NORMAL through CENTER also index bitmaps, so they must stay 0 to 3. ENTERING uses the NORMAL
     * image.
     */
    public static final int NORMAL = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 3;
    public static final int ENTERING = 4;
    public static final int DEAD = 5;	

	private static final int numBitmaps = 4;
	private static final int maxTorps = 6;
	private static final int torpChance = 15;

	private static final int EXPLOSION_TIME = 10;	
	
	public int state;
	private int weapon, leftHP, rightHP, centerHP;
	private boolean hasRWing, hasLWing, hasCenter;
	private boolean vulnerable;
	private int explosionNum;
	private int explosionTimer;
	
	private static final int version = 1;
	
	private Bitmap[] bitmaps;
	private Player player;
	private Explosions explosions;
	private Prizes prizes;
	private AlienTorps alienTorps;
	private PowerupCard card;
	
	public Boss(ResourceMgr resourceMgr, Player player, AlienTorps torps, Explosions explosions, Prizes prizes) {
		super(resourceMgr, 0, 0);
		this.player = player;
		this.explosions = explosions;
		this.prizes = prizes;
		
		this.alienTorps = torps;
		this.card = new PowerupCard(resourceMgr);
		
		bitmaps = new Bitmap[numBitmaps];
		createBitmaps();
	}
	
	/**
	 * Hits count only in a box measured from x minus centerWidth: 5 to 25 below y and 5 to 100
	 * across. Up to 40 across is the left wing and from 60 is the right wing. Strictly between 30
	 * and 70 is the centre, which takes damage only in CENTER state. A hit on a part already gone
	 * returns false and leaves the sprite alive.
	 */
	protected boolean collidesWith(Sprite sprite) {
		if (!isAlive || state == DEAD || state == ENTERING)
			return false;
		if (!sprite.isAlive || !sprite.isVisible())
			return false;
		
		int distX;
		int distY;
		distX = (sprite.x - (x - centerWidth));
		distY = (sprite.y - y);
		
		if (distY <= 25 && distY >= 5) {
			if (distX <= 100 && distX >= 5) {
				if (vulnerable) {
					if (state == CENTER) {
						if ((distX < 70) && (distX > 30)) {
							centerHP--;
						} else {
							return false;
						}
					}
					
					if (state == LEFT && distX >= 60) {
						return false;
					}
					if (hasRWing && distX >= 60) {
						rightHP--;
					}
					
					if (state == RIGHT && distX <= 40) {
						return false;
					}
					if (hasLWing && distX <= 40) {
						leftHP--;
					}
					
					// Each hit has one outcome, checked in this order: left wing lost, right wing
					// lost, centre destroyed, or a small hit explosion. Losing a wing picks the
					// bitmap of what remains; for example, losing the left wing with the right
					// still intact gives RIGHT.
					if (leftHP <= 0 && hasLWing) {
						hasLWing = false;
						explosion(x - 35, y, R.drawable.explosion);
						resourceMgr.vibrate(125);
						if (!hasRWing) {
							state = CENTER;
						} else {
							state = RIGHT;
						}
						setBitmap(bitmaps[state]);
					} else if (rightHP <= 0 && hasRWing) {
						hasRWing = false;
						explosion(x + 35, y, R.drawable.explosion);
						resourceMgr.vibrate(125);
						if (!hasLWing) {
							state = CENTER;
						} else {
							state = LEFT;
						}
						setBitmap(bitmaps[state]);
					} else if (centerHP <= 0 && state == CENTER) {
						state = DEAD;
						explosion(sprite.x, sprite.y, R.drawable.explosion);
						resourceMgr.vibrate(125);
						// The first of three explosion waves comes EXPLOSION_TIME updates after
						// this.
						explosionTimer = EXPLOSION_TIME;
						showPrize();
						showCard();
					} else {
						explosion(sprite.x, sprite.y, R.drawable.hpexplode);
					}
					
					sprite.isAlive = false;
					return true;
				} else {
					// An invulnerable boss absorbs the projectile without taking damage.
					sprite.isAlive = false;
				}
			}
		}
		return false;
	}
	
	private void showCard()
	{
		int cardId = R.drawable.c1;
		switch (resourceMgr.currentLevel) {
		case 12:
		    cardId = R.drawable.c2;
		    break;
		case 18:
		    cardId = R.drawable.c4;
		    break;
		default:
		    break;
		}
		card.createSprite(cardId);
	}
	
	private void showPrize() {
		// Level 12 unlocks missiles, level 18 five-shot, and every other level triple shot.
		int prizeID = Prize.PR_TRIP;
		switch (resourceMgr.currentLevel) {
		case 12:
		    prizeID = Prize.PR_MISSLE;
		    break;
		case 18:
		    prizeID = Prize.PR_FIVE;
		    break;
		
		default:
		    break;
		}
		// The prize drops from the boss position with a vertical speed of 2, and the matching
		// preference is also toggled.
		prizes.createSprite(x, y, 0, 2, prizeID);
		Preferences prefs = Preferences.getSingletonObject(this.resourceMgr.context);
		switch(prizeID)
		{
		case Prize.PR_TRIP:
			prefs.toggleTripleShot();
			break;
		case Prize.PR_MISSLE:
			prefs.toggleMissles();
			break;
		case Prize.PR_FIVE:
			prefs.toggleFiveShot();
			break;
		}
	}
	
	private void fireTorpedo() {
		// The chance of firing is 1 in tc per update and rises with level and weapon. For example,
		// level 2 with weapon 0 gives 15-1-0 = 14. Level 6 with weapon 1 gives 7, which is raised
		// to 10.
		int tc = torpChance - resourceMgr.currentLevel/2 - player.getWeapon() * 5;
		if (tc < 10)  // keep the firing odds at no better than 1 in 10
			tc = 10;
		int rnd = resourceMgr.random.nextInt(tc);

		if (rnd == 0){
			int plX = player.x;
			int xs = 0;
			
			// The gap to the player only changes how fast torpedoes fall. ys is 8 for a gap up to
			// 100, 6 for a gap up to 200, and 5 beyond that. The centre torpedo still falls
			// straight down.
			if (x > plX + 200) {
				xs = -3;
			} else if (x > plX + 100) {
				xs = -2;
			} else if (x < plX - 200) {
				xs = 3;
			} else if (x < plX - 100) {
				xs = 2;
			}
			
			if (xs < 0) {
				xs *= -1;
			}
			int ys = 8 - xs;
			
			// The limit is tested once per volley. Each remaining wing adds a torpedo that falls
			// one step faster and drifts 2 outward.
			if (alienTorps.numSprites < maxTorps) {
				alienTorps.createSprite(x, y, 0, ys, R.drawable.zbtorp);
				if (hasLWing) {
					alienTorps.createSprite(x - 35, y, -2, ys+1, R.drawable.zbtorp);
				}
				if (hasRWing) {
					alienTorps.createSprite(x + 35, y, 2, ys+1, R.drawable.zbtorp);
				}
			}
		}
	}	
	
	public void doUpdate() {
		if (!isAlive)
			return;
		
		if (player.isWarping)
			return;
		
		switch (state) {
			case LEFT:	// fall through
			case RIGHT:		// fall through
			case CENTER: // fall through
			case NORMAL:
				doMove();
				break;
    		case ENTERING:	
    			doEnter();	
    			break;
    		case DEAD:
    			doEnd();
    			break;
		}
	}
	
	private void doEnter() {
		y += ySpeed;
		// With reset's y of -190 and ySpeed of 2, entering lasts 145 updates.
		if (y >= 100) {
			ySpeed = 0;
			state = NORMAL;
		}
	}
	
	private void doMove() {
		x += xSpeed;
		fireTorpedo();
		// The boss bounces at x 10 and at the canvas width. Otherwise it turns with a 1 in 120
		// chance each update.
		if (x <= 10) {
			x = 10;
			xSpeed = -xSpeed;
		} else if (x >= resourceMgr.canvasWidth) {
			x = resourceMgr.canvasWidth;
			xSpeed = -xSpeed;

		} else if(resourceMgr.random.nextInt(120) ==0){
			xSpeed = -xSpeed;
		}
	}
	
	/**
	 * Once the waves are done and no prize sprite is left, the card is updated each tick. The boss
	 * dies when the card reports done, and drawCard uses the same condition.
	 */
	private void doEnd() {
		destroyBoss();
		if (explosionNum <= 0) {
			if(prizes.numSprites<=0){

				card.doUpdate();
				if (card.done)
					isAlive = false;
			}
		}
	}
	
	private void destroyBoss() {
		// A wave fires every EXPLOSION_TIME updates while explosionNum counts 3, 2, 1. Each wave
		// places three explosions in its own pattern.
		explosionTimer--;
		if (explosionTimer <= 0) {
			if (explosionNum > 0) {
				if (explosionNum == 3) {
					explosion(x + 15, y - 35, R.drawable.explosion);
					explosion(x - 15, y - 35, R.drawable.explosion);
					explosion(x, y, R.drawable.explosion);
					resourceMgr.vibrate(125);
				} else if (explosionNum == 2) {
					explosion(x + 35, y - 15, R.drawable.explosion);
					explosion(x - 35, y - 15, R.drawable.explosion);
					explosion(x, y, R.drawable.explosion);
					resourceMgr.vibrate(125);
				} else if (explosionNum == 1) {
					explosion(x, y, R.drawable.explosion);
					explosion(x - 5, y + 25, R.drawable.explosion);
					explosion(x + 5, y - 25, R.drawable.explosion);
					resourceMgr.vibrate(125);
				}
				explosionNum--;
				explosionTimer = EXPLOSION_TIME;
			}
		}
	}
	
	private void explosion(int x, int y, int explosionID) {
		explosions.createSprite(x, y, 0, 0, explosionID);
		// The large explosion drawable plays the big sound, and any other id plays the hit sound.
		resourceMgr.playSound((explosionID == R.drawable.explosion ? 
			SoundMgr.SOUND_EXPLOSION : SoundMgr.SOUND_HPEXPLOSION));
	}	
	
	public void doDraw(Canvas c) {
		if (!isAlive)
			return;
		if(player.isWarping)
			return;
		switch (state) {
			case LEFT: // fall thru
			case RIGHT: // fall thru
			case CENTER: // fall thru
			case NORMAL: // fall thru
			case ENTERING:
				super.doDraw(c);
				break;
    		case DEAD:
    			drawCard(c);
    			break;
		}
	}
	
	private void drawCard(Canvas c) {
		if (explosionNum <= 0) {
			if(prizes.numSprites<=0){
				card.doDraw(c);
			}
		}
	}	
	
	private void createBitmaps() {
		bitmaps[NORMAL] = loadBitmap(R.drawable.zboss1);
		bitmaps[LEFT] = loadBitmap(R.drawable.zbossl);
		bitmaps[RIGHT] = loadBitmap(R.drawable.zbossr);
		bitmaps[CENTER] = loadBitmap(R.drawable.zbossc);
	}	
	
	public void release() {
		super.release();
		for (int i = 0; i < numBitmaps; i++) {
			bitmaps[i] = null;
		}
	}

	/**
	 * This write order is the stream format, and restore must read the fields in the same order
	 * after the leading version.
	 */
	public void save(ObjectOutputStream objOutStream) throws IOException {
		objOutStream.writeInt(version);
		super.save(objOutStream);
		objOutStream.writeInt(state);
		objOutStream.writeInt(weapon);
		objOutStream.writeInt(leftHP);
		objOutStream.writeInt(rightHP);
		objOutStream.writeInt(centerHP);
		objOutStream.writeBoolean(hasRWing);
		objOutStream.writeBoolean(hasLWing);
		objOutStream.writeBoolean(hasCenter);
		objOutStream.writeBoolean(vulnerable);
		objOutStream.writeInt(explosionNum);
		objOutStream.writeInt(explosionTimer);
	}
	
	public void restore(ObjectInputStream objInStream) throws IOException {
		objInStream.readInt(); // version
		try {
			super.restore(objInStream);
		} catch (Exception e) {
		}
    	
		state = objInStream.readInt();
		weapon = objInStream.readInt();
		leftHP = objInStream.readInt();
		rightHP = objInStream.readInt();
		centerHP = objInStream.readInt();
		hasRWing = objInStream.readBoolean();
		hasLWing = objInStream.readBoolean();
		hasCenter = objInStream.readBoolean();
		vulnerable = objInStream.readBoolean();
		explosionNum = objInStream.readInt();
		explosionTimer = objInStream.readInt();
		
		// restore variables that really depend on other stuff
		if (state != DEAD && isAlive) {
			// an entering boss uses the normal bitmap
			setBitmap(bitmaps[state == ENTERING ? NORMAL : state]);
		} else if (state == DEAD) {
			// Re-running these recreates the prize and the card and toggles the preference again.
			showPrize();
			showCard();
		}
	}
	
	public void reset() {
		setBitmap(bitmaps[NORMAL]);
		xSpeed = 1;
		ySpeed = 2;
		x = resourceMgr.canvasWidth/2;
		y = -190;
		isAlive = false;
		card.reset();
		
		// Health scales with level; at level 6, each wing gets 12 points and the centre 24.
		// isAlive was cleared above, so updating and drawing do nothing until it is set true.
		leftHP = resourceMgr.currentLevel * 2;
		rightHP = leftHP;
		centerHP = leftHP * 2;
		weapon = 1;
		
		hasLWing = true;
		hasRWing = true;
		
		vulnerable = true;
		
		explosionNum = 3;
		
		state = ENTERING;
	}
	
}
