/*
 * Pools twenty Explosion sprites and keeps one bitmap per kind, loaded once in the constructor.
 * createSprite takes a sprite from the base pool and sets its frame size, centre offsets, frame
 * count and bitmap from the kind, which is given as the drawable id.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;

class Explosions extends SpriteMgr {
	private static final int maxExplosions = 20;
	private Bitmap pExplosion, eExplosion, hExplosion;
	
	public Explosions(ResourceMgr resourceMgr) {
		super(resourceMgr, maxExplosions);
		
		pExplosion = loadBitmap(R.drawable.pexplosion);
		eExplosion = loadBitmap(R.drawable.explosion);
		hExplosion = loadBitmap(R.drawable.hpexplode);
	}
	
	// Explosions can also display small "hit" explosion for aliens that are hit
	protected Sprite createSprite(int x, int y, int xSpeed, int ySpeed,
		int type) {
		// The cast relies on every pooled sprite being an Explosion, which createSprites provides.
		AnimatedSprite s = (AnimatedSprite) super.createSprite(x, y, xSpeed, ySpeed);
		
		// An id other than the three handled here leaves the sprite's geometry and bitmap
		// unchanged.
		switch (type) {
			case Explosion.PEXPLOSIONID:
				s.height = Explosion.FRAME_HEIGHT;
				s.width = Explosion.FRAME_WIDTH;
				s.centerHeight = Explosion.CENTERHEIGHT;
				s.centerWidth = Explosion.CENTERWIDTH;	
				
				s.totalFrames = Explosion.FRAME_COUNT;
				s.bitmap = pExplosion;	
				break;
			case Explosion.EEXPLOSIONID:
				s.height = Explosion.FRAME_HEIGHT;
				s.width = Explosion.FRAME_WIDTH;
				s.centerHeight = Explosion.CENTERHEIGHT;
				s.centerWidth = Explosion.CENTERWIDTH;	
				
				s.totalFrames = Explosion.FRAME_COUNT;
				s.bitmap = eExplosion;	
				break;				
			case Explosion.HEXPLOSIONID:
				s.height = Explosion.HFRAME_HEIGHT;
				s.width = Explosion.HFRAME_WIDTH;
				s.centerHeight = Explosion.HCENTERHEIGHT;
				s.centerWidth = Explosion.HCENTERWIDTH;	
				
				s.totalFrames = Explosion.HFRAME_COUNT;
				s.bitmap = hExplosion;	
				break;
		}
		return s;
	}
	
	protected void createSprites() {
		sprites = new Explosion[maxExplosions];
		for (int i = 0; i < maxExplosions; i++) {
			sprites[i] = new Explosion(resourceMgr);
		}
	}
}
