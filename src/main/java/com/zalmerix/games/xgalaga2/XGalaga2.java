/*
 * Runs the main menu: it shows the menu layout and sends all five buttons through one click
 * handler to the mode screen, the options screen, the ScoreNinja board or one of two text dialogs.
 * It shares the MusicMgr and Preferences singletons with the other screens. The title music starts
 * on every resume and pauses on every pause, so it plays only while the menu is in the foreground.
 */
package com.zalmerix.games.xgalaga2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.scoreninja.adapter.ScoreNinjaAdapter;

public class XGalaga2 extends Activity implements OnClickListener {
	public boolean newGame = true;

	private ScoreNinjaAdapter scoreNinjaAdapter;
	private MusicMgr musicMgr;
	private Preferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While this screen has focus, the hardware volume keys change the music stream rather
		// than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.xgalaga_mnu);

		// Initialize ScoreNinja
		scoreNinjaAdapter = new ScoreNinjaAdapter(this,
				XGalagaGame.appID, XGalagaGame.pvtKey);

		// Set up the music manager
		musicMgr = MusicMgr.getSingletonObject(this);

		// Preferences
		prefs = Preferences.getSingletonObject(this);

		Button start = (Button) findViewById(R.id.mnuStart);
		Button scores = (Button) findViewById(R.id.mnuScore);
		Button help = (Button) findViewById(R.id.mnuHelp);
		Button instructions = (Button) findViewById(R.id.mnuInstructions);
		Button options = (Button) findViewById(R.id.mnuOptions);

		// All five buttons share this activity's onClick, which tells them apart by view id.
		start.setOnClickListener(this);
		scores.setOnClickListener(this);
		help.setOnClickListener(this);
		instructions.setOnClickListener(this);
		options.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music starts in onResume, so it resumes each time the menu comes back to the foreground
		// after onPause paused it.
		musicMgr.startMusic(R.raw.title);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The mode screen calls stopMusic instead; in both cases onResume or onStart calls
		// startMusic again.
		musicMgr.pauseMusic();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.mnuStart:
			Intent i = new Intent(this, XGalaga2Start.class);
			startActivity(i);
			break;
		case R.id.mnuInstructions:
			showInstructions();
			break;
		case R.id.mnuHelp:
			showHelp();
			break;
		case R.id.mnuScore:
			// Called without a score, this only shows the board; XGalagaGame.showScores passes a
			// score.
			scoreNinjaAdapter.show();
			break;
		case R.id.mnuOptions:
			final Intent o = new Intent(this, XGalagaOptions.class);
			startActivity(o);
			break;
		}
	}

	private void showInstructions() {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.xgalaga_text_entry, null);
		final AlertDialog dlg = new AlertDialog.Builder(this).setTitle(
				R.string.instruction_title).setView(textEntryView)
				.setNeutralButton(R.string.instruction_ok,
						new DialogInterface.OnClickListener() {
							// Left empty because an AlertDialog button already dismisses the
							// dialog after its listener runs.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();

		dlg.show();
	}

	/**
	 * Built like showInstructions, with a different layout and title; it reuses the instruction_ok
	 * label for its button.
	 */
	private void showHelp() {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.xgalaga_help, null);
		final AlertDialog dlg = new AlertDialog.Builder(this).setTitle(
				R.string.help_title).setView(textEntryView)
				.setNeutralButton(R.string.instruction_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();

		dlg.show();
	}
}
