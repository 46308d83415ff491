/*
 * Player projectile sprite with a fixed 5 by 19 size. It marks itself dead once it passes above
 * the top of the canvas or beyond either side, and reset returns its type to 1.
 */
package com.zalmerix.games.xgalaga2;

class PlayerTorp extends Sprite {
	public static final int FRAME_WIDTH = 5;
	public static final int FRAME_HEIGHT = 19;
	public static final int CENTERWIDTH = 3;
	public static final int CENTERHEIGHT = 10;
	public static final int TORPID = R.drawable.mtorp;
	public static final int MISSLEID = R.drawable.mtorp1;

	public PlayerTorp(ResourceMgr resourceMgr) {
		super(resourceMgr, 0, 0);
		height = FRAME_HEIGHT;
		width = FRAME_WIDTH;
		centerHeight = CENTERHEIGHT;
		centerWidth = CENTERWIDTH;
	}
	
	public void setType(int t) {
		type = t;
	}
	
	public void doUpdate() {
		super.doUpdate();
		if (y < 0 || x > resourceMgr.canvasWidth || x < 0) {
			isAlive = false;
		}
	}
	
	public void reset() {
		super.reset();
		type = 1;
	}
}
