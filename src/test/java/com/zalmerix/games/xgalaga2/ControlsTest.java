/*
 * Drives the game view with key, trackball and touch input, then checks how the player ship's x,
 * the thread's btnFire flag, the number of live torpedoes, the pause state and the game state
 * respond. setUp builds a fresh game for each test and reads its thread and player by field name
 * through TestHost. The tests therefore check the thread's own fields instead of drawn output, and
 * every test works on that one Player object.
 */
package com.zalmerix.games.xgalaga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	private XGalagaGame game;
	private GameView view;
	private GameThread t;
	private Player player;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		game = TestHost.startGame(true, false);
		view = TestHost.view(game);
		t = view.getThread();
		TestHost.surface(game);
		player = TestHost.get(t, "player");
	}

	/**
	 * Sends a down event and then an up event for one key, and returns only whether the down event
	 * was handled; a held state such as btnFire is always released before the helper returns.
	 */
	private boolean key(int code) {
		boolean handled = view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		return handled;
	}

	private static MotionEvent motion(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/**
	 * The torpedo pool keeps its dead sprites, so this counts live ones instead of using the array
	 * length.
	 */
	private int liveTorps() {
		int n = 0;
		for (Sprite s : player.torps.getSprites())
			if (s.isAlive)
				n++;
		return n;
	}

	@Test
	public void keysMoveTheShipAndFireWhileHeld() throws Exception {
		// Each press moves the ship 8 pixels: Q and DPAD_LEFT move it left (x, then x - 8, then x
		// - 16), and W and DPAD_RIGHT move it right, which brings it back to x.
		int x = player.x;
		key(KeyEvent.KEYCODE_Q);
		assertEquals(x - 8, player.x);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(x - 16, player.x);
		key(KeyEvent.KEYCODE_W);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(x, player.x);

		// SPACE, DPAD_CENTER and SEARCH each act as fire: the down event is handled and sets
		// btnFire, and the up event is handled and clears it.
		for (int code : new int[] {KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_SEARCH}) {
			assertTrue(view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
			assertTrue((Boolean) TestHost.get(t, "btnFire"));
			assertTrue(view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code)));
			assertFalse((Boolean) TestHost.get(t, "btnFire"));
		}
		// This time no up event follows, so fire stays held and exactly one torpedo is alive after
		// 5 ticks; BACK is the one key tried that the view leaves unhandled.
		view.onKeyDown(KeyEvent.KEYCODE_SPACE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		TestHost.ticks(t, 5);
		assertEquals(1, liveTorps());
		assertFalse(key(KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void trackballAndTouchMoveAndFire() throws Exception {
		int x = player.x;
		// A trackball move of -0.5 in x is one 8-pixel step left, and +0.5 is one step right.
		assertTrue(view.onTrackballEvent(motion(MotionEvent.ACTION_MOVE, -0.5f, 0)));
		assertEquals(x - 8, player.x);
		view.onTrackballEvent(motion(MotionEvent.ACTION_MOVE, 0.5f, 0));
		assertEquals(x, player.x);
		view.onTrackballEvent(motion(MotionEvent.ACTION_DOWN, 0, 0));
		assertTrue((Boolean) TestHost.get(t, "btnFire"));
		view.onTrackballEvent(motion(MotionEvent.ACTION_UP, 0, 0));
		assertFalse((Boolean) TestHost.get(t, "btnFire"));

		// A touch moves the ship straight to the touch x (300 and then 120 give 120) and fires
		// while held, so one torpedo is alive after 5 ticks; lifting the touch returns false and
		// clears btnFire.
		assertTrue(view.onTouchEvent(motion(MotionEvent.ACTION_DOWN, 300, 700)));
		assertTrue(view.onTouchEvent(motion(MotionEvent.ACTION_MOVE, 120, 700)));
		assertEquals(120, player.x);
		TestHost.ticks(t, 5);
		assertEquals(1, liveTorps());
		assertFalse(view.onTouchEvent(motion(MotionEvent.ACTION_UP, 120, 700)));
		assertFalse((Boolean) TestHost.get(t, "btnFire"));
	}

	@Test
	public void autoFireFiresWithoutInput() throws Exception {
		// toggleFire turns on the stored auto-fire setting, which the running thread picks up
		// without any input event.
		TestHost.prefs().toggleFire();
		TestHost.ticks(t, 5);
		assertEquals(1, liveTorps());
	}

	@Test
	public void focusLossPausesAndAnyKeyResumes() throws Exception {
		// Losing window focus pauses the thread, and while paused, ticks leave alien slot 1's
		// entry delay unchanged.
		view.onWindowFocusChanged(false);
		assertTrue(t.gamePaused());
		Alien a = (Alien) ((Aliens) TestHost.get(t, "aliens")).getSprites()[1];
		int delay = a.enterDelay;
		TestHost.ticks(t, 3);
		assertEquals(delay, a.enterDelay);
		// The first key after a pause only resumes the game: Q would normally move the ship 8
		// pixels left, but x stays where it was.
		int x = player.x;
		assertTrue(key(KeyEvent.KEYCODE_Q));
		assertFalse(t.gamePaused());
		assertEquals(x, player.x);
	}

	@Test
	public void anyKeyAtGameOverStartsANewGame() throws Exception {
		// The score is set to 900 so that the later check for 0 shows the restart really resets
		// it.
		TestHost.set(t, "score", 900);
		TestHost.loseAllShips(t);
		TestHost.tick(t);
		assertEquals(GameThread.GAME_OVER, t.gameState);
		// Any key at game over, here A, starts a new game on the same thread at level 1 with 3
		// ships and a score of 0.
		assertTrue(key(KeyEvent.KEYCODE_A));
		assertEquals(GameThread.GAME_RUNNING, t.gameState);
		assertEquals(3, player.numShips);
		assertEquals(0, (int) TestHost.get(t, "score"));
		assertEquals(1, t.level);
	}
}
