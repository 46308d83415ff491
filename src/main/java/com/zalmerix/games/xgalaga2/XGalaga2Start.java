/*
 * Runs the game-mode screen, which holds two views inflated once: the mode menu and an animated
 * loading view. onStart switches back to the menu, starts the title music, and shows each Resume
 * button only if its save file opens. A click starts the loading animation, stores the clicked id
 * in viewId and starts a new thread on this object. run then starts XGalagaGame with the NewGame
 * and Mode extras. viewId must be set before the thread starts, and newGame is reset in onStart
 * after a Resume click clears it.
 */
package com.zalmerix.games.xgalaga2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

public class XGalaga2Start extends Activity implements OnClickListener,
		Runnable {
	public boolean newGame = true;

	private View mainView;
	private View loadingView;
	private int viewId;
	private MusicMgr musicMgr;
	private AnimationDrawable anim;
	private Preferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Both views are kept for the life of the activity, so mainView.findViewById still works
		// while loadingView is the content view.
		mainView = View.inflate(this, R.layout.xgalaga_mnu_start, null);
		loadingView = View.inflate(this, R.layout.xgalaga_loading, null);

		final ImageView iv = (ImageView) loadingView
				.findViewById(R.id.ivLoading);
		iv.setBackgroundResource(R.anim.loadinganim);
		// The cast depends on the background having been set from the animation resource on the
		// line above.
		anim = (AnimationDrawable) iv.getBackground();

		prefs = Preferences.getSingletonObject(this);

		// Set up the music manager
		musicMgr = MusicMgr.getSingletonObject(this);

		Button arcade = (Button) mainView.findViewById(R.id.mnuArcade);
		Button challenge = (Button) mainView.findViewById(R.id.mnuChallenge);
		Button aResume = (Button) mainView.findViewById(R.id.mnuArcadeResume);
		Button cResume = (Button) mainView.findViewById(R.id.mnuChallengeResume);

		arcade.setOnClickListener(this);
		challenge.setOnClickListener(this);
		aResume.setOnClickListener(this);
		cResume.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stops the animation a previous click left running. The null check guards against anim
		// being missing.
		if (anim != null)
			anim.stop();
		// Puts the menu back after a click has replaced it with the loading view.
		setContentView(mainView);
		musicMgr.startMusic(R.raw.title);

		// Enable/disable Resume buttons as necessary
		boolean aSaveGameExists = true;
		// A save file counts as present when openFileInput opens it; it is closed at once. Any
		// exception hides the matching Resume button.
		try {
			openFileInput(XGalagaGame.SAVE_FILE_NAMEA).close();
		} catch (Exception e) {
			aSaveGameExists = false;
		}

		final Button aResume = (Button) mainView
				.findViewById(R.id.mnuArcadeResume);
		aResume.setVisibility(aSaveGameExists ? View.VISIBLE : View.GONE);

		boolean cSaveGameExists = true;
		try {
			openFileInput(XGalagaGame.SAVE_FILE_NAMEC).close();
		} catch (Exception e) {
			cSaveGameExists = false;
		}

		final Button cResume = (Button) mainView
				.findViewById(R.id.mnuChallengeResume);
		cResume.setVisibility(cSaveGameExists ? View.VISIBLE : View.GONE);

		// A Resume click sets newGame to false, so without this reset a later Arcade or Challenge
		// click would send NewGame false.
		newGame = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu handling goes to the shared Preferences object, the same as in XGalagaGame.
		return prefs.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return prefs.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
		musicMgr.stopMusic();
	}

	@Override
	public void onClick(View v) {
		anim.start();
		setContentView(loadingView);
		// run reads viewId on the new thread, so it must be stored before start().
		viewId = v.getId();
		final Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		switch (viewId) {
		case R.id.mnuArcadeResume:
			// Falls through into the mnuArcade case, so both buttons share one intent. For
			// example, Arcade Resume sends NewGame false with Mode false, and plain Arcade sends
			// NewGame true with Mode false.
			newGame = false;
		case R.id.mnuArcade: {
			final Intent i = new Intent(this, XGalagaGame.class);
			i.putExtra("NewGame", newGame);
			// Mode false means arcade. XGalagaGame reads a missing Mode as true, which is
			// challenge.
			i.putExtra("Mode", false);
			startActivity(i);
			break;
		}
		case R.id.mnuChallengeResume:
			// Falls through the same way, giving NewGame false with Mode true.
			newGame = false;
		case R.id.mnuChallenge: {
			final Intent i = new Intent(this, XGalagaGame.class);
			i.putExtra("NewGame", newGame);
			i.putExtra("Mode", true);
			startActivity(i);
			break;
		}
		default:
			break;
		}
	}
}
