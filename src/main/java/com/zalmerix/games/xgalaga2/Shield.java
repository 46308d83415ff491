/*
 * Shield sprite drawn from a four-frame strip; setBounds is called only after bitmap is assigned,
 * because it reads the bitmap's size.
 */
package com.zalmerix.games.xgalaga2;

class Shield extends AnimatedSprite {
    private static final int BITMAPID = R.drawable.shield;
    private static final int FRAME_COUNT = 4;
    private static final int FRAME_WIDTH = 58;
    private static final int FRAME_HEIGHT = 57;

    public Shield(ResourceMgr resourceMgr) {
        super(resourceMgr, 0, 0, FRAME_COUNT, FRAME_HEIGHT, FRAME_WIDTH, true);
        bitmap = loadBitmap(BITMAPID);
        setBounds();
    }
}
