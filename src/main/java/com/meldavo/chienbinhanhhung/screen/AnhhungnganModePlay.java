/*
 * Shows the level map and turns a tap on an unlocked level into a level choice. The constructor
 * resets static per-run values on several control classes, saves three counts, builds a
 * 2499-pixel-wide group of three backgrounds and thirty buttons inside an 800-wide scroll pane,
 * and routes input through a multiplexer that puts a back-key handler ahead of the stage. render()
 * keeps the map scrolled to the furthest unlocked region until the first touch, and gives the
 * unlocked drawable to each of levels 2 to 30 whose AnhhungngannSave.checkman flag is set. show()
 * attaches the click listeners, which write AnhhungngannLevel.state and
 * AnhhungnganStatusGame.chuan and switch to the shop screen.
 */
package com.meldavo.chienbinhanhhung.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets3;
import com.meldavo.chienbinhanhhung.control.AnhhungnganChan;
import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;
import com.meldavo.chienbinhanhhung.control.AnhhungnganenStatusRambo;
import com.meldavo.chienbinhanhhung.control.AnhhungngannLevel;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSave;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSung;

/**
 * Level-select screen: 30 level buttons on a horizontally scrolling map inside an 800x480 stage.
 * Picking an unlocked level sets AnhhungngannLevel.state and opens AnhhungngannShopScreen2.
 */
public class AnhhungnganModePlay implements Screen {
	public int ii=0;
	/**
	 * Becomes true on the first frame with a new touch and is never reset in this class; while it
	 * is false, render() overrides any scrolling with a preset position.
	 */
	boolean check_cham=false;
	Game game;
	OrthographicCamera guicam;
	SpriteBatch batcher;

	Stage stage;
	



	float x;
	float camx;

	Image img_bg1,img_bg2,img_bg3;
	/**
	 * Indexed by level number 1 to 30; slot 0 is never assigned, so every loop over the array
	 * starts at 1 or 2.
	 */
	Image image[];
	ScrollPane scrollPane;
	InputMultiplexer input;

	public AnhhungnganModePlay(Game game) {
		// Raises AnhhungnganenStatusRambo.mang to at least 3 and never lowers it: 1 becomes 3,
		// while 5 stays 5.
		if(AnhhungnganenStatusRambo.mang<3){
			AnhhungnganenStatusRambo.mang=3;
		}
		this.game = game;
		// guicam is separate from the stage's camera and is used only for the bgmap1 draw in
		// render(); it starts centred at x 400.
		guicam = new OrthographicCamera(800, 480);
		guicam.position.set(800 / 2, 480 / 2, 0);
		batcher = new SpriteBatch();
		

		 // The stage keeps its own 800x480 camera; StretchViewport scales this fixed size to the
		 // window without keeping the aspect ratio.
		 stage=new Stage(new StretchViewport(800, 480));
	((OrthographicCamera) stage.getCamera()).setToOrtho(false, 800, 480);

AnhhungnganAssets1.checkTouchTraitim=true;
AnhhungnganAssets1.bt_traitim.setChecked(true);

// Resets AnhhungngannSung.state, the two AnhhungnganStatusGame flags and every AnhhungnganChan
// counter listed below to 0 or false, so a level started from this screen does not inherit the
// values the last level left in these statics.
AnhhungngannSung.state=0;
AnhhungnganStatusGame.checkXe=false;
AnhhungnganStatusGame.check_xetang=false;
AnhhungnganChan.xuathien=false;
AnhhungnganChan.state_Check_ChamGachphai=0;
AnhhungnganChan.state_Check_ChamGachtrai=0;
AnhhungnganChan.state_check_quaichem_phai=0;
AnhhungnganChan.state_check_quaichem_trai=0;
AnhhungnganChan.state_check_quaimin_phai=0;
AnhhungnganChan.state_check_quaimin_trai=0;
AnhhungnganChan.state_check_hoa_phai=0;
AnhhungnganChan.state_check_hoa_trai=0;
AnhhungnganChan.state_check_gach3_phai=0;
AnhhungnganChan.state_check_gach3_trai=0;
AnhhungnganChan.state_check_gach4_phai=0;
AnhhungnganChan.state_check_xetangphai=0;
AnhhungnganChan.state_check_xetangtrai=0;
AnhhungnganChan.state_Check_Thung1_trai=0;
AnhhungnganChan.state_Check_Thung1_phai=0;
AnhhungnganChan.state_Check_Hop1_trai=0;
AnhhungnganChan.state_Check_Hop1_phai=0;
AnhhungnganChan.state_Check_Hop2_trai=0;
AnhhungnganChan.state_Check_Hop2_phai=0;
AnhhungnganChan.state_check_quaikiem_phai=0;
AnhhungnganChan.state_check_quaikiem_trai=0;
// Persists the current Dansung2, Dansung3 and numberXe values on entry; pause() repeats the same
// three saves.
AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2);
AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);

x = 0;
camx = 0;
		img_bg1 = new Image(AnhhungnganAssets1.bgmap21);
		img_bg2 = new Image(AnhhungnganAssets1.bgmap22);
		img_bg3 = new Image(AnhhungnganAssets1.bgmap23);

		Table table=new Table();
		table.add(img_bg1);
		table.add(img_bg2);
		table.add(img_bg3);

		// Each background is 833 pixels wide and placed edge to edge at x 0, 833 and 1666, which
		// adds up to the 2499-pixel width given to the group below.
		img_bg1.setBounds(0, 0, 833, 480);
		img_bg2.setBounds(833, 0,  833, 480);
		img_bg3.setBounds(833*2, 0, 833, 480);

image=new Image[31];
		// Level 1 starts with bt_chonman2 and levels 2 to 30 with bt_chonman1; render() switches a
		// level to bt_chonman2 once its checkman flag is true.
		image[1]=new Image(AnhhungnganAssets1.bt_chonman2);
		for(int i=2;i<31;i++){
			image[i]=new Image(AnhhungnganAssets1.bt_chonman1);
		}
		// Positions are in the group's coordinates, so x runs across the whole 2499-pixel map
		// rather than the 800-pixel screen; the right-most button sits at x 2210.
		image[1].setPosition(269, 314);
		image[2].setPosition(371, 68);
		image[3].setPosition(484, 186);
		image[4].setPosition(439, 305);
		image[5].setPosition(590, 292);
		image[6].setPosition(613, 152);
		image[7].setPosition(682, 57);
		image[8].setPosition(791, 197);
		image[9].setPosition(746, 327);
		image[10].setPosition(935, 327);
		image[11].setPosition(912, 79);
		image[12].setPosition(1027, 197);
		image[13].setPosition(1123, 315);
		image[14].setPosition(1202, 208);
		image[15].setPosition(1123, 68);
		image[16].setPosition(1371, 61);
		image[17].setPosition(1371, 197);
		image[18].setPosition(1326, 327);
		image[19].setPosition(1466, 304);
		image[20].setPosition(1567, 57);
		image[21].setPosition(1706, 68);
		image[22].setPosition(1632, 220);
		image[23].setPosition(1706, 327);
		image[24].setPosition(1800, 208);
		image[25].setPosition(1893, 337);
		image[26].setPosition(2015, 282);
		image[27].setPosition(1870, 102);
		image[28].setPosition(2037, 129);
		image[29].setPosition(2165, 327);
		image[30].setPosition(2210, 84);

		// Backgrounds are added first and buttons after, so the buttons draw on top and are hit
		// first by touches. Adding an actor to this group also removes it from the table it was
		// added to above.
		Group group=new Group();
		group.setBounds(0, 0, 2499, 480);
		group.addActor(img_bg1);
		group.addActor(img_bg2);
		group.addActor(img_bg3);



		AnhhungnganAssets1.bt_back_chonbando.setBounds(900, 100, 50, 100);
		
		for (int i = 1; i < 31; i++) {
			group.addActor(image[i]);
		}
		
		// The pane is 800 wide over a 2499-wide group, so horizontal scrolling covers 1699 pixels;
		// a scroll percent p gives an offset of about p × 1699, for example 0.369 gives about 627.
		// The group is as tall as the pane, so there is no vertical scrolling.
		scrollPane=new ScrollPane(group);
		scrollPane.setBounds(0, 0, 800, 480);
		scrollPane.setScrollPercentY(0);

		
		stage.addActor(scrollPane);
		input = new InputMultiplexer();
		// Processors run in the order they are added, so this handler sees every key before the
		// stage. It returns InputAdapter's keyDown result, which is false, so the stage still
		// receives the key afterwards.
		input.addProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == com.badlogic.gdx.Input.Keys.BACK) {
					backback();
				}
				return super.keyDown(keycode);
			}
		});
		
		
		// The stage comes second and receives every touch, because the first processor handles
		// only keyDown.
		input.addProcessor(stage);
		

		// Input is taken over here in the constructor, so it goes to this screen as soon as the
		// screen is built, before show() runs.
		Gdx.input.setInputProcessor(input);

	}

	@Override
	public void render(float delta) {
		// until the first touch, keep the map scrolled to the furthest unlocked region
		if(check_cham == false){
		// The checks run in ascending level order and each overwrites the one before, so the
		// highest unlocked checkpoint wins: with checkman[10] and checkman[16] true but
		// checkman[21] false, the pane ends at 0.586. If none of the five flags is set, the pane
		// keeps its current scroll.
		if(AnhhungngannSave.checkman[5]==true){

				scrollPane.setScrollPercentX(0.127f);
		}
		if(AnhhungngannSave.checkman[10]==true){
			
			scrollPane.setScrollPercentX(0.369f);
		}
		if(AnhhungngannSave.checkman[16]==true){
			
			scrollPane.setScrollPercentX(0.586f);
		}
		if(AnhhungngannSave.checkman[21]==true){
			
			scrollPane.setScrollPercentX(0.814f);
		}
		if(AnhhungngannSave.checkman[27]==true){
			
			scrollPane.setScrollPercentX(0.995f);
		}}
		
		
		// Logs the current scroll percentage every frame, using it as the tag with an empty
		// message.
		Gdx.app.log("xxxxxxxxxx"+scrollPane.getScrollPercentX(), "");
		// Runs every frame, so a level unlocked while this screen is open shows the unlocked
		// drawable on the next frame; a new drawable is built for each unlocked level on every
		// pass.
		for(int i=2;i<31;i++){
			if(AnhhungngannSave.checkman[i]==true){
				image[i].setDrawable(new TextureRegionDrawable(AnhhungnganAssets1.bt_chonman2));
			}
		}
		
		// Keeps guicam's x between 304 and 2099. Nothing in this class moves guicam, so it stays
		// at its starting x of 400 and bgmap1 covers x 0 to 800.
		if (guicam.position.x < 304) {
			guicam.position.x = 304;
		}
		if (guicam.position.x > 2099) {
			guicam.position.x = 2099;
		}
		

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		guicam.update();
		batcher.setProjectionMatrix(guicam.combined);
		batcher.enableBlending();

		
		// The stage draws with its own camera and acts after drawing, so changes made by actions
		// this frame appear on the next frame.
		stage.draw();
		stage.act();
		
		batcher.begin();
		// bgmap1 is drawn after the stage, so it lies over the map and the buttons; touch handling
		// depends only on the actors, so the buttons still respond.
		batcher.draw(AnhhungnganAssets1.bgmap1, guicam.position.x-400, 0, 800, 480);
		batcher.end();
		
		// Checked last, so the frame of the first touch still applies the preset scroll; from the
		// next frame on, the player's dragging is no longer overridden.
		if(Gdx.input.justTouched()==true){
			check_cham = true;
		}
		
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
		// The mode music starts again each time the screen is shown.
		AnhhungnganAssets3.playMusic(AnhhungnganAssets3.ms_mode);

		// Listeners are attached here rather than in the constructor, and each call to show() adds
		// one more listener to every button. Level 1 has no checkman test, so it can always be
		// started.
		image[1].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// state is written before the shop screen is built, so its constructor can already
				// read the chosen level. chuan is set only after setScreen returns, so code in the
				// new screen's constructor or show() still sees the previous chuan.
				AnhhungngannLevel.state=1;
				game.setScreen(new AnhhungngannShopScreen2(game));
				AnhhungnganStatusGame.chuan=3f;
				
				// Removes every actor from this stage, including the scroll pane, after the new
				// screen is set; nothing in this class adds them back.
				stage.clear();
				// ClickListener's touchDown result is returned, so this listener stays the one
				// handling the touch.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[2].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// A locked level does nothing except pass the touch on to ClickListener. Levels 7
				// to 9, 15 to 17 and 23 to 25 set chuan to 3 as level 1 does; every other level
				// sets 1.5.
				if(AnhhungngannSave.checkman[2]==true){
					AnhhungngannLevel.state=2;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[3].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[3]==true){
					AnhhungngannLevel.state=3;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[4].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[4]==true){
					AnhhungngannLevel.state=4;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[5].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[5]==true){
					AnhhungngannLevel.state=5;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		image[6].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[6]==true){
					AnhhungngannLevel.state=6;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[7].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[7]==true){
					AnhhungngannLevel.state=7;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[8].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[8]==true){
					AnhhungngannLevel.state=8;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[9].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[9]==true){
					AnhhungngannLevel.state=9;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[10].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[10]==true){
					AnhhungngannLevel.state=10;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[11].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[11]==true){
					AnhhungngannLevel.state=11;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[12].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[12]==true){
					AnhhungngannLevel.state=12;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[13].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[13]==true){
					AnhhungngannLevel.state=13;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[14].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[14]==true){
					AnhhungngannLevel.state=14;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[15].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[15]==true){
					AnhhungngannLevel.state=15;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[16].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[16]==true){
					AnhhungngannLevel.state=16;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[17].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[17]==true){
					AnhhungngannLevel.state=17;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[18].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[18]==true){
					AnhhungngannLevel.state=18;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[19].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[19]==true){
					AnhhungngannLevel.state=19;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[20].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[20]==true){
					AnhhungngannLevel.state=20;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[21].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[21]==true){
					AnhhungngannLevel.state=21;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[22].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[22]==true){
					AnhhungngannLevel.state=22;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[23].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[23]==true){
					AnhhungngannLevel.state=23;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[24].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[24]==true){
					AnhhungngannLevel.state=24;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[25].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[25]==true){
					AnhhungngannLevel.state=25;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=3f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[26].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[26]==true){
					AnhhungngannLevel.state=26;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[27].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[27]==true){
					AnhhungngannLevel.state=27;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[28].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[28]==true){
					AnhhungngannLevel.state=28;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		image[29].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[29]==true){
					AnhhungngannLevel.state=29;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// Level 30 is the last button; the array has no slot 31, so adding a level means enlarging
		// it and both loops.
		image[30].addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(AnhhungngannSave.checkman[30]==true){
					AnhhungngannLevel.state=30;
						game.setScreen(new AnhhungngannShopScreen2(game));
						
						AnhhungnganStatusGame.chuan=1.5f;
						stage.clear();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		
	}

	@Override
	public void hide() {
		
		
	}

	@Override
	public void pause() {
		// Stores the same three values as the constructor, so changes made since entry are saved
		// again whenever the app pauses.
		AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2);
		AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
		AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		// Only the batch and the stage are disposed here; the textures come from static
		// AnhhungnganAssets1 fields and are not released by this screen.
		batcher.dispose();
		stage.dispose();
	}
	/**
	 * Opens a new menu screen each time. The game disposes this screen when the menu replaces it,
	 * releasing its batch and stage.
	 */
	public void backback() {
		// Reached only through the BACK key handler registered in the constructor's multiplexer;
		// nothing is saved before the switch.
		game.setScreen(new AnhhungngannMenu(game));
	}
}
