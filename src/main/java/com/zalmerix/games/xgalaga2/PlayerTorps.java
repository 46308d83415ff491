/*
 * Manages the pool of player shots. createSprites fills the array with PlayerTorp objects, with
 * the array sized by maxSprites, which is set through the superclass constructor from maxTorps.
 * Each new shot is tagged with a type, and that type picks its bitmap.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;

class PlayerTorps extends SpriteMgr {

	static final int maxTorps = 15;
	private Bitmap torp, missle;

	public PlayerTorps(ResourceMgr resourceMgr) {

		super(resourceMgr, maxTorps);

		torp = loadBitmap(R.drawable.mtorp);
		missle = loadBitmap(R.drawable.mtorp1);

	}

	protected Sprite createSprite(int x, int y, int xSpeed, int ySpeed, int type) {

		Sprite s = super.createSprite(x, y, xSpeed, ySpeed);

		if (s != null) {

			s.type = type;
			// Any type other than R.drawable.mtorp, including an unknown one, gets the missle
			// bitmap.
			s.bitmap = type == R.drawable.mtorp ? torp : missle;

		}

		return s;

	}

	protected void createSprites() {

		sprites = new PlayerTorp[maxSprites];

		for (int i = 0; i < maxSprites; i++) {

			sprites[i] = new PlayerTorp(resourceMgr);

		}

	}

}
