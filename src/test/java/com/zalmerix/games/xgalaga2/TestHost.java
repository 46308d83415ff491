package com.zalmerix.games.xgalaga2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the host's part for the tests: the media the players load, fresh singletons, the surface
 * callbacks and the game loop's ticks.
 */
final class TestHost {
	/**
	 * The surface size reported to the game, also used for the offscreen canvas.
	 */
	static final int WIDTH = 480, HEIGHT = 800;
	/**
	 * One offscreen bitmap that every tick draws into.
	 */
	private static final Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));

	private TestHost() {
	}

	static void setUp() throws Exception {
		// Every source reports 1000 ms of media and no preparation delay, so the shadow player can
		// load the game's music and sounds.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// These are static fields, so a null target works; nulling them gives each test fresh
		// singletons.
		for (Class<?> c : new Class<?>[] {Preferences.class, MusicMgr.class, SoundMgr.class})
			set(c, null, "ref", null);
	}

	static Preferences prefs() {
		return Preferences.getSingletonObject(RuntimeEnvironment.getApplication());
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		return (T) field(o.getClass(), name).get(o);
	}

	static void set(Class<?> c, Object o, String name, Object value) throws Exception {
		field(c, name).set(o, value);
	}

	static void set(Object o, String name, Object value) throws Exception {
		set(o.getClass(), o, name, value);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		// Walks up the superclasses so inherited private fields are found too; only after Object
		// is NoSuchFieldException thrown.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static File saveFile(boolean challenge) {
		return RuntimeEnvironment.getApplication().getFileStreamPath(
				challenge ? XGalagaGame.SAVE_FILE_NAMEC : XGalagaGame.SAVE_FILE_NAMEA);
	}

	/** Starts XGalagaGame as the mode picker does and waits for its restore thread. */
	static XGalagaGame startGame(boolean newGame, boolean challenge) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), XGalagaGame.class);
		i.putExtra("NewGame", newGame);
		i.putExtra("Mode", challenge);
		XGalagaGame game = Robolectric.buildActivity(XGalagaGame.class, i).setup().get();
		GameThread t = thread(game);
		// Waits up to 500 × 10 ms = 5 s for the restore thread to consume the save and set the
		// mode. On timeout it returns anyway and the caller's asserts fail.
		for (int n = 0; n < 500 && (saveFile(challenge).exists()
				|| t.gameMode != (challenge ? GameThread.CHALLENGE : GameThread.ARCADE)); n++)
			Thread.sleep(10);
		return game;
	}

	static GameView view(XGalagaGame game) {
		return (GameView) game.findViewById(R.id.xgalaga);
	}

	static GameThread thread(XGalagaGame game) {
		return view(game).getThread();
	}

	/** The surface reports its size, which starts the level. */
	static void surface(XGalagaGame game) {
		ShadowSurfaceView s = shadowOf(view(game));
		s.getFakeSurfaceHolder().emitSurfaceChanged(0, WIDTH, HEIGHT);
	}

	/** Starts a new game on the given level, as if the earlier levels had been played. */
	static GameThread play(boolean challenge, int level) throws Exception {
		XGalagaGame game = startGame(true, challenge);
		GameThread t = thread(game);
		ResourceMgr rm = get(t, "resourceMgr");
		// Both levels must be set before the surface is reported, because that starts the level.
		rm.currentLevel = level;
		t.level = level;
		surface(game);
		return t;
	}

	/** One pass of GameThread.run's loop body. */
	static void tick(GameThread t) throws Exception {
		// checkInput is private, so it is called through reflection.
		Method checkInput = GameThread.class.getDeclaredMethod("checkInput");
		checkInput.setAccessible(true);
		checkInput.invoke(t);
		// While paused, only input and drawing run.
		if (!t.gamePaused()) {
			t.updateSprites();
			t.updateCollisions();
			((SoundMgr) get(t, "soundMgr")).playSounds();
		}
		t.drawSprites(canvas);
	}

	static void ticks(GameThread t, int n) throws Exception {
		for (int i = 0; i < n; i++)
			tick(t);
	}

	static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fires one player torpedo into the boss, distX from its left edge, as a torpedo in flight would hit it. */
	static void hitBoss(GameThread t, int distX) throws Exception {
		Player player = get(t, "player");
		Boss boss = get(get(t, "aliens"), "boss");
		// A zero-velocity torpedo 20 px below the boss's top, so updateCollisions alone registers
		// the hit.
		player.torps.createSprite(boss.x - boss.centerWidth + distX, boss.y + 20, 0, 0, R.drawable.mtorp);
		t.updateCollisions();
	}

	/** Lets the boss enter, then shoots off its left wing, its right wing and its core. */
	static Boss killBoss(GameThread t) throws Exception {
		Boss boss = get(get(t, "aliens"), "boss");
		for (int n = 0; boss.state == Boss.ENTERING && n < 300; n++)
			tick(t);
		for (int n = 0; boss.state != Boss.DEAD && n < 500; n++)
			hitBoss(t, boss.state == Boss.CENTER ? 50 : boss.state == Boss.RIGHT ? 80 : 20);
		return boss;
	}

	/** Hits the player with alien torpedoes, waiting out warps and lost ships' blinking, until no ship is left. */
	static void loseAllShips(GameThread t) throws Exception {
		Player player = get(t, "player");
		AlienTorps torps = ((Aliens) get(t, "aliens")).getTorpedos();
		// Capped at 5000 steps so a player who is never hit cannot hang the test.
		for (int n = 0; player.numShips > 0 && n < 5000; n++) {
			// Ticks instead of firing while the ship is flashing, destroyed or warping.
			if (player.isFlashing || player.isDestroyed || player.isWarping) {
				tick(t);
			} else {
				torps.createSprite(player.x, player.y, 0, 0, R.drawable.etorp);
				t.updateCollisions();
			}
		}
	}
}
