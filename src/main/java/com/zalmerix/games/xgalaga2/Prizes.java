/*
 * Pools up to five Prize sprites and spawns one only on a random 1-in-9 chance. Unlock flags read
 * from Preferences cap which types can drop. A preference-change listener rereads those flags
 * after any commit. Prize bitmaps are loaded once per type into a cache that release clears.
 */
package com.zalmerix.games.xgalaga2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

class Prizes extends SpriteMgr implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final int maxPrizes = 5, numPrizes = 9, prizeChance = 9; // 1/9
																		// prize
																		// chance
	private Bitmap[] bitmaps = new Bitmap[numPrizes];
	public boolean hasTriple;
	public boolean hasMissles;
	public boolean hasFive;
	private Preferences prefs;

	public Prizes(ResourceMgr resourceMgr) {

		super(resourceMgr, maxPrizes);

		prefs = Preferences.getSingletonObject(resourceMgr.context);
		// Registering here lets a newly saved unlock widen the drop range without rebuilding this
		// object.
		prefs.getPreferences().registerOnSharedPreferenceChangeListener(this);

		setPowerups();

		// Loads all nine bitmaps up front, so spawning never has to load one.
		for (int i = 0; i < numPrizes; i++) {

			getImage(i);

		}

	}

	private void setPowerups() {

		hasTriple = prefs.hasTripShot();
		hasFive = prefs.hasFiveShot();
		hasMissles = prefs.hasMissles();
	}

	protected void createSprites() {

		sprites = new Prize[maxPrizes];

		for (int i = 0; i < maxPrizes; i++) {

			sprites[i] = new Prize(resourceMgr);

		}

	}

	protected Sprite createSprite(int x, int y, int xSpeed, int ySpeed) {

		// nextInt(9) returns 0 one time in nine; every other result means no prize.
		if (resourceMgr.random.nextInt(prizeChance) != 0)

			return null;

		int prizes = numPrizes;

		// The range grows in tiers. Without triple, types 0 to 5 can drop. With triple but no
		// missles, 0 to 6. Then 0 to 7, and finally all 9 types.
		if (!hasTriple) {

			prizes = Prize.PR_HEALTH + 1;

		} else if (!hasMissles) {

			prizes = Prize.PR_TRIP + 1;

		} else if (!hasFive) {

			prizes = Prize.PR_MISSLE + 1;

		}

		return createSprite(x, y, xSpeed, ySpeed,
				resourceMgr.random.nextInt(prizes));

	}

	public Sprite createSprite(int x, int y, int xSpeed, int ySpeed,
			int prizeType) {

		// The superclass returns null when no pooled sprite is free; the null is passed on to the
		// caller.
		Sprite s = super.createSprite(x, y, xSpeed, ySpeed);

		if (s != null) {

			s.bitmap = getImage(prizeType);
			s.type = prizeType;

		}

		return s;

	}

	private Bitmap getImage(int idx) {

		// Cache hit. The switch below runs only the first time for each type, or again after
		// release.
		if (bitmaps[idx] != null)

			return bitmaps[idx];

		int prize;

		switch (idx) {

		case Prize.PR_SING:
			prize = R.drawable.pr_sing;

			break;

		case Prize.PR_DOUB:
			prize = R.drawable.pr_doub;
			break;

		case Prize.PR_SHIELD:
			prize = R.drawable.pr_shield;
			break;

		case Prize.PR_EXTRABULLET:
			prize = R.drawable.pr_extrabullet;
			break;

		case Prize.PR_SMART:
			prize = R.drawable.pr_brain;
			break;

		case Prize.PR_HEALTH:
			prize = R.drawable.pr_health;
			break;

		case Prize.PR_TRIP:
			prize = R.drawable.pr_trip;
			break;
		case Prize.PR_MISSLE:
			prize = R.drawable.pr_missile;
			break;
		case Prize.PR_FIVE:
			prize = R.drawable.pr_five;
			break;

		default:
			prize = R.drawable.pr_sing;

		}

		bitmaps[idx] = loadBitmap(prize);

		return bitmaps[idx];

	}

	public void release() {

		super.release();

		// Clears the cache; getImage reloads on demand afterwards.
		for (int i = 0; i < numPrizes; i++) {

			bitmaps[i] = null;

		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
			String key) {

		// Any key change rereads all three unlock flags, whichever key changed.
		setPowerups();

	}

}
