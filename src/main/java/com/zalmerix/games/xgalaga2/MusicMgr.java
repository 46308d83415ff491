/*
 * Keeps one background-music player that loops the track chosen for a level and follows the
 * music-on preference. The shared instance registers itself as a preference listener when it is
 * created. release unregisters it, frees the player and clears the instance, so the next
 * getSingletonObject call builds a new one.
 */
package com.zalmerix.games.xgalaga2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

public final class MusicMgr implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static Context context;
	private static Preferences prefs;
	private MediaPlayer mp;
	private int trackId = 0;

	private static MusicMgr ref = null;

	private MusicMgr(Context _context) {
		context = _context;
		prefs = Preferences.getSingletonObject(context);
		prefs.getPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	public static synchronized MusicMgr getSingletonObject(Context context) {
		if (ref == null) {
			ref = new MusicMgr(context);
		}

		return ref;
	}

	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public void release() {
		prefs.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
		stopMusic();
		mp = null;
		ref = null;
	}

	public void startLevelMusic(int level) {
		int resId = getTrack(level);
		// Asking again for the current track resumes the existing player instead of rebuilding it.
		if (trackId == resId)
			playMusic();
		else
			startMusic(resId);
	}

	public void startMusic(int resId) {
		// The track is recorded even when music is off, so turning music on later starts it
		// through playMusic.
		trackId = resId; // set new track id
		if (prefs.isMusicOn()) { // check user music preference
			stopMusic();

			mp = MediaPlayer.create(context, resId);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setLooping(true);

			mp.start();
		}
	}

	/**
	 * Starts playing whatever is currently set as background music
	 */
	public void playMusic() {
		if (mp == null) {
			startMusic(trackId);
		} else if (!mp.isPlaying() && prefs.isMusicOn()) {
			mp.start();
		}
	}

	/**
	 * Pauses actively playing music
	 */
	public void pauseMusic() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	/**
	 * Stops music player
	 */
	public void stopMusic() {
		// A playing or paused player is stopped and released.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	private int getTrack(int level) {
		int r = R.raw.b1;

		// Levels 6, 12 and 18 use b1. Every other level uses level % 18: 0-6 give m1, 7-12 give m2
		// and 13-17 give m3. For example, level 24 gives 6 and therefore m1.
		if (level == 6 || level == 12 || level == 18)
			r = R.raw.b1;
		else {
			int nl = level % 18;

			if (nl <= 6)
				r = R.raw.m1;
			else if (nl > 6 && nl <= 12)
				r = R.raw.m2;
			else
				r = R.raw.m3;
		}

		return r;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
		if (Preferences.PREF_MUSICON.equals(key)) {
			if (prefs.isMusicOn())
				playMusic();
			else
				stopMusic();
		}
	}
}
