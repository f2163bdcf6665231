/*
 * Runs one level on an 800x480 camera. The player walks and jumps on the ground line DAT, an enemy
 * appears at the right edge every AnhhungnganStatusGame.chuan seconds and walks toward the player,
 * and shots remove enemies. The constructor spends the shop items the toggle flags chose. render
 * handles input, physics, bullets and enemies first, then the win and lose checks, and only then
 * draws, so a frame that ends the level changes screen without drawing. Killing can enemies saves
 * the next level as unlocked; losing every life returns to the menu.
 */
package com.meldavo.chienbinhanhhung.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets3;
import com.meldavo.chienbinhanhhung.control.AnhhungnganConllision;
import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;
import com.meldavo.chienbinhanhhung.control.AnhhungngandienScore;
import com.meldavo.chienbinhanhhung.control.AnhhungnganenStatusRambo;
import com.meldavo.chienbinhanhhung.control.AnhhungngannLevel;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSave;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSung;

/*
 * man hinh choi: nhan vat dung ben trai, quai tu ben phai di toi
 */
public class AnhhungnganienPlayGame implements Screen {
	static final float DAT = 100; // mat dat

	Game game;
	OrthographicCamera guicam;
	SpriteBatch batcher;
	Vector3 v;

	Rectangle n_trai, n_phai, n_nhay, n_ban; // nut cham
	/**
	 * There is one entry for each of fingers 0 and 1. Remembering last frame's touch makes jump
	 * and fire trigger once per press, while walking repeats every frame the button is held.
	 */
	boolean dacham[]; // ngon tay da cham o frame truoc

	Rectangle nhanvat;
	float vy; // van toc nhay
	boolean phai; // huong ban

	Array<Rectangle> quai;
	Array<Dan> dan;
	float time;
	int diet; // so quai da ha
	int can; // so quai can ha de qua man

	static class Dan {
		Rectangle r;
		float vx, vy;
		boolean tenlua;

		Dan(float x, float y, float w, float h, float vx, float vy, boolean tenlua) {
			r = new Rectangle(x, y, w, h);
			this.vx = vx;
			this.vy = vy;
			this.tenlua = tenlua;
		}
	}

	public AnhhungnganienPlayGame(final Game game) {
		this.game = game;
		guicam = new OrthographicCamera(800, 480);
		guicam.position.set(400, 240, 0);
		batcher = new SpriteBatch();
		v = new Vector3();

		n_trai = new Rectangle(10, 10, 80, 80);
		n_phai = new Rectangle(100, 10, 80, 80);
		n_nhay = new Rectangle(620, 10, 80, 80);
		n_ban = new Rectangle(710, 10, 80, 80);
		dacham = new boolean[2];

		nhanvat = new Rectangle(60, DAT, 50, 70);
		phai = true;
		quai = new Array<Rectangle>();
		dan = new Array<Dan>();
		// For example, level 3 needs 4 + 6 = 10 kills, and level 30 needs 64.
		can = 4 + 2 * AnhhungngannLevel.state;

		// do dung chon o shop
		if (AnhhungnganAssets1.checkTouchxe && AnhhungngannSung.numberXe > 0) {
			// The tank is spent when the screen is built, even if the level is then left; it
			// absorbs one enemy touch in place of a life.
			AnhhungngannSung.numberXe--;
			AnhhungnganStatusGame.checkXe = true;
		}
		// Rockets take priority over spread when both toggles are on, and a weapon with no ammo
		// falls back to the basic gun, state 0.
		if (AnhhungnganAssets1.checkTouchSung3 && AnhhungngannSung.Dansung3 > 0) {
			AnhhungngannSung.state = 3;
		} else if (AnhhungnganAssets1.checkTouchSung2 && AnhhungngannSung.Dansung2 > 0) {
			AnhhungngannSung.state = 2;
		} else {
			AnhhungngannSung.state = 0;
		}

		// phim back ve ban do
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.BACK) {
					game.setScreen(new AnhhungnganModePlay(game));
				}
				return false;
			}
		});
		// Catching the back key stops Android from handling it itself, so the keyDown handler
		// above can switch screens instead.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render(float delta) {
		// Capping delta at 0.1 s limits the step after a stall. A 0.5 s freeze then moves the
		// player at most 20 pixels, and a bullet 50 pixels, in one frame.
		if (delta > 0.1f)
			delta = 0.1f;
		guicam.update();

		// giu nut trai phai de di, cham nut nhay va ban
		for (int i = 0; i < 2; i++) {
			boolean cham = Gdx.input.isTouched(i);
			if (cham) {
				// unproject turns device pixels (y pointing down, device size) into the 800x480
				// camera space that the button rectangles use.
				guicam.unproject(v.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));
				if (AnhhungnganConllision.pointInRectangle(n_trai, v.x, v.y)) {
					nhanvat.x -= 200 * delta;
					phai = false;
				}
				if (AnhhungnganConllision.pointInRectangle(n_phai, v.x, v.y)) {
					nhanvat.x += 200 * delta;
					phai = true;
				}
				// A jump starts only when the player stands exactly on the ground; landing clamps
				// y back to DAT, which makes that equality hold.
				if (!dacham[i] && AnhhungnganConllision.pointInRectangle(n_nhay, v.x, v.y) && nhanvat.y == DAT) {
					vy = 600;
				}
				if (!dacham[i] && AnhhungnganConllision.pointInRectangle(n_ban, v.x, v.y)) {
					ban();
				}
			}
			dacham[i] = cham;
		}
		if (nhanvat.x < 0)
			nhanvat.x = 0;
		// This keeps the whole 50-wide body on screen, so x stays within 0 to 750.
		if (nhanvat.x > 800 - nhanvat.width)
			nhanvat.x = 800 - nhanvat.width;
		// Gravity is 1500 against a launch speed of 600. A jump peaks after 0.4 s at 600² / (2 ×
		// 1500) = 120 pixels above the ground.
		vy -= 1500 * delta;
		nhanvat.y += vy * delta;
		if (nhanvat.y < DAT) {
			nhanvat.y = DAT;
			vy = 0;
		}

		// quai xuat hien ben phai
		time += delta;
		// With chuan at 3, one enemy appears every 3 s. Resetting time to 0 drops the overshoot,
		// so the spacing is slightly more than chuan.
		if (time > AnhhungnganStatusGame.chuan) {
			time = 0;
			quai.add(new Rectangle(800, DAT, 50, 70));
		}

		// dan bay, trung quai
		for (int i = dan.size - 1; i >= 0; i--) {
			Dan d = dan.get(i);
			d.r.x += d.vx * delta;
			d.r.y += d.vy * delta;
			boolean trung = false;
			// A bullet hits at most one enemy directly, because the loop stops at the first
			// overlap.
			for (int j = quai.size - 1; j >= 0 && !trung; j--) {
				if (d.r.overlaps(quai.get(j))) {
					trung = true;
					if (d.tenlua) {
						// ten lua no, ha moi quai trong vong 100
						float x = d.r.x + d.r.width / 2, y = d.r.y + d.r.height / 2;
						// A 24x10 rocket that overlaps a 50x70 enemy has its center within about
						// 55 pixels of that enemy's center, so the enemy it struck is always
						// inside the 100-pixel blast.
						for (int k = quai.size - 1; k >= 0; k--) {
							Rectangle q = quai.get(k);
							if (Vector2.dst(x, y, q.x + q.width / 2, q.y + q.height / 2) <= 100)
								ha(k);
						}
					} else {
						ha(j);
					}
				}
			}
			// Both loops run from the end, so removing the current item does not shift items still
			// to be visited. A bullet is also removed once it passes 30 pixels beyond either side,
			// or leaves through the top or bottom.
			if (trung || d.r.x < -30 || d.r.x > 830 || d.r.y < 0 || d.r.y > 480)
				dan.removeIndex(i);
		}

		// quai di toi nhan vat
		for (int j = quai.size - 1; j >= 0; j--) {
			Rectangle q = quai.get(j);
			// Speed grows with the level: 63 pixels per second at level 1 and 150 at level 30. The
			// sign follows the player, so an enemy that gets past turns back.
			q.x += (q.x > nhanvat.x ? -1 : 1) * (60 + 3 * AnhhungngannLevel.state) * delta;
			// An enemy that touches the player is removed without counting as a kill or adding
			// score.
			if (q.overlaps(nhanvat)) {
				quai.removeIndex(j);
				if (AnhhungnganStatusGame.checkXe) {
					AnhhungnganStatusGame.checkXe = false; // mat xe thay mang
				} else {
					AnhhungnganenStatusRambo.mang--;
				}
			}
		}

		// The loss check runs before the win check, so a frame that both takes the last life and
		// reaches can counts as a loss.
		if (AnhhungnganenStatusRambo.mang <= 0) { // het mang
			game.setScreen(new AnhhungngannMenu(game));
			return;
		}
		if (diet >= can) { // qua man
			// Level 30 is the last one, and the guard keeps the saved index within checkman's 31
			// slots.
			if (AnhhungngannLevel.state < 30)
				AnhhungngannSave.saveman(AnhhungngannLevel.state + 1);
			game.setScreen(new AnhhungnganModePlay(game));
			return;
		}

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batcher.setProjectionMatrix(guicam.combined);
		batcher.enableBlending();
		batcher.begin();
		batcher.draw(AnhhungnganAssets1.bg_play, 0, 0, 800, 480);
		batcher.draw(AnhhungnganAssets1.nhanvat, nhanvat.x, nhanvat.y, nhanvat.width, nhanvat.height);
		if (AnhhungnganStatusGame.checkXe)
			batcher.draw(AnhhungnganAssets1.xetang, nhanvat.x - 20, nhanvat.y, 90, 45);
		for (Rectangle q : quai)
			batcher.draw(AnhhungnganAssets1.quai, q.x, q.y, q.width, q.height);
		for (Dan d : dan)
			batcher.draw(d.tenlua ? AnhhungnganAssets1.tenlua : AnhhungnganAssets1.dan, d.r.x, d.r.y, d.r.width, d.r.height);
		batcher.draw(AnhhungnganAssets1.bt_trai, n_trai.x, n_trai.y, n_trai.width, n_trai.height);
		batcher.draw(AnhhungnganAssets1.bt_phai, n_phai.x, n_phai.y, n_phai.width, n_phai.height);
		batcher.draw(AnhhungnganAssets1.bt_nhay, n_nhay.x, n_nhay.y, n_nhay.width, n_nhay.height);
		batcher.draw(AnhhungnganAssets1.bt_ban, n_ban.x, n_ban.y, n_ban.width, n_ban.height);
		// The ammo text shows the count for the weapon in hand, or "-" for the basic gun, which
		// never uses ammo.
		String dansung = AnhhungngannSung.state == 3 ? "" + AnhhungngannSung.Dansung3
				: AnhhungngannSung.state == 2 ? "" + AnhhungngannSung.Dansung2 : "-";
		AnhhungnganAssets1.font.draw(batcher, "Level " + AnhhungngannLevel.state + "   Lives " + AnhhungnganenStatusRambo.mang
				+ "   Score " + AnhhungngandienScore.totalScore + "   Enemies " + (can - diet) + "   Ammo " + dansung, 10, 470);
		batcher.end();
	}

	// ban theo sung dang cam, sung het dan ve sung 0
	void ban() {
		// The bullet starts just outside the body on the facing side: at the right edge, or 24
		// pixels left of the left edge.
		float x = phai ? nhanvat.x + nhanvat.width : nhanvat.x - 24;
		float y = nhanvat.y + 40;
		float vx = phai ? 500 : -500;
		if (AnhhungngannSung.state == 3) {
			dan.add(new Dan(x, y, 24, 10, vx, 0, true));
			AnhhungngannSung.Dansung3--;
			// Dropping to the basic gun when ammo runs out means the next press still fires.
			if (AnhhungngannSung.Dansung3 <= 0)
				AnhhungngannSung.state = 0;
		} else if (AnhhungngannSung.state == 2) {
			// A spread shot fires three bullets at vertical speeds -150, 0 and 150 for a single
			// unit of ammo.
			for (int k = -1; k <= 1; k++)
				dan.add(new Dan(x, y, 12, 6, vx, 150 * k, false));
			AnhhungngannSung.Dansung2--;
			if (AnhhungngannSung.Dansung2 <= 0)
				AnhhungngannSung.state = 0;
		} else {
			dan.add(new Dan(x, y, 12, 6, vx, 0, false));
		}
		AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_ban);
	}

	// ha mot con quai
	void ha(int j) {
		// Callers pass an index that is valid in the current array. Removing it shifts later
		// enemies down, which is why every caller walks the array from the end.
		quai.removeIndex(j);
		diet++;
		AnhhungngandienScore.totalScore += 10;
		AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_no);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		AnhhungnganAssets3.playMusic(AnhhungnganAssets3.ms_mode);
	}

	@Override
	public void hide() {
		// Stopping here silences the level music before the next screen starts its own track.
		AnhhungnganAssets3.ms_mode.stop();
	}

	@Override
	public void pause() {
		// Ammo and tanks are saved only here, when the app pauses; lives, score and the current
		// level are not written.
		AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2);
		AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
		AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}
}
