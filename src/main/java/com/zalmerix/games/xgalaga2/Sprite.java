/*
 * Base game sprite: a position that marks the bitmap's centre, a per-update velocity, and alive
 * and visible flags. Its state can be written to and read back from object streams in a fixed
 * field order. Bounds, drawing and erasing all use the centre offsets that setBounds derives from
 * the bitmap, and drawing clips to one frame-sized box so that a vertical strip of frames can
 * share one bitmap.
 */
package com.zalmerix.games.xgalaga2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

class Sprite {
    public int type;
    public int power;
    protected Bitmap bitmap;
    protected int x;
    protected int y;
    protected int xSpeed;
    protected int ySpeed;
    // Positioning information for the centering of the sprite
    protected int centerWidth;
    protected int centerHeight;
    protected int width;
    protected int height;
    protected int currentFrame;
    // Lifecycle information for the sprite
    protected boolean isAlive;
    protected boolean isVisible;
    protected ResourceMgr resourceMgr;
    protected Paint paint;
    protected Resources resources;
    private static final int version = 1;

    public Sprite(ResourceMgr rm, int startX, int startY) {
        x = startX;
        y = startY;
        xSpeed = 0;
        ySpeed = 0;
        currentFrame = 0;
        resourceMgr = rm;
        paint = resourceMgr.spritePaint;
        resources = resourceMgr.resources;
        isAlive = false;
        isVisible = false;
    }

    // Constructor
    public Sprite(ResourceMgr res, Bitmap pbitmap, int startX, int startY) {
        this(res, startX, startY);
        setBitmap(pbitmap);
    }

    /**
     * Writes the version marker, then the fields in a fixed order with y before x; restore must
     * read them in exactly this order.
     */
    public void save(ObjectOutputStream objOutStream) throws IOException {
        objOutStream.writeInt(version);
        objOutStream.writeInt(y);
        objOutStream.writeInt(x);
        objOutStream.writeInt(xSpeed);
        objOutStream.writeInt(ySpeed);
        objOutStream.writeInt(centerWidth);
        objOutStream.writeInt(centerHeight);
        objOutStream.writeInt(width);
        objOutStream.writeInt(height);
        objOutStream.writeInt(currentFrame);
        objOutStream.writeBoolean(isAlive);
        objOutStream.writeBoolean(isVisible);
        objOutStream.writeInt(power);
        objOutStream.writeInt(type);
    }

    public void restore(ObjectInputStream objInStream) throws OptionalDataException,
                                                              ClassNotFoundException, IOException {
        // skip the version marker
        objInStream.readInt();
        y = objInStream.readInt();
        x = objInStream.readInt();
        xSpeed = objInStream.readInt();
        ySpeed = objInStream.readInt();
        centerWidth = objInStream.readInt();
        centerHeight = objInStream.readInt();
        width = objInStream.readInt();
        height = objInStream.readInt();
        currentFrame = objInStream.readInt();
        isAlive = objInStream.readBoolean();
        isVisible = objInStream.readBoolean();
        power = objInStream.readInt();
        type = objInStream.readInt();
    }

    public void release() {
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Rect getBounds() {
        // The box is centred on the position: x=100 with width 58 gives centerWidth 29, so left 71
        // and right 129.
        return new Rect(x - centerWidth, y - centerHeight, x - centerWidth + width, y - centerHeight + height);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setX(int newX) {
        x = newX;
    }

    public void setY(int newY) {
        y = newY;
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        setBounds();
    }

    public void setResourceMgr(ResourceMgr res) {
        resourceMgr = res;
        paint = resourceMgr.spritePaint;
        resources = res.resources;
    }

    public void doUpdate() {
        // Dead sprites do not move; a live one moves by its speed once per call.
        if (isAlive) {
            x += xSpeed;
            y += ySpeed;
        }
    }

    public void doErase(Canvas canvas) {
        int cx = x - centerWidth;
        int cy = y - centerHeight;
        // REPLACE sets the clip to just this box, discarding any earlier clip, so later drawing on
        // this canvas is limited to it until the clip changes again.
        canvas.clipRect(cx, cy, width + cx, height + cy, Region.Op.REPLACE);
        canvas.drawRect(cx, cy, width + cx, height + cy, paint);
    }

    public void doDraw(Canvas canvas) {
        if (isAlive && isVisible() && bitmap != null) {
            int cx = x - centerWidth;
            int cy = y - centerHeight;
            canvas.clipRect(cx, cy, width + cx, height + cy, Region.Op.REPLACE);
            // Frames are stacked vertically; shifting the bitmap up by currentFrame*height puts
            // that frame inside the clip box, e.g. height 57 and frame 2 shifts it up 114 pixels.
            canvas.drawBitmap(bitmap, cx, cy - (currentFrame * height), paint);
        }
    }

    protected Bitmap loadBitmap(int resId) {
        // Renders the drawable into a new ARGB bitmap of its intrinsic size, so the same path
        // works for any Drawable type.
        Drawable bmp = resourceMgr.resources.getDrawable(resId);
        int w = bmp.getIntrinsicWidth();
        int h = bmp.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        bmp.setBounds(0, 0, w, h);

        bmp.draw(canvas);
        return bitmap;
    }

    protected void setBounds() {
        height = bitmap.getHeight();
        width = bitmap.getWidth();
        // Integer halves: an odd size such as 57 gives an offset of 28.
        centerWidth = width / 2;
        centerHeight = height / 2;
    }

    protected boolean collidesWith(Sprite sprite) {
        int dx = x - sprite.x;
        if (dx < 0) {
            dx *= -1;
        }
        int dy = y - sprite.y;
        if (dy < 0) {
            dy *= -1;
        }
        // Compares centres only, ignoring sizes: both distances must be under 16, so dx 15 hits
        // but dx 16 misses.
        if ((dx < 16) && (dy < 16)) {
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        // Tests only the centre point, with inclusive limits, so a sprite that is partly
        // off-screen still counts as visible while its centre is on the canvas.
        return (x <= resourceMgr.canvasWidth) && (x >= 0) &&
               (y <= resourceMgr.canvasHeight) && (y >= 0);
    }

    public void reset() {
        // Only clears isAlive; SpriteMgr.createSprite calls this before it sets position, speed
        // and isAlive.
        isAlive = false;
    }
}
