/*
 * Hosts the GameView for one game. It reads the NewGame and Mode extras, both defaulting to true,
 * and passes them to gameView.restoreGame on a background thread through run. onPause pauses the
 * view's thread and then saves the game, ignoring any exception. showScores, showPurchase and
 * showEndGame show the ScoreNinja board or reveal overlay images from the layout. Activity results
 * go to the ScoreNinja adapter.
 */
package com.zalmerix.games.xgalaga2;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.scoreninja.adapter.ScoreNinjaAdapter;

public class XGalagaGame extends Activity implements Runnable {

	private GameView gameView;
	private boolean newGame;
	private boolean mode;
	private ScoreNinjaAdapter scoreNinjaAdapter;
	/**
	 * The mode screen's Resume buttons check for these files: A goes with arcade and C with
	 * challenge.
	 */
	public static final String SAVE_FILE_NAMEA = "XGalaga2A_State";
	public static final String SAVE_FILE_NAMEC = "XGalaga2C_State";
	public static final String appID = "YOUR_APP_ID";
	public static final String pvtKey = "YOUR_PRIVATE_KEY";
	private Preferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get extras from Intent
		newGame = getIntent().getBooleanExtra("NewGame", true);
		// With neither extra present, the game starts as a new game in challenge mode.
		mode = getIntent().getBooleanExtra("Mode", true);

		// Set up scenery
		setContentView(R.layout.xgalaga_layout);

		// Get the GameView object
		gameView = (GameView) findViewById(R.id.xgalaga);

		// Start a thread to restore the game
		final Thread thread = new Thread(this);
		// run uses only gameView and the two flags, all set above, so the thread can start before
		// scoreNinjaAdapter and prefs are assigned.
		thread.start();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Initialize ScoreNinja
		scoreNinjaAdapter = new ScoreNinjaAdapter(this, appID, pvtKey);

		// Initialize prefs
		prefs = Preferences.getSingletonObject(this);
	}

	public void showScores(final int score) {
		scoreNinjaAdapter.show(score);
	}

	public void showPurchase() {
		final ImageView iv = (ImageView) findViewById(R.id.ivPurchase);
		iv.setVisibility(View.VISIBLE);
	}

	public void showEndGame() {
		final ImageView iv = (ImageView) findViewById(R.id.ivEndGame);
		iv.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return prefs.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return prefs.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The game thread is paused first, so the game is not advancing while its state is saved.
		gameView.getThread().pauseGame();
		try {
			// Errors are swallowed, so a failed save never stops the activity from pausing.
			gameView.saveGame();
		} catch (final Exception e) {
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ScoreNinja gets the result so it can finish any activity it started from show.
		scoreNinjaAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void run() {
		gameView.restoreGame(newGame, mode);
	}
}
