package com.meldavo.chienbinhanhhung.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets3;
import com.meldavo.chienbinhanhhung.control.AnhhungnganShopCouter;
import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;
import com.meldavo.chienbinhanhhung.control.AnhhungngandienScore;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSave;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSung;

public class AnhhungngannShopScreen2 implements Screen{

 Game game;



 OrthographicCamera guicam;
 SpriteBatch batcher;
 Stage stage;
 ClickListener l_next; // added to the static next button in show, removed in hide





	/**
	 * Entering the shop re-arms the next button and resets totalScore to 0.
	 */
	public AnhhungngannShopScreen2(Game game)
	{
     	AnhhungnganStatusGame.checknut=true;
     	AnhhungngandienScore.totalScore=0;
		this.game=game;

		guicam = new OrthographicCamera(800f,480f);
		guicam.position.set(400f, 240f, 0);
		batcher = new SpriteBatch(); // luu cac hinh anh, su dung SpriteBatch rat quan trong khi ve hinh len Stage

		stage = new Stage(new StretchViewport(800 , 480)); // tao stage
		((OrthographicCamera) stage.getCamera()).setToOrtho(false,800 , 480); // tinh chinh lai camera muon dung stage

		stage.addActor(AnhhungnganAssets1.tb_shop); // add shop len stage
		stage.addActor(AnhhungnganAssets1.bt_next_shop2);


		// Replaces the menu's multiplexer, so the menu's back-key handler no longer runs here.
		Gdx.input.setInputProcessor(stage); // xu ly input

		// Only bt_traitim starts checked. bt_xe, bt_dantrum and bt_dantenlua start cleared, and
		// each flag is kept equal to its button's state.
		AnhhungnganAssets1.checkTouchTraitim=true;
		AnhhungnganAssets1.bt_traitim.setChecked(true);
		AnhhungnganAssets1.checkTouchxe=false;
		AnhhungnganAssets1.bt_xe.setChecked(false);

		AnhhungnganAssets1.checkTouchSung2=false;
		AnhhungnganAssets1.bt_dantrum.setChecked(false);

		AnhhungnganAssets1.checkTouchSung3=false;
		AnhhungnganAssets1.bt_dantenlua.setChecked(false);





		AnhhungnganAssets3.ms_mode.stop(); // dung nhac cua mode
		
	}
	
	public void draw()
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); //xoa bo dem cu
		guicam.update(); //update camera
		batcher.setProjectionMatrix(guicam.combined); // gom tat ca tinh toan lai, buoc quan trong

		batcher.begin();
		batcher.end();
		
		stage.draw();
	}

	@Override
	public void render(float delta) {
		draw(); // ve hinh tren stage
		// Runs after the stage is drawn, each frame, with this screen's batch and the unclamped
		// delta.
		AnhhungnganShopCouter.onstage(batcher, delta);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		AnhhungnganAssets3.playMusic(AnhhungnganAssets3.ms_shop);

		AnhhungnganAssets1.bt_next_shop2.addListener(l_next = new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// checknut is cleared on the first tap, so repeated touches cannot create more
				// than one play screen.
				if(AnhhungnganStatusGame.checknut)
				{
					AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
					game.setScreen(new AnhhungnganienPlayGame(game));
					// The shop actors are shared statics, so the stage is cleared to avoid leaving
					// them attached here.
					stage.clear();
					AnhhungnganAssets3.ms_shop.stop(); // dung nhac shop
					stage.clear(); // clear het cac button

					AnhhungnganAssets1.bt_next_shop2.setChecked(false);
					AnhhungnganStatusGame.checknut=false;
				}

				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	@Override
	public void hide() {
		// hide runs when setScreen leaves the shop, so these values are saved on the way to play
		// as well as on pause.
		AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2); // luu so dan va so xe
		AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
		AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);
		AnhhungnganAssets1.bt_next_shop2.removeListener(l_next);
	}

	@Override
	public void pause() {
		AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2); // luu so dan va so xe
		AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
		AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		batcher.dispose();
		stage.dispose();
	}

	
}
