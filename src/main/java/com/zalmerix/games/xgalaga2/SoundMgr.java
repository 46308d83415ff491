/*
 * Queues sound effects during a frame and plays them together from one SoundPool, with playback
 * gated by the sound preference. The single shared instance loads every effect when it is created
 * and stores the ids the pool returns in the public SOUND_ fields, so those fields hold usable ids
 * only after getSingletonObject has run. It listens for preference changes to keep its on/off flag
 * current, and release stops listening and frees the pool.
 */
package com.zalmerix.games.xgalaga2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 *Handles multiple sounds for the game.
 */
public final class SoundMgr implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static SoundMgr ref;
    private static SoundPool soundPool;
    private static AudioManager mgr;
    private static Context context;
    private static Preferences prefs;
    public static int SOUND_EXPLOSION = 0;
    public static int SOUND_EEXPLOSION = 1;
    public static int SOUND_HPEXPLOSION = 2;
    public static int SOUND_PRIZE = 3;
    public static int SOUND_PRIZEWEP = 4;
    public static int SOUND_FIRETORP = 5;
    public static int SOUND_FIREMISSLE = 6;
    public static int SOUND_SHIELD = 7;
    public static int SOUND_TORPHIT = 8;
    public static int SOUND_SMART = 9;
    public static int SOUND_WARP = 10;
    /**
     * Caps both the pool's simultaneous streams and the number of sounds queued before the next
     * playSounds call.
     */
    private static int MAXSOUNDS = 20;
    private boolean playSounds = true;
    private float streamVolumeCurrent, streamVolumeMax, volume;
    private int sounds[];
    private int index;

    private SoundMgr(Context context) {
        this.context = context;
        prefs = Preferences.getSingletonObject(context);
        prefs.getPreferences().registerOnSharedPreferenceChangeListener(this);
        playSounds = prefs.isSoundOn();
        loadSounds();
        sounds = new int[MAXSOUNDS];
        index = 0;
    }

    /**
     *Returns the single instance, creating it on first use.
     */
    public static synchronized SoundMgr getSingletonObject(Context c) {
        if (null == ref) {
            ref = new SoundMgr(c);
        }
        return ref;
    }

    /**
     *Preventing it from cloning.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     *Release the sound pool if not already done...
     */
    public void release() {
        // Clearing ref lets getSingletonObject build a fresh manager, which reloads all sounds.
        ref = null;
        prefs.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (null != soundPool) {
            soundPool.release();
            soundPool = null;
            mgr = null;

        }
    }

    public void addSound(int soundID) {
        // With sound off the queue is emptied and the request ignored, so nothing stale plays once
        // sound is turned back on.
        if (playSounds == false) {
            index = 0;
            return;
        }
        // Requests past MAXSOUNDS are dropped, so a 21st sound queued before the next playSounds
        // call is lost.
        if (index < MAXSOUNDS) {
            sounds[index++] = soundID;
        }
    }

    public void playSounds() {
        if (true == playSounds) {
            streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Scales playback to the media stream's current level, e.g. current 5 of max 15 gives
            // volume 0.333 on both channels.
            volume = streamVolumeCurrent / streamVolumeMax;
            for (int i = 0; i < index; i++) {
                soundPool.play(sounds[i], volume, volume, 1, 0, 1.0f);
            }
            // Emptying the queue after playing makes each queued sound play once.
            index = 0;
        } else {
            return;
        }
    }

    private void loadSounds() {
        soundPool = new SoundPool(MAXSOUNDS, AudioManager.STREAM_MUSIC, 100);
        // Each load returns the pool's own id, which replaces the default index held in the public
        // field.
        SOUND_EXPLOSION = soundPool.load(context, R.raw.explosion, 1);
        SOUND_EEXPLOSION = soundPool.load(context, R.raw.eexplode, 1);
        SOUND_HPEXPLOSION = soundPool.load(context, R.raw.hpexplode, 1);
        SOUND_PRIZE = soundPool.load(context, R.raw.ddloo, 1);
        SOUND_PRIZEWEP = soundPool.load(context, R.raw.ddloo1, 1);
        SOUND_FIRETORP = soundPool.load(context, R.raw.firetorp, 1);
        SOUND_FIREMISSLE = soundPool.load(context, R.raw.firemissle, 1);
        SOUND_SHIELD = soundPool.load(context, R.raw.shield, 1);
        SOUND_TORPHIT = soundPool.load(context, R.raw.torphit, 1);
        SOUND_SMART = soundPool.load(context, R.raw.smart, 1);
        SOUND_WARP = soundPool.load(context, R.raw.warp, 1);
        mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Any key change rereads the sound flag; the key itself is not checked.
        playSounds = prefs.isSoundOn();

    }
}
