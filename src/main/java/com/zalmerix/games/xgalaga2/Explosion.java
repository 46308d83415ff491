/*
 * Sets the frame geometry for two kinds of explosion. pexplosion and explosion share 127 by 76
 * frames, five of them, and hpexplode uses 40 by 43 frames, three of them. Each sprite starts with
 * zero size, zero frames and no repeat, so Explosions must fill these in.
 */
package com.zalmerix.games.xgalaga2;

class Explosion extends AnimatedSprite {
	public final static int PEXPLOSIONID = R.drawable.pexplosion;
	public final static int FRAME_HEIGHT = 76;
	public final static int FRAME_WIDTH = 127;
	public final static int CENTERWIDTH = 64;
	public final static int CENTERHEIGHT = 38;
	public final static int FRAME_COUNT = 5;
	
	
	public final static int EEXPLOSIONID = R.drawable.explosion;
	public final static int HEXPLOSIONID = R.drawable.hpexplode;
	public final static int HFRAME_HEIGHT = 43;
	public final static int HFRAME_WIDTH = 40;
	public final static int HCENTERWIDTH = 20;
	public final static int HCENTERHEIGHT = 22;
	public final static int HFRAME_COUNT = 3;
	
	public Explosion(ResourceMgr resourceMgr) {
		super(resourceMgr, 0, 0, 0, 0, 0, false);	
	}	

}
