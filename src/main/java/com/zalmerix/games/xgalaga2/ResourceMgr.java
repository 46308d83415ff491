/*
 * Bundles state shared by game objects: canvas size, a random generator, level flags, and preset
 * paints (white text at sizes 15, 10 and 30, plus a black fill for sprites). It also routes
 * feedback: vibration reaches the system vibrator only when the vibration preference is on, and
 * sounds are queued on the shared SoundMgr rather than played at once.
 */
package com.zalmerix.games.xgalaga2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;

import java.util.Random;

class ResourceMgr {
    public double speedFactor;
    public Context context;
    public int currentLevel;
    public int displayLevel;
    public Paint resetPaint;
    public Paint scorePaint;
    public Paint generalPaint;
    public Paint spritePaint;
    public int canvasWidth;
    public int canvasHeight;
    public Resources resources;
    public Random random;
    public boolean isBossLevel;
    public int MUSIC_1;
    public int MUSIC_2;
    private Vibrator vibrator;
    private Preferences prefs;
    private SoundMgr soundMgr;

    public ResourceMgr(Context context, Resources res, int w, int h) {
        this.context = context;
        resources = res;
        canvasHeight = h;
        canvasWidth = w;
        random = new Random();
        scorePaint = new Paint();
        scorePaint.setARGB(255, 255, 255, 255);
        scorePaint.setTextSize(15);
        scorePaint.setAntiAlias(true);
        scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        resetPaint = new Paint();
        resetPaint.setARGB(255, 255, 255, 255);
        resetPaint.setTextSize(10);
        resetPaint.setAntiAlias(true);
        resetPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        generalPaint = new Paint();
        generalPaint.setARGB(255, 255, 255, 255);
        generalPaint.setTextSize(30);
        generalPaint.setAntiAlias(true);
        generalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        spritePaint = new Paint();
        spritePaint.setColor(Color.BLACK);
        spritePaint.setStyle(Paint.Style.FILL);
        // SoundMgr is a singleton, so every ResourceMgr shares one sound queue and one pool.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        soundMgr = SoundMgr.getSingletonObject(context);
        isBossLevel = false;
        loadSettings();
    }

    public void vibrate(long msec) {
        if (true == prefs.isVibeOn()) {
            vibrator.vibrate(msec);
        }
    }

    public void playSound(int soundID) {
        // Only queues the id; the sound is heard when SoundMgr.playSounds drains the queue, and
        // the request is dropped if the queue is full or sound is off.
        soundMgr.addSound(soundID);
    }

    private void loadSettings() {
        prefs = Preferences.getSingletonObject(context);
    }

    public void release() {
        // Releasing the shared SoundMgr also clears its singleton reference, so the next
        // getSingletonObject call builds a new one.
        random = null;
        soundMgr.release();
    }
}
