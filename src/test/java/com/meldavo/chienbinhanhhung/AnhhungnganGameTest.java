package com.meldavo.chienbinhanhhung;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets1;
import com.meldavo.chienbinhanhhung.assets.AnhhungnganAssets3;
import com.meldavo.chienbinhanhhung.control.*;
import com.meldavo.chienbinhanhhung.main.AnhhungnganboLun;
import com.meldavo.chienbinhanhhung.main.IActivityRequestHandler;
import com.meldavo.chienbinhanhhung.screen.*;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

/** The game, driven through the screens that AnhhungnganboLun.create() opens. */
public class AnhhungnganGameTest {
  /**
   * Preferences file the game saves to; createGame clears it so each test starts as a first
   * install.
   */
  static final String PREFS = "chienbinhanhhung";
  final GdxTestSupport.Touch touch = new GdxTestSupport.Touch();
  final IActivityRequestHandler handler = mock(IActivityRequestHandler.class);
  AnhhungnganboLun game;

  @Before public void createGame() {
    GdxTestSupport.start();
    GdxTestSupport.installMockGL();
    GdxTestSupport.installScreen();
    Gdx.input = touch;
    // RETURNS_MOCKS makes the Music and Sound objects obtained from Gdx.audio mocks, which is what
    // lets tests verify calls such as ms_menu.play().
    Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
    Preferences p = Gdx.app.getPreferences(PREFS);
    p.clear();
    // Flushing writes the empty state to disk, so a later read of the file also starts empty.
    p.flush(); // first run
    game = new AnhhungnganboLun(handler);
    game.create();
  }

  /**
   * Each render is one 1/30 s frame, so frames(95) advances about 3.17 s of game time.
   */
  void frames(int n) { for (int i = 0; i < n; i++) game.render(); }

  /**
   * Stops after 1500 frames, 50 s of game time, even if done never holds, so the caller's
   * assertion reports the failure instead of the test hanging.
   */
  void until(BooleanSupplier done) { for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) game.render(); }

  /** A polled touch at stage point (x, y), held for one frame. */
  void touch(float x, float y) {
    touch.x = (int) x;
    // Stage y grows upward and screen y downward, so y is flipped against the 480-pixel height;
    // stage (395, 355) becomes screen (395, 125).
    touch.y = 480 - (int) y;
    touch.down = touch.just = true;
    game.render();
    // The touch is cleared after one render, so the next frame sees nothing pressed.
    touch.down = touch.just = false;
  }

  /** A tap sent to the screen's input processor at stage point (x, y). */
  void tap(float x, float y) {
    // These events reach the processor at once without a render, and use the same y flip as touch.
    Gdx.input.getInputProcessor().touchDown((int) x, 480 - (int) y, 0, 0);
    Gdx.input.getInputProcessor().touchUp((int) x, 480 - (int) y, 0, 0);
  }

  void tap(Actor a) {
    // Centre of the actor in stage coordinates.
    Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    tap(c.x, c.y);
  }

  /**
   * Sets the shop choices and resets status, level 1 and score 0, then opens the play screen
   * directly without the menu or shop.
   */
  void play(boolean xe, boolean sung2, boolean sung3) {
    AnhhungnganAssets1.checkTouchxe = xe;
    AnhhungnganAssets1.checkTouchSung2 = sung2;
    AnhhungnganAssets1.checkTouchSung3 = sung3;
    AnhhungnganStatusGame.checkXe = false;
    AnhhungnganStatusGame.chuan = 1f;
    AnhhungngannLevel.state = 1;
    AnhhungngandienScore.totalScore = 0;
    game.setScreen(new AnhhungnganienPlayGame(game));
  }

  void fire() {
    // A polled touch near the lower right, which the play screen treats as firing; the extra frame
    // lets the shot advance.
    touch(750, 50);
    frames(1);
  }

  @Test public void createOpensMenuAndAsksForBanner() {
    assertTrue(game.getScreen() instanceof AnhhungngannMenu);
    verify(handler).request_banner();
    verify(AnhhungnganAssets3.ms_menu).play();
  }

  @Test public void settingsBoxesToggleAndSave() {
    frames(95); // taps count after 3 s
    tap(AnhhungnganAssets1.bt_caidat);
    frames(25); // panel slid in
    touch(395, 355); // music box
    assertFalse(AnhhungnganStatusGame.checkNhacnen);
    verify(AnhhungnganAssets3.ms_menu).pause();
    touch(395, 295); // effects box
    assertFalse(AnhhungnganStatusGame.checkNhacHieuUng);
    // Effects were switched off by the previous touch, so closing the panel must not play s_click.
    clearInvocations(AnhhungnganAssets3.s_click);
    touch(400, 205); // close box, which clicks
    verifyNoInteractions(AnhhungnganAssets3.s_click);
    // Both flags are forced true so that reading false after load proves the toggles reached the
    // preferences.
    AnhhungnganStatusGame.checkNhacnen = AnhhungnganStatusGame.checkNhacHieuUng = true;
    AnhhungngannSave.load();
    assertFalse(AnhhungnganStatusGame.checkNhacnen || AnhhungnganStatusGame.checkNhacHieuUng);
  }

  @Test public void aMenuShownAgainClicksOncePerTap() {
    game.setScreen(new AnhhungnganModePlay(game));
    Gdx.input.getInputProcessor().keyDown(Keys.BACK); // back to a new menu
    frames(40); // setup button slid in
    clearInvocations(AnhhungnganAssets3.s_click);
    tap(AnhhungnganAssets1.bt_caidat);
    // bt_caidat is a static field shared by every menu, so an extra listener from the second menu
    // would show up as two plays.
    verify(AnhhungnganAssets3.s_click, times(1)).play();
  }

  @Test public void exitAsksForDialog5OnceUntilRearmed() {
    frames(40); // exit button slid in
    tap(AnhhungnganAssets1.bt_thoat);
    tap(AnhhungnganAssets1.bt_thoat);
    verify(handler, times(1)).showDialogHandler(5);
    // Until this flag is set again, further exit taps send no request, as the second tap above
    // shows.
    AnhhungnganStatusGame.checknut = true; // the dialog's No
    tap(AnhhungnganAssets1.bt_thoat);
    verify(handler, times(2)).showDialogHandler(5);
    Gdx.input.getInputProcessor().keyDown(Keys.BACK);
    verify(handler, times(3)).showDialogHandler(5);
  }

  @Test public void startOpensMapWhoseUnlockedLevelsOpenTheShop() {
    frames(95);
    TextureRegion start = AnhhungnganAssets1.bt_batdau1;
    // The polled touch aims at the centre of the start button drawn at (270, 25).
    touch(270 + start.getRegionWidth() / 2f, 25 + start.getRegionHeight() / 2f);
    frames(20);
    assertTrue(game.getScreen() instanceof AnhhungngannMenu);
    // The switch to the map comes about 30 frames, roughly 1 s, after the touch.
    frames(10);
    assertTrue(game.getScreen() instanceof AnhhungnganModePlay);
    verify(handler).hide_banner();
    // Only checkman[2] is set, so level 2 opens while level 3 stays locked. Each tap lands 30 px
    // inside the button's origin.
    AnhhungngannSave.checkman[2] = true;
    tap(484 + 30, 186 + 30); // level 3, locked
    assertTrue(game.getScreen() instanceof AnhhungnganModePlay);
    tap(371 + 30, 68 + 30); // level 2
    assertTrue(game.getScreen() instanceof AnhhungngannShopScreen2);
    assertEquals(2, AnhhungngannLevel.state);
    game.setScreen(new AnhhungnganModePlay(game));
    Gdx.input.getInputProcessor().keyDown(Keys.BACK);
    assertTrue(game.getScreen() instanceof AnhhungngannMenu);
  }

  @Test public void leavingTheMapReleasesItsBatchAndStage() {
    game.setScreen(new AnhhungnganModePlay(game));
    // Cleared so that only calls made while leaving the map are counted.
    clearInvocations(Gdx.gl);
    Gdx.input.getInputProcessor().keyDown(Keys.BACK);
    verify(Gdx.gl, times(2)).glDeleteProgram(anyInt()); // the map's batch and its stage's batch
  }

  @Test public void shopTogglesKeepTheirFlagsAndNextOpensPlay() {
    // Two tanks and five rockets in stock make those shop items available; the heart starts
    // checked.
    AnhhungngannSung.numberXe = 2;
    AnhhungngannSung.Dansung3 = 5;
    game.setScreen(new AnhhungngannShopScreen2(game));
    frames(1); // table laid out
    assertTrue(AnhhungnganAssets1.checkTouchTraitim && AnhhungnganAssets1.bt_traitim.isChecked());
    tap(AnhhungnganAssets1.bt_traitim);
    tap(AnhhungnganAssets1.bt_xe);
    tap(AnhhungnganAssets1.bt_dantrum);
    tap(AnhhungnganAssets1.bt_dantenlua);
    assertFalse(AnhhungnganAssets1.checkTouchTraitim || AnhhungnganAssets1.bt_traitim.isChecked());
    assertTrue(AnhhungnganAssets1.checkTouchxe && AnhhungnganAssets1.bt_xe.isChecked());
    assertTrue(AnhhungnganAssets1.checkTouchSung2 && AnhhungnganAssets1.bt_dantrum.isChecked());
    assertTrue(AnhhungnganAssets1.checkTouchSung3 && AnhhungnganAssets1.bt_dantenlua.isChecked());
    tap(AnhhungnganAssets1.bt_next_shop2);
    assertTrue(game.getScreen() instanceof AnhhungnganienPlayGame);
    assertTrue(AnhhungnganStatusGame.checkXe); // the tank chosen is used
    // Taking the tank spends one of the two.
    assertEquals(1, AnhhungngannSung.numberXe);
    assertEquals(3, AnhhungngannSung.state); // rockets before spread
  }

  @Test public void aShopEnteredAgainKeepsOneListenerOnNext() {
    game.setScreen(new AnhhungngannShopScreen2(game));
    // The count is taken after the first visit, and the next visit must not add to it on the
    // shared static button.
    int n = AnhhungnganAssets1.bt_next_shop2.getListeners().size;
    tap(AnhhungnganAssets1.bt_next_shop2); // to play
    game.setScreen(new AnhhungngannShopScreen2(game)); // the next visit
    assertEquals(n, AnhhungnganAssets1.bt_next_shop2.getListeners().size);
  }

  @Test public void winningUnlocksAndSavesTheNextLevel() {
    play(false, false, false);
    // Each fire renders two frames, so this loop is capped at 1200 frames and ends as soon as the
    // level is left.
    for (int i = 0; i < 600 && game.getScreen() instanceof AnhhungnganienPlayGame; i++) fire();
    assertTrue(game.getScreen() instanceof AnhhungnganModePlay);
    assertEquals(60, AnhhungngandienScore.totalScore); // 4 + 2 enemies
    // Cleared in memory first, so reading true after load proves the unlock was written to the
    // preferences.
    AnhhungngannSave.checkman[2] = false;
    AnhhungngannSave.load();
    assertTrue(AnhhungngannSave.checkman[2]);
  }

  @Test public void tankTakesOneHitThenTheLastLifeEndsAtTheMenu() {
    AnhhungngannSung.numberXe = 1;
    AnhhungnganenStatusRambo.mang = 1;
    // Choosing the tank uses the only one at once, which the next assertion shows.
    play(true, false, false);
    assertEquals(0, AnhhungngannSung.numberXe);
    // The tank absorbs the first hit, ending checkXe while the one life remains.
    until(() -> !AnhhungnganStatusGame.checkXe);
    assertTrue(game.getScreen() instanceof AnhhungnganienPlayGame);
    assertEquals(1, AnhhungnganenStatusRambo.mang);
    until(() -> game.getScreen() instanceof AnhhungngannMenu);
    assertTrue(game.getScreen() instanceof AnhhungngannMenu);
  }

  @Test public void gunsSpendTheirAmmoAndFallBackToGun0() {
    // One shot each, so a single fire empties a gun and state returns to 0; the second play resets
    // status for the rocket check.
    AnhhungngannSung.Dansung2 = 1;
    AnhhungngannSung.Dansung3 = 1;
    play(false, true, false);
    assertEquals(2, AnhhungngannSung.state);
    fire();
    assertEquals(0, AnhhungngannSung.Dansung2);
    assertEquals(0, AnhhungngannSung.state);
    play(false, false, true);
    assertEquals(3, AnhhungngannSung.state);
    fire();
    assertEquals(0, AnhhungngannSung.Dansung3);
    assertEquals(0, AnhhungngannSung.state);
  }

  @Test public void aFreshLoadReadsBackWhatWasSaved() {
    AnhhungngannSave.saveMusic(false);
    AnhhungngannSave.saveSound(false);
    AnhhungngannSave.saveman(5);
    AnhhungngannSung.Dansung2 = 7;
    AnhhungngannSung.Dansung3 = 8;
    AnhhungngannSung.numberXe = 9;
    game.pause(); // the menu saves the counts
    AnhhungngannSave.checkman[5] = false;
    // Zeroed so that the values seen after load must come from the file.
    AnhhungngannSung.Dansung2 = AnhhungngannSung.Dansung3 = AnhhungngannSung.numberXe = 0;
    Application app = Gdx.app;
    Gdx.app = mock(Application.class); // a restart: preferences read from disk
    // Each call builds new HeadlessPreferences reading the file under .prefs/, instead of the
    // instance the real app has cached.
    when(Gdx.app.getPreferences(PREFS)).thenAnswer(i -> new HeadlessPreferences(PREFS, ".prefs/"));
    try {
      AnhhungngannSave.load();
    } finally {
      // Restored even if load throws, so later tests keep the real application.
      Gdx.app = app;
    }
    assertFalse(AnhhungnganStatusGame.checkNhacnen || AnhhungnganStatusGame.checkNhacHieuUng);
    assertTrue(AnhhungngannSave.checkman[5]);
    assertEquals(7, AnhhungngannSung.Dansung2);
    assertEquals(8, AnhhungngannSung.Dansung3);
    assertEquals(9, AnhhungngannSung.numberXe);
  }
}
