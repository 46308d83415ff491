/*
 * Pools two Bubble sprites and four score bitmaps, numbered 0 to 3. createSprite revives the first
 * dead bubble with the given position, speed and bitmap number.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;

class Bubbles extends SpriteMgr {
	private static final int numBubbles = 4;
	private static final int maxBubbles = 2;
	
	private Bitmap[] bitmaps = new Bitmap[numBubbles];
	
	public Bubbles(ResourceMgr resourceMgr) {
		super(resourceMgr, maxBubbles);
		
		// Loads every bitmap up front, so later getImage calls only read the cache.
		for (int i = 0; i < numBubbles; i++) {
			getImage(i);
		}
	}
	
	protected void createSprites() {
		sprites = new Bubble[maxBubbles];
		for (int i = 0; i < maxBubbles; i++) {
			sprites[i] = new Bubble(resourceMgr);
		}
	}
	
	protected void createSprite(int x, int y, int xSpeed, int ySpeed, int type) {
		for (int i = 0; i < maxSprites; i++) {
			Bubble bubble = (Bubble)sprites[i];
			// If every bubble is alive, the request is dropped without error.
			if (!bubble.isAlive) {
				bubble.reset();
				bubble.x = x;
				bubble.y = y;
				bubble.xSpeed = xSpeed;
				bubble.ySpeed = ySpeed;
				bubble.setBitmap(getImage(type));
				bubble.isAlive = true;
				break;
			}
		}
	}
	
	/**
	 * Loads each bitmap on its first request and returns the cached one after that.
	 */
	private Bitmap getImage(int idx) {
		if (bitmaps[idx] != null)
			return bitmaps[idx];
		int bubble = 0;
		switch (idx) {
			case 0: bubble = R.drawable.s500; break;
			case 1: bubble = R.drawable.s1000; break;
			case 2: bubble = R.drawable.s2000; break;
			case 3: bubble = R.drawable.s4000; break;
			default: break;
		}
		if(bubble==0)
			return null;
		bitmaps[idx] = loadBitmap(bubble);
		return bitmaps[idx];
	}
	
	public void release() {
		super.release();
		for (int i = 0; i < numBubbles; i++) {
			bitmaps[i] = null;
		}
	}
}
