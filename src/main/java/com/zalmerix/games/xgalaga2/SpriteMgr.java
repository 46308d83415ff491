/*
 * Keeps a fixed pool of pre-allocated sprites and reuses dead ones instead of creating new
 * objects. A subclass fills the sprites array in createSprites, which the constructor calls; every
 * other method loops over all maxSprites slots, so each slot must hold a sprite. updateAll moves
 * and counts live sprites, drawAll draws those alive and on the canvas, and handleCollision kills
 * the first one touching a given sprite; saveAll and restoreAll write and read the whole pool in
 * slot order.
 */
package com.zalmerix.games.xgalaga2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 *Class Manages individual sprites on a canvas.
 *
 */
class SpriteMgr {
    protected Sprite[] sprites;
    /**
     * Pool capacity is fixed at construction; numSprites is the live count from the last
     * updateAll.
     */
    protected int maxSprites;
    protected int numSprites;
    protected ResourceMgr resourceMgr;
    protected Paint paint;
    protected Resources resources;
    protected static final int version = 1;

    /**
     *Constructor that initializes some variables
     */
    public SpriteMgr(ResourceMgr res, int amt) {
        resourceMgr = res;
        paint = resourceMgr.spritePaint;
        resources = resourceMgr.resources;
        maxSprites = amt;
        numSprites = 0;
        createSprites();
    }

    public Sprite[] getSprites() {
        return sprites;
    }

    protected void createSprites() {
        // Subclasses allocate their sprites here.
    }

    /**
     * Takes the first dead slot, resets it, then sets position and speed and marks it alive; reset
     * comes first because it clears isAlive. Returns null when maxSprites is zero.
     */
    protected Sprite createSprite(int x, int y, int horiz, int vert) {
        Sprite result = null;
        //Images will have been loaded already, allocated and are just
        //waiting to be used.. 
        for (int i = 0; i < maxSprites; i++) {
            result = sprites[i];
            if (!result.isAlive) {
                // Get it started
                result.reset();
                result.x = x;
                result.y = y;
                result.xSpeed = horiz;
                result.ySpeed = vert;
                result.isAlive = true;
                break;
            }
        }
        return result;
    }

    protected void resetAll() {
        Sprite sprite;
        for (int i = 0; i < maxSprites; i++) {
            sprite = sprites[i];
            sprite.reset();
        }
    }

    protected void updateAll() {
        Sprite sprite;
        // Recounted from zero on each call, counting sprites that are alive before they move.
        numSprites = 0;
        for (int i = 0; i < maxSprites; i++) {
            sprite = sprites[i];
            if (sprite.isAlive) {
                numSprites++;
                sprite.doUpdate();
            }
        }
    }

    protected void saveAll(ObjectOutputStream objOutStream) throws IOException {
        // Pool record is one version int followed by each sprite's own record in slot order;
        // restoreAll expects the same maxSprites.
        objOutStream.writeInt(version);
        for (int i = 0; i < maxSprites; i++) {
            sprites[i].save(objOutStream);
        }
    }

    protected void restoreAll(ObjectInputStream objInStream) throws IOException {
        // skip the version marker
        objInStream.readInt();
        for (int i = 0; i < maxSprites; i++) {
            // A failure while restoring one sprite is swallowed and the loop goes on to the next
            // slot.
            try {
                sprites[i].restore(objInStream);
            } catch (Exception th) {
                //eat it!
            }
        }
    }

    protected void drawAll(Canvas canvas) {
        Sprite sprite;
        for (int i = 0; i < maxSprites; i++) {
            sprite = sprites[i];
            // doDraw repeats these checks and also skips sprites that have no bitmap.
            if (sprite.isAlive && sprite.isVisible()) {
                sprite.doDraw(canvas);
            }
        }
    }

    /** Collision detection **/
    protected Sprite handleCollision(Sprite sprite) {
        Sprite collisionResult = null;
        for (int i = 0; i < maxSprites; i++) {
            Sprite otherShape = sprites[i];
            // Only one hit per call: the first live slot within range is marked dead and returned;
            // the result is null when the tested sprite is dead or nothing is close.
            if (otherShape.isAlive && sprite.isAlive) {
                if (otherShape.collidesWith(sprite)) {
                    otherShape.isAlive = false;
                    collisionResult = otherShape;
                    break;
                }
            }
        }
        return collisionResult;
    }

    /** Loads appropriate bitmap from the resourceMgr. */
    public Bitmap loadBitmap(int resId) {
        Drawable bmp = resourceMgr.resources.getDrawable(resId);
        int w = bmp.getIntrinsicWidth();
        int h = bmp.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        bmp.setBounds(0, 0, w, h);

        bmp.draw(canvas);
        return bitmap;
    }

    /**
     *If there is any needed cleanup to do on object, i.e. if there is an
     *unmanaged resource that needs to be manually closed.
     */
    public void release() {
        for (int i = 0; i < maxSprites; i++) {
            Sprite s = sprites[i];
            s.release();
        }
    }
}
