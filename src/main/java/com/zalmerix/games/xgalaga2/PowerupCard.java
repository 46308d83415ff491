/*
 * Plays a card animation centred on the canvas. While the card is alive, each update moves one
 * frame forward. After the last frame the card stops being alive, waits for timer to drain, then
 * steps back to frame 0 and sets done. The timer counts down in doDraw, not in doUpdate, so the
 * pause is measured in draws. restore rebuilds the bitmap from the saved type.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;

class PowerupCard extends AnimatedSprite {

	public static final int C1ID = R.drawable.c1,
			C2ID = R.drawable.c2, C4ID = R.drawable.c4;

	private static final int FRAME_COUNT = 3, FRAME_HEIGHT = 138,
			FRAME_WIDTH = 246;

	public boolean done = false;

	Bitmap c1 = loadBitmap(R.drawable.c1);
	Bitmap c2 = loadBitmap(R.drawable.c2);
	Bitmap c3;
	Bitmap c4 = loadBitmap(R.drawable.c4);

	private int timer;

	public PowerupCard(ResourceMgr resourceMgr) {

		super(resourceMgr, 0, 0, FRAME_COUNT, FRAME_HEIGHT, FRAME_WIDTH, false);

		xSpeed = 0;
		ySpeed = 0;

	}

	// resets the card and picks the bitmap for the given card type
	public void createSprite(int type) {

		reset();

		// A type that matches none of the three IDs leaves the previous bitmap in place.
		switch (type) {

		case C1ID:

			setBitmap(c1);
			break;

		case C2ID:

			setBitmap(c2);
			break;

		case C4ID:

			setBitmap(c4);
			break;

		}

	}

	public void restore(ObjectInputStream objInStream) throws OptionalDataException,
			ClassNotFoundException, IOException {

		super.restore(objInStream);

		// Re-applies the bitmap for the restored type and resets the timer, position and flags.
		createSprite(type);

	}

	public void doUpdate() {
		
		if (!done) {

			// Once the last frame is reached, isAlive turns false, which starts the pause and then
			// the reverse playback.
			if (atSequenceEnd())
				isAlive = false;

			if (isAlive) {

				currentFrame++;

			} else {

				// Frames only step back after timer reaches 0. Starting from 175, that is after
				// about 175 draws.
				if (timer <= 0) {

					currentFrame--;

				}

				if (currentFrame <= 0)
					done = true;

			}

		}

	}

	public void doDraw(Canvas canvas) {
		
		if (bitmap == null || done)
			return;
		
		if (!isAlive)
			--timer;

		int x = this.x - centerWidth;
		int y = this.y - centerHeight;

		// REPLACE makes one frame-sized window around the centre the only drawable area.
		canvas.clipRect(x, y, width + x, height + y,
				Region.Op.REPLACE);

		// The strip is shifted up by currentFrame frame heights, so only the current frame lands
		// in the clip window. For example, frame 2 draws at y minus 2 * height.
		canvas.drawBitmap(bitmap, x, y - currentFrame * height,
				paint);


	}

	public void reset() {

		// Also called from createSprite, so every new card starts alive at frame-independent
		// centre with a full pause timer.
		timer = 175;
		done = false;
		isAlive = true;

		x = resourceMgr.canvasWidth / 2;
		y = resourceMgr.canvasHeight / 2;

	}
	
}
