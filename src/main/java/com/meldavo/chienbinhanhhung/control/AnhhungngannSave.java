/*
 * Persists the sound switches, ammo, tank count and unlocked levels in libGDX Preferences named
 * "chienbinhanhhung". load must run first, because every save method writes through the prefs it
 * sets. Each save writes one key and flushes at once, so a value survives even if the app is
 * killed soon after.
 */
package com.meldavo.chienbinhanhhung.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/*
 * luu du lieu game
 */
public class AnhhungngannSave {
	static Preferences prefs;
	/**
	 * The index is the level number, so slot 0 is never used and the 31 slots cover levels 1 to
	 * 30.
	 */
	public static boolean[] checkman = new boolean[31]; // man da mo, chi so = man

	public static void load() {
		prefs = Gdx.app.getPreferences("chienbinhanhhung");
		AnhhungnganStatusGame.checkNhacnen = prefs.getBoolean("nhacnen", true);
		AnhhungnganStatusGame.checkNhacHieuUng = prefs.getBoolean("hieuung", true);
		AnhhungngannSung.Dansung2 = prefs.getInteger("dansung2", 20);
		AnhhungngannSung.Dansung3 = prefs.getInteger("dansung3", 5);
		AnhhungngannSung.numberXe = prefs.getInteger("soxe", 2);
		// Level 1 is always unlocked whatever is stored. Missing keys default to 20 spread ammo, 5
		// rockets, 2 tanks and locked levels.
		checkman[1] = true;
		for (int i = 2; i < 31; i++) {
			checkman[i] = prefs.getBoolean("man" + i, false);
		}
	}

	public static void saveMusic(boolean b) {
		prefs.putBoolean("nhacnen", b);
		prefs.flush();
	}

	public static void saveSound(boolean b) {
		prefs.putBoolean("hieuung", b);
		prefs.flush();
	}

	public static void saveDanSung2(int n) {
		prefs.putInteger("dansung2", n);
		prefs.flush();
	}

	public static void savedanSung3(int n) {
		prefs.putInteger("dansung3", n);
		prefs.flush();
	}

	public static void saveSoxe(int n) {
		prefs.putInteger("soxe", n);
		prefs.flush();
	}

	// mo man
	public static void saveman(int man) {
		checkman[man] = true;
		prefs.putBoolean("man" + man, true);
		prefs.flush();
	}
}
