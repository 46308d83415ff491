/*
 * Keeps the game's settings in one private SharedPreferences file, behind a single shared
 * instance. The constructor loads every flag into fields. Each toggle flips or sets its field and
 * then save writes all eight flags back in one commit. Other code can listen for changes through
 * getPreferences. The options-menu methods label the menu items with their on/off state and send
 * selections to the matching toggle.
 */
package com.zalmerix.games.xgalaga2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

class Preferences {

	/**
	 * Name of the SharedPreferences file that load opens.
	 */
	private static final String USER_PREFERENCE = "XGALAGA_PREFERENCES";

	private static final String PREF_SOUNDON = "PREF_SOUNDON";
	public static final String PREF_MUSICON = "PREF_MUSICON";
	private static final String PREF_VIBEON = "PREF_VIBEON";
	private static final String PREF_AUTOFIRE = "PREF_AUTOFIRE";
	private static final String PREF_NEVERDIE = "PREF_NEVERDIE";

	/**
	 * These keys hold weapon unlocks. Once set, they stay true.
	 */
	public static final String PLAYER_TRIPSHOT = "PLYR_TRIPSHOT";
	public static final String PLAYER_MISSLES = "PLYR_MISSLES";
	public static final String PLAYER_FIVESHOT = "PLYR_FIVESHOT";

	private SharedPreferences prefs;

	private Context context;

	private boolean isSoundOn;
	private boolean isMusicOn;
	private boolean isVibeOn;
	private boolean isAutoFireOn;
	private boolean isNeverDieOn;
	private boolean hasTripShot;
	private boolean hasMissles;
	private boolean hasFiveShot;

	/**
	 * Created on first use. Later calls return the same object and ignore their context argument.
	 */
	private static Preferences ref;

	/**
	 * Set to false in the constructor and nowhere else. It gates the never-die menu item and the
	 * loading of its flag.
	 */
	private boolean isTest;

	private Preferences(Context context) {

		this.context = context;
		this.isTest = false;

		load();

	}

	/**
	 * Synchronized so that two threads racing on the first call still get one instance.
	 */
	public static synchronized Preferences getSingletonObject(Context context) {

		if (ref == null) {

			ref = new Preferences(context);

		}

		return ref;
	}

	/**
	 * Refuses to copy, so the singleton stays the only instance.
	 */
	public Object clone() throws CloneNotSupportedException {

		throw new CloneNotSupportedException();

	}

	/**
	 * After this, getPreferences returns null and save cannot build an editor, so release must
	 * come last.
	 */
	public void release() {

		prefs = null;

	}

	public boolean onPrepareOptionsMenu(Menu menu) {

		String soundStr;
		String musicStr;
		String vibeStr;
		String autoFireStr;
		String neverDieStr;

		// Each title is the item's label string followed by the on or off string, chosen from the
		// flag's current value.
		soundStr = new StringBuilder(context.getString(R.string.sound))
				.append(isSoundOn ? context.getString(R.string.on) : context
						.getString(R.string.off)).toString();

		musicStr = new StringBuilder(context.getString(R.string.music))
				.append(isMusicOn ? context.getString(R.string.on) : context
						.getString(R.string.off)).toString();

		vibeStr = new StringBuilder(context.getString(R.string.vibe))
				.append(isVibeOn ? context.getString(R.string.on) : context
						.getString(R.string.off)).toString();

		autoFireStr = new StringBuilder(context.getString(R.string.fire))
				.append(isAutoFireOn ? context.getString(R.string.on) : context
						.getString(R.string.off)).toString();

		neverDieStr = new StringBuilder(context.getString(R.string.die))
				.append(isNeverDieOn ? context.getString(R.string.on) : context
						.getString(R.string.off)).toString();
		

		menu.findItem(R.id.menu_sound).setTitle(soundStr);
		menu.findItem(R.id.menu_music).setTitle(musicStr);
		menu.findItem(R.id.menu_vibration).setTitle(vibeStr);
		menu.findItem(R.id.menu_fire).setTitle(autoFireStr);
		
		// The never-die item is added only when isTest is true, and nothing sets isTest to true.
		if (isTest)
			
			menu.add(Menu.NONE, R.integer.neverDie, 99, neverDieStr);

		return true;

	}

	/**
	 * Returns false for ids it does not handle, so the caller can pass them on.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean rc = true;

		switch (item.getItemId()) {

		case R.id.menu_sound:
			toggleSound();
			break;
		case R.id.menu_music:
			toggleMusic();
			break;
		case R.id.menu_vibration:
			toggleVibe();
			break;
		case R.id.menu_fire:
			toggleFire();
			break;

		// Matches the id given to the never-die item in onPrepareOptionsMenu.
		case R.integer.neverDie:
			toggleNeverDie();
			break;

		default:
			rc = false;

		}

		return rc;

	}

	public SharedPreferences getPreferences() {

		return prefs;

	}

	public boolean isSoundOn() {

		return isSoundOn;

	}

	public void toggleSound() {

		// Flips the flag and writes it at once, so the setting survives a restart.
		isSoundOn = isSoundOn ? false : true;
		save();

	}

	public boolean isMusicOn() {

		return isMusicOn;

	}

	public void toggleMusic() {

		isMusicOn = isMusicOn ? false : true;
		save();

	}

	public boolean isVibeOn() {

		return isVibeOn;

	}

	public void toggleVibe() {

		isVibeOn = isVibeOn ? false : true;
		save();

	}

	public boolean isAutoFireOn() {

		return isAutoFireOn;

	}

	public void toggleFire() {

		isAutoFireOn = isAutoFireOn ? false : true;
		save();

	}

	public boolean isNeverDieOn() {

		return isNeverDieOn;

	}

	public void toggleNeverDie() {

		isNeverDieOn = isNeverDieOn ? false : true;
		save();

	}

	public boolean hasTripShot() {

		return hasTripShot;

	}

	// have to save
	public void toggleTripleShot() {
		
		// Only ever sets true, so the unlock is permanent. Saving fires change listeners such as
		// Prizes, which then widen their prize range.
		hasTripShot = true;
		save();

	}

	public boolean hasMissles() {

		return hasMissles;

	}

	// have to save
	public void toggleMissles() {

		hasMissles = true;
		save();

	}

	public boolean hasFiveShot() {

		return hasFiveShot;

	}

	// have to save
	public void toggleFiveShot() {

		hasFiveShot = true;
		save();

	}

	// write to shared preferences
	public void save() {

		SharedPreferences.Editor editor;

		// All eight flags are written on every save, not just the one that changed. commit writes
		// synchronously.
		editor = prefs.edit();

		editor.putBoolean(PREF_SOUNDON, isSoundOn);
		editor.putBoolean(PREF_MUSICON, isMusicOn);
		editor.putBoolean(PREF_VIBEON, isVibeOn);
		editor.putBoolean(PREF_AUTOFIRE, isAutoFireOn);
		editor.putBoolean(PREF_NEVERDIE, isNeverDieOn);

		editor.putBoolean(PLAYER_TRIPSHOT, hasTripShot);
		editor.putBoolean(PLAYER_MISSLES, hasMissles);
		editor.putBoolean(PLAYER_FIVESHOT, hasFiveShot);
		
		editor.commit();

	}

	// load from shared preferences
	private void load() {

		// MODE_PRIVATE keeps the file readable only by this app.
		prefs = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);

		// Defaults for a fresh install: sound, music and vibration on; autofire and all unlocks
		// off.
		isSoundOn = prefs.getBoolean(PREF_SOUNDON, true);
		isMusicOn = prefs.getBoolean(PREF_MUSICON, true);
		isVibeOn = prefs.getBoolean(PREF_VIBEON, true);
		isAutoFireOn = prefs.getBoolean(PREF_AUTOFIRE, false);
		
		hasTripShot = prefs.getBoolean(PLAYER_TRIPSHOT, false);
		hasMissles = prefs.getBoolean(PLAYER_MISSLES, false);
		hasFiveShot = prefs.getBoolean(PLAYER_FIVESHOT, false);

		// Never-die is forced off unless isTest is true, whatever value is stored.
		isNeverDieOn = isTest ? prefs.getBoolean(PREF_NEVERDIE, false) : false;

	}

}
