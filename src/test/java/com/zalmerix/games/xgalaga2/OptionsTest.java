/*
 * Checks the options screen's check boxes, and the settings menu of the mode picker and the game
 * screen, against the stored Preferences. Changes must survive the loss of the cached Preferences
 * object. Turning music or sound off must also act on the running music and sound managers.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.Menu;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void checkBoxesShowAndFlipTheStoredSettings() throws Exception {
		// Vibration starts on, so this toggle turns it off before the screen opens; the boxes must
		// then show sound and music on, and vibration and auto-fire off.
		TestHost.prefs().toggleVibe();
		XGalagaOptions options = Robolectric.buildActivity(XGalagaOptions.class).setup().get();
		CheckBox sound = options.findViewById(R.id.chkSound);
		CheckBox music = options.findViewById(R.id.chkMusic);
		CheckBox vibe = options.findViewById(R.id.chkVibe);
		CheckBox fire = options.findViewById(R.id.chkFire);
		assertTrue(sound.isChecked() && music.isChecked());
		assertFalse(vibe.isChecked() || fire.isChecked());

		// Each click flips exactly one stored setting.
		sound.performClick();
		vibe.performClick();
		fire.performClick();
		assertFalse(TestHost.prefs().isSoundOn());
		assertTrue(TestHost.prefs().isVibeOn() && TestHost.prefs().isAutoFireOn());
		// With Preferences' static ref set to null, the next prefs() call cannot reuse the old
		// object, so the checks that follow show the flipped values were stored.
		TestHost.set(Preferences.class, null, "ref", null);
		assertFalse(TestHost.prefs().isSoundOn());
		assertTrue(TestHost.prefs().isVibeOn() && TestHost.prefs().isAutoFireOn() && TestHost.prefs().isMusicOn());
	}

	@Test
	public void musicBoxStopsAndRestartsTheMusicAndSoundOffEmptiesTheQueue() throws Exception {
		XGalagaOptions options = Robolectric.buildActivity(XGalagaOptions.class).setup().get();
		MusicMgr musicMgr = MusicMgr.getSingletonObject(options);
		// The title music is started first, so unchecking music has a player to stop: mp becomes
		// null, and checking the box again gives a playing player.
		musicMgr.startMusic(R.raw.title);
		CheckBox music = options.findViewById(R.id.chkMusic);
		music.performClick();
		assertFalse(TestHost.prefs().isMusicOn());
		assertEquals(null, TestHost.get(musicMgr, "mp"));
		music.performClick();
		assertTrue(((MediaPlayer) TestHost.get(musicMgr, "mp")).isPlaying());

		SoundMgr soundMgr = SoundMgr.getSingletonObject(options);
		// index counts queued sounds: it is 1 after one addSound, and once sound is off, the next
		// addSound leaves it at 0.
		soundMgr.addSound(SoundMgr.SOUND_WARP);
		assertEquals(1, (int) TestHost.get(soundMgr, "index"));
		((CheckBox) options.findViewById(R.id.chkSound)).performClick();
		soundMgr.addSound(SoundMgr.SOUND_WARP);
		assertEquals(0, (int) TestHost.get(soundMgr, "index"));
	}

	/**
	 * Both screens must offer the same four setting items, titled from the current preferences,
	 * with titles refreshed when onPrepareOptionsMenu runs again.
	 */
	private void checkSettingsMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onPrepareOptionsMenu(menu));
		assertEquals(4, menu.size());
		assertEquals("Sound: ON", menu.findItem(R.id.menu_sound).getTitle().toString());
		assertEquals("Music: ON", menu.findItem(R.id.menu_music).getTitle().toString());
		assertEquals("Vibration: ON", menu.findItem(R.id.menu_vibration).getTitle().toString());
		assertEquals("Auto-fire: OFF", menu.findItem(R.id.menu_fire).getTitle().toString());

		// Selecting a setting item flips that setting and returns true.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_fire)));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_vibration)));
		assertTrue(TestHost.prefs().isAutoFireOn());
		assertFalse(TestHost.prefs().isVibeOn());
		activity.onPrepareOptionsMenu(menu);
		assertEquals("Auto-fire: ON", menu.findItem(R.id.menu_fire).getTitle().toString());
		assertEquals("Vibration: OFF", menu.findItem(R.id.menu_vibration).getTitle().toString());
		// An id that is not a setting item is left unhandled.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.mnuStart)));
		// back as they were, for the next screen
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_fire));
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_vibration));
	}

	@Test
	public void settingsMenuOfTheModePickerAndTheGameFlipsSettings() throws Exception {
		// The game screen is checked after the picker with the same starting values, which is why
		// checkSettingsMenu flips its two settings back at the end.
		checkSettingsMenu(Robolectric.buildActivity(XGalaga2Start.class).setup().get());
		checkSettingsMenu(TestHost.startGame(true, false));
	}
}
