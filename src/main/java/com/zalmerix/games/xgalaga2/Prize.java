/*
 * A falling, animated power-up that dies once it leaves the canvas. Collision is tested only
 * against the player's ship near the bottom edge. On contact the prize is used up, and its type
 * changes the player's weapon, shot limit, health or shield.
 */
package com.zalmerix.games.xgalaga2;

class Prize extends AnimatedSprite {

	private static final int FRAME_COUNT = 16,
			FRAME_WIDTH = 30,
			FRAME_HEIGHT = 30;
	
	//power up types
	public static final int PR_SING = 0,
			PR_DOUB = 1,
			PR_SHIELD = 2,
			PR_EXTRABULLET = 3,
			PR_SMART = 4,
			PR_HEALTH = 5,
			PR_TRIP = 6,
			PR_MISSLE = 7,
			PR_FIVE = 8;
			

	public Prize(ResourceMgr resourceMgr) {

		super(resourceMgr, 0, 0, FRAME_COUNT, FRAME_WIDTH, FRAME_HEIGHT, true);

	}

	public void setType(int prizeType) {

		type = prizeType;
	}
	
	public int getType() {
		
		return type;
		
		
	}

	public void doUpdate() {

		super.doUpdate();

		// Off the bottom, or beyond either side edge, the prize is dropped.
		if ((this.y > resourceMgr.canvasHeight) || (this.x < 0)
				|| (this.x > resourceMgr.canvasWidth))
			isAlive = false;

	}

	protected boolean collidesWith(Sprite sprite) {
		
		//check if prize is alive
		if (!isAlive)		
		
			return false;
		
		// The argument must be a Player; any other sprite causes a ClassCastException.
		Player player = (Player) sprite;

		//check if player is alive
		if (!(player.isAlive && !player.isDestroyed && !player.isWarping)) {
			
			return false;
			
		}
				
		// Absolute horizontal distance between the prize and the ship.
		int x = this.x - sprite.x;

		if (x < 0)
			
			x *= -1;
		
		// A hit needs the prize within 48 px of the bottom edge and within 24 px horizontally of
		// the ship. For example, a prize at x 100 with the ship at x 120 gives a distance of 20,
		// which is a hit.
		if (this.y > resourceMgr.canvasHeight - 48 && (x < 24)) {

			awardPrize(sprite);
			
			return true;
			
		}
		
		return false;
		
	}
	
	private void awardPrize(Sprite sprite) {
		
		//check if prize is alive
		if(!isAlive)
				
			return;

		Player player = (Player) sprite;
		
		//check if player is alive
		if (!(player.isAlive && !player.isDestroyed && !player.isWarping))
			
			return;
		
		// Read before any change, so the floor checks below compare against the old limit.
		int maxTorps = player.getMaxTorps();		 
		int plWeapon = player.weapon;
		
		// the prize is used up
		isAlive = false;

		//determine type of powerup, apply effect
		switch (type) {
		
		case PR_SING:
			
			if(plWeapon == Player.SINGLESHOT) {

				// Collecting the weapon already in use adds one shot to the limit. Otherwise the
				// weapon switches and the limit is left as it was.
				player.setMaxTorps(maxTorps + 1);

				break;

			}

			player.setWeapon(Player.SINGLESHOT);
			
			break;
			
		case PR_DOUB:

			if(plWeapon == Player.DOUBLESHOT) {

				player.setMaxTorps(maxTorps + 1);
				
				break;

			}

			player.setWeapon(Player.DOUBLESHOT);
			// Switching raises the limit to a floor without lowering it: 2 becomes 4, and 7 stays
			// 7. The floors are 6, 8 and 10 for triple, missle and five.
			player.setMaxTorps(maxTorps < 4 ? 4 : maxTorps);
			
			break;
			
		case PR_HEALTH:
			
			player.power++;
			
			// Health is capped at MAXPOWER.
			if(player.power > Player.MAXPOWER)
				
				player.power = Player.MAXPOWER;
			
			break;
			
		case PR_SHIELD:

			player.setShieldEnabled(true);
			
			break;
			
		case PR_TRIP:
			
			if(plWeapon == Player.TRIPLESHOT) {

				player.setMaxTorps(maxTorps + 1);

				break;

			}

			player.setWeapon(Player.TRIPLESHOT);
			player.setMaxTorps(maxTorps < 6 ? 6 : maxTorps);
			
			break;
			
		case PR_MISSLE:
			
			if(plWeapon == Player.MISSLESHOT) {

				player.setMaxTorps(maxTorps + 1);

				break;

			}

			player.setWeapon(Player.MISSLESHOT);
			player.setMaxTorps(maxTorps < 8 ? 8 : maxTorps);
			
			break;
			
		case PR_FIVE:
			
			if(plWeapon == Player.FIVESHOT
					) {
					
					player.setMaxTorps(maxTorps + 1);

					break;

				}

				player.setWeapon(Player.FIVESHOT);
				player.setMaxTorps(maxTorps < 10 ? 10 : maxTorps);
			
			break;
			
		case PR_EXTRABULLET:
			
			player.setMaxTorps(maxTorps + 1);
			
			break;
			
		}
		
	}
	
}
