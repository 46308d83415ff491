/*
 * Gives Sprite a frame counter: each update moves the sprite by its speed and steps one frame. A
 * non-repeating sprite dies on reaching totalFrames, while a repeating one wraps back to frame 0.
 * Drawing is skipped while the sprite is dead or invisible. save and restore add three fields
 * after the Sprite state, in one fixed order.
 */
package com.zalmerix.games.xgalaga2;

import android.graphics.Canvas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

class AnimatedSprite extends Sprite {
	protected boolean isRepeating; // is the sprite an animation that repeats?  As in, does it keep animation after the last frame?
	protected boolean isStopped;
	protected int totalFrames;	// total number of frames in the sprite
	
	/**
	 * The frame height comes before the width in the argument list. The sprite starts at frame 0
	 * and stopped.
	 */
	public AnimatedSprite (ResourceMgr resourceMgr, int x, int y, int numFrames, int frameHeight, int frameWidth, boolean repeating) {
		super (resourceMgr, x, y);
		
		totalFrames = numFrames;
		height = frameHeight;
		width = frameWidth;
		currentFrame = 0;
		isStopped = true;
		isRepeating = repeating;
	}
	
	public void doErase(Canvas canvas) {
	}
	
	public boolean isStopped() {
		return isStopped;
	}
	
	public boolean atSequenceEnd() {
		return (currentFrame == totalFrames && !isRepeating);
	}
	
	protected void setBounds() {
		centerWidth = width/2;
		centerHeight = height/2;
	}
	
	public void doUpdate() {
		if (!isAlive)
			return;
		
		x += xSpeed;
		y += ySpeed;
		currentFrame++;
		// With 5 frames and no repeat, frames 0 to 4 show. The update that reaches 5 kills the
		// sprite, and the wrap below then sets the frame back to 0.
		if (currentFrame == totalFrames && !isRepeating) // if frame matches total frame count and no repeat, kill the sprite
		{
			if(!isRepeating)
			isAlive = false;
		}

		// Keeps the index within 0..totalFrames-1, and a negative index goes to the last frame.
		if (currentFrame > totalFrames - 1) {
			currentFrame = 0;
		} else if (currentFrame < 0) {
			currentFrame = totalFrames - 1;
		}

	}
	
	public void doDraw(Canvas c) {
		if (!isAlive)
			return;
		if(!isVisible())
			return;
		super.doDraw(c);
	}
	
	public void save(ObjectOutputStream objOutStream) throws IOException { 
		super.save(objOutStream);
		objOutStream.writeBoolean(isRepeating);
		objOutStream.writeBoolean(isStopped);
		objOutStream.writeInt(totalFrames);
	}
	
	public void restore(ObjectInputStream objInStream) throws OptionalDataException, ClassNotFoundException, IOException {
		// Reads in the same order that save writes, so both must change together.
		super.restore(objInStream);
		isRepeating = objInStream.readBoolean();
		isStopped = objInStream.readBoolean();
		totalFrames = objInStream.readInt();
	}
	
	public void reset() {
		currentFrame = 0;
		isStopped = false;
	}
}
