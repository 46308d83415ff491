/*
 * Launches the app's launcher activity, which must be the XGalaga2 menu, and checks its five
 * buttons and its title music. It then checks the dialogs and score list that the buttons open and
 * the activities they start. setUp finds the launcher through the package manager instead of
 * naming the class, so the tests also fix which activity the manifest launches.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;

import com.scoreninja.adapter.ScoreNinjaAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private ActivityController<? extends Activity> controller;
	private XGalaga2 menu;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent names the launcher class, and the cast of controller.get() to XGalaga2
		// fails if any other activity launches.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		controller = Robolectric.buildActivity(launcher, launch).setup();
		menu = (XGalaga2) controller.get();
	}

	private void click(int id) {
		((Button) menu.findViewById(id)).performClick();
	}

	@Test
	public void launcherShowsTheMenuAndPlaysTheTitleMusic() throws Exception {
		for (int id : new int[] {R.id.mnuStart, R.id.mnuInstructions, R.id.mnuHelp, R.id.mnuScore,
				R.id.mnuOptions})
			assertTrue(((Button) menu.findViewById(id)).isShown());
		MediaPlayer mp = TestHost.get(MusicMgr.getSingletonObject(menu), "mp");
		assertTrue(mp.isPlaying());
		assertEquals(R.raw.title, shadowOf(mp).getSourceResId());
	}

	@Test
	public void theModePickerReleasesTheMenusPausedTitlePlayer() throws Exception {
		MusicMgr music = MusicMgr.getSingletonObject(menu);
		MediaPlayer menuPlayer = TestHost.get(music, "mp");
		click(R.id.mnuStart);
		controller.pause();
		// Creating the picker must release the menu's player, putting its shadow in END, while a
		// different player is now playing.
		Robolectric.buildActivity(XGalaga2Start.class).setup();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuPlayer).getState());
		assertTrue(((MediaPlayer) TestHost.get(music, "mp")).isPlaying());
	}

	@Test
	public void instructionsAndHelpOpenTheirDialogsAndOkClosesThem() {
		click(R.id.mnuInstructions);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.instruction_title), shadowOf(dlg).getTitle());
		// The neutral button is each dialog's OK; idleMain lets the dismissal finish before
		// isShowing is checked.
		dlg.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		TestHost.idleMain();
		assertTrue(!dlg.isShowing());

		click(R.id.mnuHelp);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.help_title), shadowOf(dlg).getTitle());
		dlg.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		TestHost.idleMain();
		assertTrue(!dlg.isShowing());
	}

	@Test
	public void scoresShowTheStoredScoreList() {
		// Two games' scores, stored as a challenge game's end stores them.
		ScoreNinjaAdapter scores = new ScoreNinjaAdapter(menu, XGalagaGame.appID, XGalagaGame.pvtKey);
		// Two scores are shown through the adapter, and the menu's list then holds exactly these
		// two, highest first: 5400 before 1200.
		scores.show(1200);
		scores.show(5400);
		click(R.id.mnuScore);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		CharSequence[] items = shadowOf(dlg).getItems();
		assertEquals(2, items.length);
		assertTrue(items[0].toString().endsWith("5400"));
		assertTrue(items[1].toString().endsWith("1200"));
	}

	@Test
	public void startAndOptionsOpenTheirScreens() {
		click(R.id.mnuStart);
		// Each click starts one activity, and these are read off the menu's shadow in order: the
		// mode picker first, then the options screen.
		assertEquals(XGalaga2Start.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		click(R.id.mnuOptions);
		assertEquals(XGalagaOptions.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
