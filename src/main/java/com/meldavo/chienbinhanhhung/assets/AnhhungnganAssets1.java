/*
 * Loads every texture, button and the font once into static fields that the screens read directly,
 * so load must run before any screen uses them; the game's create calls it first. Each image comes
 * from data/<name>.png, and each one gets its own new Texture. The shop's four toggle buttons sit
 * in tb_shop and copy their checked state into the checkTouch flags through change listeners. The
 * play screen reads those flags when it is built to decide which items to spend.
 */
package com.meldavo.chienbinhanhhung.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/*
 * hinh anh va nut cua game
 */
public class AnhhungnganAssets1 {
	// menu
	public static TextureRegion bg_menu, bt_batdau1, bg_setup, bg_thongtin, thoat_setup;
	public static TextureRegion nutnhacnen1, nutnhacnen2, nutnhachieuung1, nutnhachieuung2;
	public static Animation<TextureRegion> animation_hieuungxoay;
	public static ImageButton bt_caidat, bt_thoat, bt_download;
	// ban do
	public static TextureRegion bgmap1, bgmap21, bgmap22, bgmap23, bt_chonman1, bt_chonman2;
	public static ImageButton bt_back_chonbando;
	// shop
	public static ImageButton bt_next_shop2, bt_traitim, bt_xe, bt_dantrum, bt_dantenlua;
	public static Table tb_shop;
	public static boolean checkTouchTraitim, checkTouchxe, checkTouchSung2, checkTouchSung3;
	// choi
	public static TextureRegion bg_play, nhanvat, xetang, quai, dan, tenlua, bt_trai, bt_phai, bt_nhay, bt_ban;
	public static BitmapFont font;

	/**
	 * Each call creates a new Texture, so asking twice for the same name loads the image twice.
	 */
	static TextureRegion anh(String ten) {
		return new TextureRegion(new Texture(Gdx.files.internal("data/" + ten + ".png")));
	}

	static ImageButton nut(String ten) {
		return new ImageButton(new TextureRegionDrawable(anh(ten)));
	}

	// nut bat tat: chua chon mau xam, da chon mau that
	static ImageButton nutchon(String ten) {
		// The arguments are the up, down and checked images. Unchecked shows the image tinted dark
		// gray and checked shows it untinted. Because down is null, pressing an unchecked button
		// keeps the gray image.
		TextureRegionDrawable d = new TextureRegionDrawable(anh(ten));
		return new ImageButton(d.tint(Color.DARK_GRAY), null, d);
	}

	public static void load() {
		bg_menu = anh("bg_menu");
		bt_batdau1 = anh("bt_batdau1");
		bg_setup = anh("bg_setup");
		bg_thongtin = anh("bg_thongtin");
		thoat_setup = anh("thoat_setup");
		nutnhacnen1 = anh("nutnhacnen1");
		nutnhacnen2 = anh("nutnhacnen2");
		nutnhachieuung1 = anh("nutnhachieuung1");
		nutnhachieuung2 = anh("nutnhachieuung2");
		// split(40, 40)[0] cuts the image into 40x40 frames and keeps only the first row. For
		// example, a 400-pixel-wide strip gives 10 frames at 0.1 s each, which is one second per
		// loop.
		animation_hieuungxoay = new Animation<TextureRegion>(0.1f, anh("hieuungxoay").split(40, 40)[0]);

		// cac nut nam ngoai man hinh ben phai, menu truot vao
		bt_caidat = nut("bt_caidat");
		bt_caidat.setPosition(900, 150);
		bt_thoat = nut("bt_thoat");
		bt_thoat.setPosition(900, 0);
		bt_download = nut("bt_download");
		bt_download.setPosition(900, 400);

		bgmap1 = anh("bgmap1");
		bgmap21 = anh("bgmap21");
		bgmap22 = anh("bgmap22");
		bgmap23 = anh("bgmap23");
		bt_chonman1 = anh("bt_chonman1"); // man khoa
		bt_chonman2 = anh("bt_chonman2"); // man mo
		bt_back_chonbando = nut("bt_back");

		bt_next_shop2 = nut("bt_next");
		bt_next_shop2.setPosition(650, 20);
		bt_traitim = nutchon("bt_traitim");
		bt_xe = nutchon("bt_xe");
		bt_dantrum = nutchon("bt_dantrum");
		bt_dantenlua = nutchon("bt_dantenlua");
		// Each listener copies the state after every toggle, so each flag follows its button both
		// on and off.
		bt_traitim.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				checkTouchTraitim = bt_traitim.isChecked();
			}
		});
		bt_xe.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				checkTouchxe = bt_xe.isChecked();
			}
		});
		bt_dantrum.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				checkTouchSung2 = bt_dantrum.isChecked();
			}
		});
		bt_dantenlua.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				checkTouchSung3 = bt_dantenlua.isChecked();
			}
		});
		tb_shop = new Table();
		tb_shop.setBackground(new TextureRegionDrawable(anh("bg_shop")));
		// The shop panel is 600x280 at (100, 120). The Table lays the four buttons out in one row
		// inside these bounds, each with 15 pixels of padding on every side.
		tb_shop.setBounds(100, 120, 600, 280);
		tb_shop.add(bt_traitim).pad(15);
		tb_shop.add(bt_xe).pad(15);
		tb_shop.add(bt_dantrum).pad(15);
		tb_shop.add(bt_dantenlua).pad(15);

		bg_play = anh("bg_play");
		nhanvat = anh("nhanvat");
		xetang = anh("xetang");
		quai = anh("quai");
		dan = anh("dan");
		tenlua = anh("tenlua");
		bt_trai = anh("bt_trai");
		bt_phai = anh("bt_phai");
		bt_nhay = anh("bt_nhay");
		bt_ban = anh("bt_ban");
		// This is the default BitmapFont bundled with libGDX, so no font file is read.
		font = new BitmapFont();
	}
}
