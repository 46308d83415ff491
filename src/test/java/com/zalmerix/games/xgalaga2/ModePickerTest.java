/*
 * Checks the mode picker screen. Whether each resume button appears depends on a save file for
 * that mode. Each button must show the running loading animation and then start the game activity
 * with the NewGame and Mode extras for its choice. setUp only builds the controller, and each test
 * runs setup itself, so a save file can be created before the screen first looks for one.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModePickerTest {
	private ActivityController<XGalaga2Start> controller;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		controller = Robolectric.buildActivity(XGalaga2Start.class);
	}

	/** Clicks a mode button and checks the game it starts: NewGame and Mode (true for challenge). */
	private void click(int id, boolean newGame, boolean challenge) throws Exception {
		XGalaga2Start picker = controller.get();
		picker.findViewById(id).performClick();
		ImageView loading = picker.findViewById(R.id.ivLoading);
		assertTrue(loading.isShown());
		assertTrue(((AnimationDrawable) loading.getBackground()).isRunning());
		Intent started = null;
		// The game activity starts some time after the click, so this polls the shadow every 10
		// ms, for up to about 5 seconds.
		for (int n = 0; started == null && n < 500; n++) {
			Thread.sleep(10);
			started = shadowOf(picker).getNextStartedActivity();
		}
		assertEquals(XGalagaGame.class.getName(), started.getComponent().getClassName());
		// Each default is the opposite of the expected value, so a missing extra fails the check
		// instead of passing by default.
		assertEquals(newGame, started.getBooleanExtra("NewGame", !newGame));
		assertEquals(challenge, started.getBooleanExtra("Mode", !challenge));
	}

	private int visibility(int id) {
		return controller.get().findViewById(id).getVisibility();
	}

	@Test
	public void newGamesStartWithTheirModeAndNoResumeWithoutASave() throws Exception {
		controller.setup();
		assertEquals(View.GONE, visibility(R.id.mnuArcadeResume));
		assertEquals(View.GONE, visibility(R.id.mnuChallengeResume));
		click(R.id.mnuArcade, true, false);

		// Pause, stop and restart bring the same picker back to the front, as after returning from
		// a game, and the challenge button is then clicked on it.
		controller.pause().stop().restart();
		click(R.id.mnuChallenge, true, true);
	}

	@Test
	public void aSaveFileShowsOnlyItsResumeWhichResumesThatMode() throws Exception {
		// An empty file is enough: only the challenge resume button shows.
		new FileOutputStream(TestHost.saveFile(true)).close();
		controller.setup();
		assertEquals(View.GONE, visibility(R.id.mnuArcadeResume));
		assertEquals(View.VISIBLE, visibility(R.id.mnuChallengeResume));
		click(R.id.mnuChallengeResume, false, true);

		// The file is moved to the other mode and the picker restarted, and the arcade resume
		// button then shows instead; so the check runs on restart as well as on create.
		TestHost.saveFile(true).delete();
		new FileOutputStream(TestHost.saveFile(false)).close();
		controller.pause().stop().restart();
		assertEquals(View.VISIBLE, visibility(R.id.mnuArcadeResume));
		assertEquals(View.GONE, visibility(R.id.mnuChallengeResume));
		click(R.id.mnuArcadeResume, false, false);
	}
}
