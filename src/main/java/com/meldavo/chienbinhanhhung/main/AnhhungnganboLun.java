package com.meldavo.chienbinhanhhung.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets3;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSave;
import com.meldavo.chienbinhanhhung.screen.AnhhungngannMenu;

/*
 * lop game chinh
 */
public class AnhhungnganboLun extends Game {
	public static IActivityRequestHandler myHandler;

	public AnhhungnganboLun(IActivityRequestHandler handler) {
		myHandler = handler;
	}

	@Override
	public void create() {
		AnhhungnganAssets1.load(); // hinh anh
		AnhhungnganAssets3.load(); // am thanh
		AnhhungngannSave.load(); // du lieu da luu
		AnhhungnganAssets3.playMusic(AnhhungnganAssets3.ms_menu);
		setScreen(new AnhhungngannMenu(this));
	}

	// Each visit builds a new screen and none is shown again, so the one replaced is disposed.
	@Override
	public void setScreen(Screen screen) {
		Screen cu = this.screen;
		super.setScreen(screen);
		if (cu != null)
			cu.dispose();
	}
}
