/*
 * Checks the sound, music and vibration that play causes, using Robolectric shadows of SoundPool,
 * MediaPlayer and Vibrator. It also checks that switching a setting off in Preferences silences
 * that effect. The sound and music managers come from their getSingletonObject accessors, and
 * their private players are read by field name.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	/**
	 * Sends SPACE straight to the thread with no up event, so fire stays held during the 5 ticks
	 * that follow and during any later ticks.
	 */
	private static void fire(GameThread t) throws Exception {
		t.doKeyDown(KeyEvent.KEYCODE_SPACE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		TestHost.ticks(t, 5);
	}

	@Test
	public void shotsPlayTheirSoundOnlyWhileSoundIsOn() throws Exception {
		GameThread t = TestHost.play(false, 1);
		SoundPool pool = TestHost.get(SoundMgr.getSingletonObject(null), "soundPool");
		fire(t);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.firetorp));

		// The record of played sounds is cleared so that only shots after the sound toggle count;
		// with fire still held, the 20 ticks would play firetorp again if sound were on.
		shadowOf(pool).clearPlayed();
		TestHost.prefs().toggleSound();
		TestHost.ticks(t, 20);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.firetorp));
	}

	@Test
	public void levelMusicFollowsTheLevelAndBossLevels() throws Exception {
		TestHost.play(false, 1);
		MusicMgr musicMgr = MusicMgr.getSingletonObject(null);
		MediaPlayer mp = TestHost.get(musicMgr, "mp");
		// Level 1 plays m1, level 6 plays b1 and level 14 plays m3; mp is read again after each
		// startLevelMusic call, because the field may then hold a different player.
		assertEquals(R.raw.m1, shadowOf(mp).getSourceResId());
		musicMgr.startLevelMusic(6);
		mp = TestHost.get(musicMgr, "mp");
		assertEquals(R.raw.b1, shadowOf(mp).getSourceResId());
		musicMgr.startLevelMusic(14);
		mp = TestHost.get(musicMgr, "mp");
		assertEquals(R.raw.m3, shadowOf(mp).getSourceResId());
		assertTrue(mp.isPlaying());
	}

	@Test
	public void hitsVibrateOnlyWhileVibrationIsOn() throws Exception {
		GameThread t = TestHost.play(false, 1);
		Player player = TestHost.get(t, "player");
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The ship is its own cause of destruction here, and each hit vibrates for 60 ms while
		// vibration is on.
		player.destroyShip(player);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(60, shadowOf(vibrator).getMilliseconds());

		// After vibration is turned off and the first vibration is cancelled, the second hit still
		// costs power, leaving 1 of the starting 3 after two hits, but it does not vibrate.
		TestHost.prefs().toggleVibe();
		vibrator.cancel();
		player.destroyShip(player);
		assertEquals(1, player.power);
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
