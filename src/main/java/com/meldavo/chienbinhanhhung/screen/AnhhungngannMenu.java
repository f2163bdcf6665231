/*
 * Runs the main menu. Each render first slides a settings panel and an info panel toward or away
 * from view. It then draws the background, a looping spin animation, the start button and the
 * music and sound toggles with a SpriteBatch, and finally draws and advances a Stage that holds
 * the shared static buttons. Touches are unprojected through the 800x480 camera and tested against
 * fixed rectangles, and only after three seconds. Stage button listeners are added in show and
 * removed in hide; they share the panel flags with render. Pressing start begins a 0.8 second
 * countdown that ends in the play mode screen.
 */
package com.meldavo.chienbinhanhhung.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets3;
import com.meldavo.chienbinhanhhung.control.AnhhungnganConllision;
import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;
import com.meldavo.chienbinhanhhung.control.AnhhungnganenStatusRambo;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSave;
import com.meldavo.chienbinhanhhung.control.AnhhungngannSung;
import com.meldavo.chienbinhanhhung.main.AnhhungnganboLun;

/*
 * man hinh menu game Rambot
 */
public class AnhhungngannMenu implements Screen {

    /**
     * Static field set from the constructor, so each new menu overwrites it; render uses it to
     * switch to the play mode screen.
     */
    static Game game; // bien de goi ham chuyen giua cac screen

    TextureRegion bg;

    OrthographicCamera guicam;
    SpriteBatch batcher;
    Stage stage;

    /**
     * Accumulates clamped delta and feeds the looping animation's getKeyFrame.
     */
    float stateTime = 0; // bien trang thai time, su dung chay cac hieu ung chuyen dong

    /**
     * Each vector holds the unprojected touch for its matching rectangle n1 to n5, reused on every
     * touch instead of allocated.
     */
    Vector3 v1; // check touch
    Vector3 v2; // check touch
    Vector3 v3;
    Vector3 v4;
    Vector3 v5;

    /**
     * n2 and n3 match the toggles drawn at ycaidat+170 and +110 once the panel rests at 160
     * (160+170=330, 160+110=270). n4 matches the close button at ycaidat+20=180, and n5 matches
     * the info close at 140+20=160. These rectangles never move with the panels.
     */
    Rectangle n1; // check touch
    Rectangle n2; // check touch
    Rectangle n3;
    Rectangle n4;
    Rectangle n5;

    /**
     * time counts from construction and gates all touches at more than 3 seconds; time2 grows only
     * while checktime is set, after start is pressed.
     */
    float time;
    float time2;
    boolean checktime;

    /**
     * Each keuN plays the menu effect once, then clears its flag; the constructor sets all six to
     * true.
     */
    boolean checkSound1;    // check play sound 1
    boolean checkSound2;    // check play sound 2
    boolean checkSound3;    // check play sound 3
    boolean checkSound4;    // check play sound 4
    boolean checkSound5;    // check play sound 5
    boolean checkSound6;    // check play sound 6

    /**
     * True slides the settings panel down to y=160. ycaidat starts at 490, above the 480 high
     * view, so the panel starts hidden.
     */
    boolean checkcaidat;
    float ycaidat;
    boolean checkthongtin;
    float ythongtin;
    boolean checkbamnut_batdau;

    InputMultiplexer input; // su ly input hai luc
    ClickListener l_caidat, l_thoat, l_download; // added to the static buttons in show, removed in hide

    public AnhhungngannMenu(Game game) {
        this.game = game;

        // Asks the platform handler for a banner, which render hides again just before leaving for
        // the play screen.
        AnhhungnganboLun.myHandler.request_banner();

        // Centering an 800x480 camera at 400,240 puts world origin at bottom-left, so unprojected
        // touches share the drawing coordinates.
        guicam = new OrthographicCamera(800, 480);
        guicam.position.set(400, 240, 0);
        batcher = new SpriteBatch();

        // StretchViewport scales the 800x480 stage to any window, and setToOrtho keeps its origin
        // at bottom-left like guicam.
        stage = new Stage(new StretchViewport(800f, 480f));
        ((OrthographicCamera) stage.getCamera()).setToOrtho(false, 800f, 480f);// goi lai camera

        v1 = new Vector3();
        v2 = new Vector3();
        v3 = new Vector3();
        v4 = new Vector3();
        v5 = new Vector3();


        n1 = new Rectangle(270, 25, AnhhungnganAssets1.bt_batdau1.getRegionWidth(),
                AnhhungnganAssets1.bt_batdau1.getRegionHeight());

        n2 = new Rectangle(280, 330, 230, 50);
        n3 = new Rectangle(280, 270, 230, 50);
        n4 = new Rectangle(350, 180, 100, 50);
        n5 = new Rectangle(350, 160, 100, 50);

        // moveTo slides the button to x=720 over 1.1 seconds; it only progresses as render calls
        // stage.act.
        AnhhungnganAssets1.bt_caidat.addAction(Actions.sequence(
                Actions.moveTo(720, 150, 1.1f)));

        AnhhungnganAssets1.bt_thoat.addAction(Actions.sequence(
                Actions.moveTo(720, 0, 1.2f)));

        stage.addActor(AnhhungnganAssets1.bt_caidat);
        stage.addActor(AnhhungnganAssets1.bt_thoat);

        time = 0;
        time2 = 0;
        checktime = false;
        checkSound1 = true;
        checkSound2 = true;
        checkSound3 = true;
        checkSound4 = true;
        checkSound5 = true;
        checkSound6 = true;
        checkcaidat = false;
        ycaidat = 490;
        checkthongtin = false;
        ythongtin = 490;

        // su ly du lieu
        AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2);
        AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
        AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);

        // A saved value of 1 is raised to 3, while 5 is kept.
        if (AnhhungnganenStatusRambo.mang < 3) // so mang toi thieu la 3
        {
            AnhhungnganenStatusRambo.mang = 3;
        }

        // Enables the start tap once. The global checknut flag re-enables the exit and download
        // listeners, which clear it when they open a dialog.
        checkbamnut_batdau = true;
        AnhhungnganStatusGame.checknut = true;

        // xu ly input hai luc
        input = new InputMultiplexer();
        // The stage is added first, so button actors get events before the back key adapter, which
        // returns false and consumes nothing.
        input.addProcessor(stage);
        input.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.BACK) {
                    AnhhungnganboLun.myHandler.showDialogHandler(5);
                }
                return false;
            }
        });
        Gdx.input.setInputProcessor(input);
        // Catching Back keeps the system from acting on it, so keyDown can open dialog 5, the same
        // dialog the exit button opens.
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void render(float delta) {

        // Caps a long frame, so a 0.5 second gap counts as 0.1 and timers and the animation do not
        // jump.
        if (delta > 0.1f)
            delta = 0.1f;

        // Panels move 15 units per frame whatever the delta, so opening from 490 to 160 takes
        // 330/15 = 22 frames.
        if (checkcaidat) {// thiet lap du lieu
            ycaidat -= 15;
            if (ycaidat < 160) // ko qua vi tri nay
                ycaidat = 160;
        } else {
            ycaidat += 15;
            if (ycaidat > 490)
                ycaidat = 490;
        }

        // The info panel rests at 140; from 490 that is 350/15, so 24 frames with the last step
        // clamped.
        if (checkthongtin) { // thong tin
            ythongtin -= 15;
            if (ythongtin < 140)
                ythongtin = 140;
        } else {
            ythongtin += 15;
            if (ythongtin > 490)
                ythongtin = 490;
        }

        stateTime += delta;
        time += delta;
        if (checktime)
            time2 += delta;

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); //xoa bo dem cu
        guicam.update(); //update camera
        batcher.setProjectionMatrix(guicam.combined);

        batcher.enableBlending();
        batcher.begin();

        batcher.draw(AnhhungnganAssets1.bg_menu, 0, 0, 800, 480); // khung hinh
        TextureRegion frame = AnhhungnganAssets1.animation_hieuungxoay.getKeyFrame(stateTime, true);

        batcher.draw(frame, 100, 20, 80, 80);
        batcher.draw(frame, 580, 20, 80, 80);

        // time is increased before this check, so the button shows from the first frame with a
        // positive delta.
        if (time > 0) {
            batcher.draw(AnhhungnganAssets1.bt_batdau1, 270, 25);
        }

        // At y=490 both panels lie above the 480 high view, which is how they stay hidden.
        batcher.draw(AnhhungnganAssets1.bg_setup, 200, ycaidat);
        batcher.draw(AnhhungnganAssets1.bg_thongtin, 200, ythongtin);

        batcher.draw(AnhhungnganAssets1.thoat_setup, 340, ycaidat + 20, 100, 50);

        batcher.draw(AnhhungnganAssets1.thoat_setup, 340, ythongtin + 20, 100, 50);

        // The toggle image follows the saved flag and is placed relative to ycaidat, so it slides
        // with the panel.
        if (AnhhungnganStatusGame.checkNhacnen) {
            batcher.draw(AnhhungnganAssets1.nutnhacnen2, 280, ycaidat + 170, 230, 50);
        } else {
            batcher.draw(AnhhungnganAssets1.nutnhacnen1, 280, ycaidat + 170, 230, 50);
        }

        if (AnhhungnganStatusGame.checkNhacHieuUng) {
            batcher.draw(AnhhungnganAssets1.nutnhachieuung2, 280, ycaidat + 110, 230, 50);
        } else {
            batcher.draw(AnhhungnganAssets1.nutnhachieuung1, 280, ycaidat + 110, 230, 50);
        }

        batcher.end();

        // The stage draws after batcher.end, so its buttons sit on top. act() with no argument
        // uses the graphics delta, which drives the moveTo actions.
        stage.draw();
        stage.act();

        if (checkcaidat) {

            // justTouched stays true for the whole frame, so one tap is tested against every
            // active rectangle, each block unprojecting into its own vector.
            if (Gdx.input.justTouched() && time > 3) {
                guicam.unproject(v2.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                if (AnhhungnganConllision.pointInRectangle(n2, v2.x, v2.y)) {
                    AnhhungnganStatusGame.checkNhacnen = !AnhhungnganStatusGame.checkNhacnen;
                    AnhhungngannSave.saveMusic(AnhhungnganStatusGame.checkNhacnen);

                    AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);

                    // Music follows the new flag, which has already been saved, so the saved
                    // setting and playback agree.
                    if (!AnhhungnganStatusGame.checkNhacnen) {
                        AnhhungnganAssets3.ms_menu.pause();
                    } else {
                        AnhhungnganAssets3.ms_menu.play();
                    }
                }
            }

            if (Gdx.input.justTouched() && time > 3) {

                guicam.unproject(v3.set(Gdx.input.getX(), Gdx.input.getY(), 0)); // nut nhac hieu ung

                if (AnhhungnganConllision.pointInRectangle(n3, v3.x, v3.y)) {
                    AnhhungnganStatusGame.checkNhacHieuUng = !AnhhungnganStatusGame.checkNhacHieuUng;
                    AnhhungngannSave.saveSound(AnhhungnganStatusGame.checkNhacHieuUng);
                    AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
                }
            }

            if (Gdx.input.justTouched() && time > 3) {

                guicam.unproject(v4.set(Gdx.input.getX(), Gdx.input.getY(), 0)); // dong bang cai dat

                // Clearing the flag lets the panel slide back up to 490 over the next frames.
                if (AnhhungnganConllision.pointInRectangle(n4, v4.x, v4.y)) {
                    checkcaidat = false;
                    AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
                }
            }
        }

        if (checkthongtin) {

            if (Gdx.input.justTouched() && time > 3) {

                guicam.unproject(v5.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                if (AnhhungnganConllision.pointInRectangle(n5, v5.x, v5.y)) {
                    checkthongtin = false;
                    AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
                }
            }
        }

        // checkbamnut_batdau is cleared on a hit, so start is accepted once per menu instance.
        if (Gdx.input.justTouched() && time > 3 && checkbamnut_batdau) {

            guicam.unproject(v1.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (AnhhungnganConllision.pointInRectangle(n1, v1.x, v1.y)) {
                checktime = true;
                checkcaidat = false;
                checkthongtin = false;
                // x=900 lies past the 800 wide view, so these moves slide the buttons off screen
                // while time2 counts up.
                AnhhungnganAssets1.bt_download.addAction(Actions.sequence(Actions.moveTo(900, 400, 0.7f)));
                AnhhungnganAssets1.bt_caidat.addAction(Actions.sequence(Actions.moveTo(900, 150, 1.0f)));
                AnhhungnganAssets1.bt_thoat.addAction(Actions.sequence(Actions.moveTo(900, 0, 1.0f)));
                checkbamnut_batdau = false;
            }

        }

        // 0.8 seconds after start, clears this stage of the shared buttons, hides the banner,
        // switches screens, then stops the menu music; setScreen calls hide, which removes the
        // listeners.
        if (time2 > 0.8f) {
            stage.clear();
            AnhhungnganboLun.myHandler.hide_banner();
            game.setScreen(new AnhhungnganModePlay(game));
            AnhhungnganAssets3.ms_menu.stop();
        }
    }

    /**
     * Fires only while checkSound1 is set, so repeated calls play the effect once.
     */
    public void keu1() {
        if (checkSound1) {
            AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_hieuungmenu);
            checkSound1 = false;
        }
    }

    public void keu2() {
        if (checkSound2) {
            AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_hieuungmenu);
            checkSound2 = false;
        }
    }

    public void keu3() {
        if (checkSound3) {
            AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_hieuungmenu);
            checkSound3 = false;
        }
    }

    public void keu4() {
        if (checkSound4) {
            AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_hieuungmenu);
            checkSound4 = false;
        }
    }

    public void keu5() {
        if (checkSound5) {
            AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_hieuungmenu);
            checkSound5 = false;
        }
    }

    public void keu6() {
        if (checkSound6) {
            AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_hieuungmenu);
            checkSound6 = false;
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Listeners are kept in fields so hide can remove the same instances. The buttons are static
     * actors shared across screens, so added listeners would otherwise pile up.
     */
    @Override
    public void show() {
        AnhhungnganAssets1.bt_caidat.addListener(l_caidat = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
                // Opening settings closes the info panel, so at most one panel is set to slide in.
                checkcaidat = true;
                checkthongtin = false;
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        AnhhungnganAssets1.bt_thoat.addListener(l_thoat = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // checknut stops repeated taps from opening the dialog again; the constructor
                // resets it to true.
                if (AnhhungnganStatusGame.checknut) {
                    AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
                    AnhhungnganboLun.myHandler.showDialogHandler(5);
                    AnhhungnganStatusGame.checknut = false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        AnhhungnganAssets1.bt_download.addListener(l_download = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The download dialog (3) opens only with both panels closed and checknut still
                // set.
                if (!checkcaidat && !checkthongtin && AnhhungnganStatusGame.checknut) {
                    AnhhungnganAssets3.playSound(AnhhungnganAssets3.s_click);
                    AnhhungnganStatusGame.checknut = false;
                    AnhhungnganboLun.myHandler.showDialogHandler(3);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void hide() {
        AnhhungnganAssets1.bt_caidat.removeListener(l_caidat);
        AnhhungnganAssets1.bt_thoat.removeListener(l_thoat);
        AnhhungnganAssets1.bt_download.removeListener(l_download);
    }

    /**
     * Stores the same ammo and vehicle counts the constructor saves on entry.
     */
    @Override
    public void pause() {
        AnhhungngannSave.saveDanSung2(AnhhungngannSung.Dansung2);
        AnhhungngannSave.savedanSung3(AnhhungngannSung.Dansung3);
        AnhhungngannSave.saveSoxe(AnhhungngannSung.numberXe);
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Frees the batch and stage made in the constructor.
        batcher.dispose();
        stage.dispose();
    }
}
