package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;

/**
 * Pool of the torpedoes that aliens and the boss fire at the player.
 */
class AlienTorps extends SpriteMgr {
	private static final int maxTorps = 20;
	private Bitmap torp, bossTorp;

	public AlienTorps(ResourceMgr resourceMgr) {
		super(resourceMgr, maxTorps);
		torp = loadBitmap(R.drawable.etorp);
		bossTorp = loadBitmap(R.drawable.zbtorp);
	}

	protected void createSprites() {
		// Each slot is an anonymous subclass, so every pooled torpedo carries the off-screen
		// check.
		sprites = new Sprite[maxSprites];
		for (int i = 0; i < maxSprites; i++) {
			sprites[i] = new Sprite(resourceMgr, 0, 0) {
				// A torpedo dies once it has left the screen.
				public void doUpdate() {
					// The move comes first so visibility is tested at the new position.
					super.doUpdate();
					if (!isVisible())
						isAlive = false;
				}
			};
		}
	}

	/** bitmapId is R.drawable.etorp for an alien's torpedo or R.drawable.zbtorp for the boss's. */
	protected Sprite createSprite(int x, int y, int xSpeed, int ySpeed, int bitmapId) {
		Sprite s = super.createSprite(x, y, xSpeed, ySpeed);
		// Any id other than R.drawable.zbtorp gets the alien torpedo bitmap.
		s.setBitmap(bitmapId == R.drawable.zbtorp ? bossTorp : torp);
		return s;
	}
}
