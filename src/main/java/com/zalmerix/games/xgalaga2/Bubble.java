/*
 * A short-lived sprite that dies after BUBBLETIME updates or once it passes the bottom or either
 * side of the canvas, whichever comes first.
 */
package com.zalmerix.games.xgalaga2;

class Bubble extends Sprite {
	static final int BUBBLETIME = 35;
	private int time;
	
	public Bubble(ResourceMgr resourceMgr) {
		super(resourceMgr, 0, 0);
	}
	
	public void doUpdate() {
		super.doUpdate();
		
		time--;
		if (time <= 0)
			isAlive = false;
		if (y > resourceMgr.canvasHeight || x < 0 || x > resourceMgr.canvasWidth) {
			isAlive = false;
		}
	}
	
	public void reset() {
		super.reset();
		
		time = BUBBLETIME;
	}
}
