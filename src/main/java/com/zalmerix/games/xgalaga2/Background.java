/*
 * Renders three full-screen space backdrops from drawables once, at construction, and draws the
 * one chosen for the current level. doUpdate must run for the choice to change, so until then
 * backdrop 0 is drawn.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

class Background {
	private static final int numBackgrounds = 3;
	private Bitmap bitmaps[];
	private int bid, id;
	private ResourceMgr resourceMgr;
	private Player player;
	
	public Background(ResourceMgr resourceMgr, Player player) {
		this.resourceMgr = resourceMgr;
		this.player = player;
		
		bitmaps = new Bitmap[numBackgrounds];
		bid = 0;
		createBitmaps();
	}
	
	public void doDraw(Canvas c) {
		c.drawBitmap(bitmaps[bid], 0 , 0, resourceMgr.spritePaint);
	}
	
	public void doUpdate() {
		bid = getBId(resourceMgr.currentLevel);
	}
	
	private void createBitmaps() {
		bitmaps[0] = loadBitmap(R.drawable.space1);
		bitmaps[1] = loadBitmap(R.drawable.space2);
		bitmaps[2] = loadBitmap(R.drawable.space3);
	}
	/**
	 * Maps the level into a cycle of 18. Remainders 0 to 6 pick backdrop 0, 7 to 12 pick 1, and 13
	 * to 17 pick 2. For example, level 20 leaves 2 and gets backdrop 0, and level 13 gets backdrop
	 * 2.
	 */
	private int getBId(int level) {
		int id;
		id = level % 18;
		if(id<=6)
			id = 0;
		else if(id>6 && id<=12)
			id = 1;
		else
			id = 2;
		return id;
	}
	
    /** Load an image from the resources **/
    public Bitmap loadBitmap(int id) {
        Drawable sprite = resourceMgr.resources.getDrawable(id);
         
        // Get the image width / height
        int width = sprite.getIntrinsicWidth();
        int height = sprite.getIntrinsicHeight();
         
        // Create a bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
         
        // Create a Canvas wrapper
        Canvas canvas = new Canvas(bitmap);
         
        // Set the images bounds
        sprite.setBounds(0,0,width,height);
         
        // Draw the image to the canvas
        sprite.draw(canvas);
         
        return bitmap;
    }  
}
