/*
 * Stand-in for the ScoreNinja score service's adapter library, which no package registry serves.
 * It keeps the scores on the device, in the app's SharedPreferences, and shows them in a dialog,
 * highest first, instead of sending them to the service. It starts no activity.
 */
package com.scoreninja.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreNinjaAdapter {
	private static final String PREFS = "scoreninja_scores";
	private static final String SCORES = "scores";

	private final Context context;

	public ScoreNinjaAdapter(Context context, String appId, String privateKey) {
		this.context = context;
	}

	/** Shows the stored scores, highest first. */
	public void show() {
		List<Integer> scores = getScores();
		String[] items = new String[scores.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = (i + 1) + ".  " + scores.get(i);
		new AlertDialog.Builder(context).setTitle("Scores").setItems(items, null)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Stores the score, then shows the list. */
	public void show(int score) {
		List<Integer> scores = getScores();
		scores.add(score);
		StringBuilder sb = new StringBuilder();
		for (int s : scores)
			sb.append(sb.length() == 0 ? "" : ",").append(s);
		prefs().edit().putString(SCORES, sb.toString()).commit();
		show();
	}

	/** The stand-in starts no activity, so there is no result to take. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The stored scores, highest first. */
	private List<Integer> getScores() {
		List<Integer> scores = new ArrayList<Integer>();
		for (String s : prefs().getString(SCORES, "").split(","))
			if (s.length() > 0)
				scores.add(Integer.valueOf(s));
		Collections.sort(scores, Collections.reverseOrder());
		return scores;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
