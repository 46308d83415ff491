package com.zalmerix.games.xgalaga2;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

/**
 * Runs the options screen: four checkboxes start from the stored Preferences values, and each
 * click toggles the matching preference.
 */
public class XGalagaOptions extends Activity implements OnClickListener {
	private Preferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.xgalaga_options);

		// Preferences
		prefs = Preferences.getSingletonObject(this);

		CheckBox sound = (CheckBox) findViewById(R.id.chkSound);
		CheckBox music = (CheckBox) findViewById(R.id.chkMusic);
		CheckBox vibe = (CheckBox) findViewById(R.id.chkVibe);
		CheckBox fire = (CheckBox) findViewById(R.id.chkFire);

		// Loading the stored values first keeps each box in step with its preference, which the
		// toggles below depend on.
		sound.setChecked(prefs.isSoundOn());
		music.setChecked(prefs.isMusicOn());
		vibe.setChecked(prefs.isVibeOn());
		fire.setChecked(prefs.isAutoFireOn());

		sound.setOnClickListener(this);
		music.setOnClickListener(this);
		vibe.setOnClickListener(this);
		fire.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.chkSound:
			// Toggles rather than reading isChecked, so it stays correct only while the box and
			// the preference start out equal, as set in onCreate.
			prefs.toggleSound();
			break;
		case R.id.chkMusic:
			prefs.toggleMusic();
			break;
		case R.id.chkVibe:
			prefs.toggleVibe();
			break;
		case R.id.chkFire:
			prefs.toggleFire();
			break;
		}
	}

}
