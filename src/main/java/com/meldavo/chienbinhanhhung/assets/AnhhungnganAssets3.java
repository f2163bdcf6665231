/*
 * Loads the game's sounds and looping music into static fields, and plays them only when the
 * matching switch in AnhhungnganStatusGame is on. load must run before either play helper is used,
 * since both use the fields it fills.
 */
package com.meldavo.chienbinhanhhung.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;

/*
 * am thanh
 */
public class AnhhungnganAssets3 {
	public static Sound s_click, s_hieuungmenu, s_ban, s_no;
	public static Music ms_menu, ms_mode, ms_shop;

	public static void load() {
		s_click = Gdx.audio.newSound(Gdx.files.internal("data/s_click.wav"));
		s_hieuungmenu = Gdx.audio.newSound(Gdx.files.internal("data/s_hieuungmenu.wav"));
		s_ban = Gdx.audio.newSound(Gdx.files.internal("data/s_ban.wav")); // tieng sung
		s_no = Gdx.audio.newSound(Gdx.files.internal("data/s_no.wav")); // quai trung dan
		ms_menu = Gdx.audio.newMusic(Gdx.files.internal("data/ms_menu.ogg"));
		ms_mode = Gdx.audio.newMusic(Gdx.files.internal("data/ms_mode.ogg"));
		ms_shop = Gdx.audio.newMusic(Gdx.files.internal("data/ms_shop.ogg"));
		// Looping tracks restart on their own until stop is called, as the play screen's hide does
		// for ms_mode.
		ms_menu.setLooping(true);
		ms_mode.setLooping(true);
		ms_shop.setLooping(true);
	}

	// chi keu khi bat nhac hieu ung
	public static void playSound(Sound sound) {
		// The switch is checked on each call, so turning effects off stops new sounds but not one
		// already playing.
		if (AnhhungnganStatusGame.checkNhacHieuUng)
			sound.play();
	}

	// chi phat khi bat nhac nen
	public static void playMusic(Music music) {
		// The switch is checked only when a track starts; turning music off afterwards does not
		// stop a track that is already playing.
		if (AnhhungnganStatusGame.checkNhacnen)
			music.play();
	}
}
