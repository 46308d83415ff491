/*
 * Checks that pausing the game activity writes an arcade save file, and that starting it again
 * without the new-game flag restores that game paused. Each test clears the singletons through
 * TestHost.setUp, starts the activity under Robolectric and reads private fields by reflection. To
 * resume, a test must start the activity, report the surface size and only then read the game
 * thread.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	private static XGalagaGame gameOf(GameThread t) throws Exception {
		// The activity is reached through the thread's resourceMgr field and that object's context
		// field.
		return (XGalagaGame) TestHost.get(TestHost.get(t, "resourceMgr"), "context");
	}

	private static GameThread resume(boolean challenge) throws Exception {
		// Passing false for newGame asks for a resume, and startGame waits for the restore thread
		// to remove the save file.
		XGalagaGame game = TestHost.startGame(false, challenge);
		TestHost.surface(game);
		return TestHost.thread(game);
	}

	@Test
	public void leavingAGameSavesItAndResumeBringsItBackPaused() throws Exception {
		GameThread t = TestHost.play(false, 6);
		TestHost.ticks(t, 150);
		Boss boss = TestHost.get(TestHost.get(t, "aliens"), "boss");
		// Each hit lands 20 pixels from the boss's left edge, with at most 100 tries, until its
		// state leaves NORMAL.
		for (int n = 0; boss.state == Boss.NORMAL && n < 100; n++)
			TestHost.hitBoss(t, 20);
		assertEquals(Boss.RIGHT, boss.state);
		Player player = TestHost.get(t, "player");
		player.setWeapon(Player.TRIPLESHOT);
		player.setShips(2);
		TestHost.set(t, "score", 12345);
		Sprite[] aliens = ((Aliens) TestHost.get(t, "aliens")).getSprites();
		Alien a = (Alien) aliens[20];
		int ax = a.x, ay = a.y, dir = a.direction;
		boolean entering = a.entering;

		gameOf(t).onPause();
		assertTrue(TestHost.saveFile(false).exists());

		// Clearing the singletons again keeps the resumed game from reusing the first game's
		// Preferences, MusicMgr and SoundMgr.
		TestHost.setUp();
		GameThread r = resume(false);
		// Restoring a game deletes its save file.
		assertFalse(TestHost.saveFile(false).exists());
		assertTrue(r.gamePaused());
		assertEquals(6, r.level);
		assertEquals(12345, (int) TestHost.get(r, "score"));
		Player p = TestHost.get(r, "player");
		assertEquals(2, p.numShips);
		assertEquals(Player.TRIPLESHOT, p.weapon);
		Alien b = (Alien) ((Aliens) TestHost.get(r, "aliens")).getSprites()[20];
		assertEquals(ax, b.x);
		assertEquals(ay, b.y);
		assertEquals(dir, b.direction);
		assertEquals(entering, b.entering);
		Boss rb = TestHost.get(TestHost.get(r, "aliens"), "boss");
		assertEquals(Boss.RIGHT, rb.state);
		assertEquals(boss.x, rb.x);
		assertEquals(rb.getBitmap().getWidth(), boss.getBitmap().getWidth());
	}

	@Test
	public void anArcadeGameThatIsOverIsSavedFromTheStartOfItsBlockWithNewShips() throws Exception {
		GameThread t = TestHost.play(false, 9);
		TestHost.loseAllShips(t);
		TestHost.tick(t);
		assertEquals(GameThread.GAME_OVER, t.gameState);
		gameOf(t).onPause();

		TestHost.setUp();
		GameThread r = resume(false);
		// For a lost game saved at level 9, the test expects a resume at level 7 with no score and
		// three ships.
		assertEquals(7, r.level);
		assertEquals(0, (int) TestHost.get(r, "score"));
		assertEquals(3, ((Player) TestHost.get(r, "player")).numShips);
	}

	@Test
	public void aChallengeGameThatIsNotRunningSavesNothing() throws Exception {
		XGalagaGame game = TestHost.startGame(true, true);
		game.onPause();
		assertFalse(TestHost.saveFile(true).exists());
	}

	@Test
	public void aNewGameDeletesTheSaveAndADamagedSaveIsCaught() throws Exception {
		// An empty file is enough to stand for a save, which a new game must delete.
		new FileOutputStream(TestHost.saveFile(false)).close();
		TestHost.startGame(true, false);
		assertFalse(TestHost.saveFile(false).exists());

		// A save holding only two ints must not stop the game, which still starts running and
		// paused. Built directly, the activity gets no wait from startGame, so the sleep gives its
		// restore thread time.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(TestHost.saveFile(false)));
		out.writeInt(1);
		out.writeInt(3);
		out.close();
		XGalagaGame game = Robolectric.buildActivity(XGalagaGame.class,
				new Intent().putExtra("NewGame", false).putExtra("Mode", false)).setup().get();
		Thread.sleep(300);
		TestHost.surface(game);
		GameThread t = TestHost.thread(game);
		assertEquals(GameThread.GAME_RUNNING, t.gameState);
		assertTrue(t.gamePaused());
		assertTrue(TestHost.saveFile(false).exists());
	}
}
