/*
 * A one-off sprite that appears at the canvas centre when show is called and dies on its own after
 * MAXVIEWTIME updates. reset puts it back at the centre with a vertical speed of -1.
 */
package com.zalmerix.games.xgalaga2;

class Bonus extends Sprite {
	private static final int MAXVIEWTIME = 100;
	private int viewTime;
	
	public Bonus(ResourceMgr resourceMgr) {
		super(resourceMgr, 0, 0);
		
		bitmap = loadBitmap(R.drawable.extra);
		setBounds();
		reset();
	}
	
	public void show() {
		reset();
		viewTime = MAXVIEWTIME;
		isAlive = true;
	}
	
	public void doUpdate() {
		super.doUpdate();
		viewTime--;
		if (viewTime <= 0) {
			viewTime = 0;
			isAlive = false;
		}
	}
	
	public void reset() {
		super.reset();
		viewTime = 0;
		ySpeed = -1;	
		x = resourceMgr.canvasWidth/2;
		y = resourceMgr.canvasHeight/2;
	}
}
