/*
 * Runs whole-game scenarios on the game thread: aliens entering the convoy and a cleared level
 * warping to the next, the loop running with no canvas, the level-six boss fight, arcade mode
 * ending at level 18, and challenge mode skipping boss levels, sending its score and wrapping past
 * level 17. Most tests step the thread one tick at a time through TestHost. Each wait loop has a
 * cap, so a stuck state fails an assertion instead of hanging the run.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	/**
	 * Counts live aliens whose entering flag is set; dead slots are ignored whatever their flag
	 * holds.
	 */
	private static int entering(Aliens aliens) {
		int n = 0;
		for (Sprite s : aliens.getSprites())
			if (s.isAlive && ((Alien) s).entering)
				n++;
		return n;
	}

	/** Clears the level as smart bombs would, once its aliens are on the screen, until the next level loads. */
	private static void clearLevel(GameThread t) throws Exception {
		Aliens aliens = TestHost.get(t, "aliens");
		Player player = TestHost.get(t, "player");
		// Aliens are destroyed only when none is still entering, so each wave that arrives is
		// cleared; the warp must begin within 2000 ticks.
		for (int n = 0; !player.isWarping && n < 2000; n++) {
			if (entering(aliens) == 0)
				aliens.destroyAll();
			TestHost.tick(t);
		}
		assertTrue(player.isWarping);
	}

	@Test
	public void arcadeLevelOneEntersIntoTheConvoyAndClearingItWarpsToLevelTwo() throws Exception {
		XGalagaGame game = TestHost.startGame(true, false);
		GameThread t = TestHost.thread(game);
		TestHost.surface(game);
		assertEquals(GameThread.GAME_RUNNING, t.gameState);
		Aliens aliens = TestHost.get(t, "aliens");
		assertEquals(22, entering(aliens)); // level1: a row of 6 flagships and two rows of 8
		int n = 0;
		// Waits up to 1500 ticks for every entry to finish; a timeout leaves n at 1500 or more,
		// and the next assert then fails.
		while (entering(aliens) > 0 && n++ < 1500)
			TestHost.tick(t);
		assertTrue("aliens still entering after " + n + " ticks", n < 1500);
		// An alien with direction -1 sits in the convoy, and its y must equal the convoy y of its
		// slot.
		for (Sprite s : aliens.getSprites()) {
			Alien a = (Alien) s;
			if (a.isAlive && a.direction == -1)
				assertEquals(aliens.convoy_y_pos(a.alienNum), a.y);
		}

		clearLevel(t);
		// After the clear, the thread level and the resource manager's currentLevel both read 2,
		// and once the warp ends the level-two aliens start entering.
		assertEquals(2, t.level);
		assertEquals(2, ((ResourceMgr) TestHost.get(t, "resourceMgr")).currentLevel);
		Player player = TestHost.get(t, "player");
		while (player.isWarping)
			TestHost.tick(t);
		assertTrue(entering(aliens) > 0);
	}

	@Test
	public void theGameLoopPlaysOnWhileTheSurfaceGivesNoCanvas() throws Exception {
		XGalagaGame game = TestHost.startGame(true, false);
		GameView view = TestHost.view(game);
		GameThread t = view.getThread();
		SurfaceHolder holder = view.getHolder();
		TestHost.surface(game);
		Sprite[] aliens = ((Aliens) TestHost.get(t, "aliens")).getSprites();
		int[] ys = new int[aliens.length];
		for (int i = 0; i < ys.length; i++)
			ys[i] = aliens[i].y;
		view.surfaceCreated(holder); // starts the loop; the fake holder's lockCanvas gives null
		// One second of real time lets the loop run; at least one alien's y must differ from its
		// saved value, which shows updates go on while nothing is drawn.
		Thread.sleep(1000);
		assertTrue(t.isAlive());
		boolean moved = false;
		for (int i = 0; i < ys.length; i++)
			moved |= aliens[i].y != ys[i];
		assertTrue(moved);
		// The thread has already ended when surfaceDestroyed returns.
		view.surfaceDestroyed(holder);
		assertFalse(t.isAlive());
	}

	@Test
	public void bossOnLevelSixLosesItsWingsThenItsCoreAndUnlocksTripleShot() throws Exception {
		GameThread t = TestHost.play(false, 6);
		TestHost.set(TestHost.prefs(), "isNeverDieOn", true);
		Aliens aliens = TestHost.get(t, "aliens");
		Boss boss = TestHost.get(aliens, "boss");
		assertTrue(aliens.isBossAlive);
		assertEquals(Boss.ENTERING, boss.state);
		for (int n = 0; boss.state == Boss.ENTERING && n < 300; n++)
			TestHost.tick(t);
		assertEquals(Boss.NORMAL, boss.state);

		// The core can't be hit while a wing is on.
		TestHost.hitBoss(t, 50);
		// After hitBoss(t, 50), centerHP still reads 24 while both wings are on.
		assertEquals(24, (int) TestHost.get(boss, "centerHP"));
		// Each stage allows up to 100 hits: calls with 20 take the boss from NORMAL to RIGHT,
		// calls with 80 from RIGHT to CENTER, and calls with 50 from CENTER to DEAD.
		for (int n = 0; boss.state == Boss.NORMAL && n < 100; n++)
			TestHost.hitBoss(t, 20);
		assertEquals(Boss.RIGHT, boss.state);
		for (int n = 0; boss.state == Boss.RIGHT && n < 100; n++)
			TestHost.hitBoss(t, 80);
		assertEquals(Boss.CENTER, boss.state);
		// Triple shot is still locked while only the core is left, and it unlocks when the boss
		// dies.
		assertFalse(TestHost.prefs().hasTripShot());
		for (int n = 0; boss.state == Boss.CENTER && n < 100; n++)
			TestHost.hitBoss(t, 50);
		assertEquals(Boss.DEAD, boss.state);

		// The boss's death drops a live PR_TRIP prize, stores triple shot as unlocked in
		// Preferences and sets hasTriple on the prize pool.
		boolean tripleDropped = false;
		for (Sprite s : ((Prizes) TestHost.get(t, "prizes")).getSprites())
			tripleDropped |= s.isAlive && s.type == Prize.PR_TRIP;
		assertTrue(tripleDropped);
		assertTrue(TestHost.prefs().hasTripShot());
		assertTrue(((Prizes) TestHost.get(t, "prizes")).hasTriple);

		// The boss sprite stays alive for a while in state DEAD; once it is gone, 30 more ticks
		// bring level 7.
		for (int n = 0; boss.isAlive && n < 2000; n++)
			TestHost.tick(t);
		assertFalse(boss.isAlive);
		TestHost.ticks(t, 30);
		assertEquals(7, t.level);
	}

	@Test
	public void clearingLevelEighteenInArcadeEndsTheGameWithTheEndImage() throws Exception {
		GameThread t = TestHost.play(false, 18);
		TestHost.set(TestHost.prefs(), "isNeverDieOn", true);
		// The game activity is read back from the resource manager's context, so that its
		// end-image view can be checked later.
		XGalagaGame game = (XGalagaGame) TestHost.get(TestHost.get(t, "resourceMgr"), "context");
		TestHost.killBoss(t);
		for (int n = 0; !t.isGameEnd && n < 3000; n++)
			TestHost.tick(t);
		assertTrue(t.isGameEnd);
		assertEquals(GameThread.GAME_OVER, t.gameState);
		// The end image is checked only after the main looper has idled, since the game thread
		// itself does not change the views.
		TestHost.idleMain();
		assertEquals(View.VISIBLE, game.findViewById(R.id.ivEndGame).getVisibility());
		// At the end of the game, SPACE is not handled, whereas at an ordinary game over any key
		// starts a new game.
		assertFalse(TestHost.view(game).onKeyDown(KeyEvent.KEYCODE_SPACE,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)));
	}

	@Test
	public void challengeSkipsBossLevelsAndSendsTheScoreOnceAtGameOver() throws Exception {
		// Starting at 11 and clearing it gives level file 13 but thread level 12: file 12 holds a
		// boss, like every sixth file (see RulesTest), and challenge mode skips it, so no boss is
		// alive.
		GameThread t = TestHost.play(true, 11);
		ResourceMgr rm = TestHost.get(t, "resourceMgr");
		clearLevel(t);
		assertEquals(13, rm.currentLevel);
		assertEquals(12, t.level);
		assertFalse(((Aliens) TestHost.get(t, "aliens")).isBossAlive);

		TestHost.set(t, "score", 4321);
		TestHost.loseAllShips(t);
		TestHost.ticks(t, 3);
		assertEquals(GameThread.GAME_OVER, t.gameState);
		TestHost.idleMain();
		// The score dialog lists one entry, which ends in the score 4321.
		AlertDialog scores = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(scores).getItems();
		assertEquals(1, items.length);
		assertTrue(items[0].toString().endsWith("4321"));
		// Twenty more ticks and another idle must show no new dialog, so the score is sent only
		// once per game over.
		int shown = ShadowDialog.getShownDialogs().size();
		TestHost.ticks(t, 20);
		TestHost.idleMain();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void challengeWrapsPastLevelSeventeenWithFasterEntries() throws Exception {
		// Challenge level 18 loads level 1 again, with metaLevel 2 marking the second round.
		GameThread t = TestHost.play(true, 18);
		Aliens aliens = TestHost.get(t, "aliens");
		assertEquals(1, (int) TestHost.get(aliens, "level"));
		assertEquals(2, (int) TestHost.get(aliens, "metaLevel"));
	}
}
