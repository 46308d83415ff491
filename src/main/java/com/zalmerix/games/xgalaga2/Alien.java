package com.zalmerix.games.xgalaga2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

/**
 * One alien of the 48 convoy slots. Its slot number fixes its convoy row and column; the other
 * fields are its entry delay, its path and position on it, its heading and the steps left on that
 * heading, and the flagship it escorts (-1 for none).
 */
class Alien extends Sprite {
	/**
	 * Fixed for the alien's life, so save and restore leave it alone and only the changing fields
	 * go to the stream.
	 */
	public final int alienNum;
	public int enterDelay;
	public int path;
	public int pathPos;
	public int direction;
	public int steer;
	public boolean entering;
	public int escorting;

	public Alien(ResourceMgr resourceMgr, int alienNum) {
		super(resourceMgr, 0, 0);
		this.alienNum = alienNum;
		// -1 means no flagship; leaving the default 0 would tie a new alien to slot 0.
		escorting = -1;
	}

	public int getAlienNum() {
		return alienNum;
	}

	/**
	 * The alien's own fields follow the Sprite fields, in the order restore reads them.
	 */
	public void save(ObjectOutputStream objOutStream) throws IOException {
		super.save(objOutStream);
		objOutStream.writeInt(enterDelay);
		objOutStream.writeInt(path);
		objOutStream.writeInt(pathPos);
		objOutStream.writeInt(direction);
		objOutStream.writeInt(steer);
		objOutStream.writeBoolean(entering);
		objOutStream.writeInt(escorting);
	}

	/**
	 * Reads the exact sequence save writes, so a field added to one must be added to the other at
	 * the same place, or every later value is misread.
	 */
	public void restore(ObjectInputStream objInStream) throws OptionalDataException,
			ClassNotFoundException, IOException {
		super.restore(objInStream);
		enterDelay = objInStream.readInt();
		path = objInStream.readInt();
		pathPos = objInStream.readInt();
		direction = objInStream.readInt();
		steer = objInStream.readInt();
		entering = objInStream.readBoolean();
		escorting = objInStream.readInt();
	}
}
