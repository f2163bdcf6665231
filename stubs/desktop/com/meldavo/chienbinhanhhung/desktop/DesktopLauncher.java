/*
 * Stand-in for the phone: not part of the product. It runs the game in libGDX's desktop window
 * (800x480) in place of MainActivity; banner requests and the banner list are only logged, and
 * the exit dialog (5) is answered by closing the window.
 */
package com.meldavo.chienbinhanhhung.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.meldavo.chienbinhanhhung.main.AnhhungnganboLun;
import com.meldavo.chienbinhanhhung.main.IActivityRequestHandler;

public class DesktopLauncher implements IActivityRequestHandler {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("Chien binh anh hung");
        cfg.setWindowedMode(800, 480);
        new Lwjgl3Application(new AnhhungnganboLun(new DesktopLauncher()), cfg);
    }

    public void request_banner() {
        System.out.println("desktop: banner requested");
    }

    public void hide_banner() {
        System.out.println("desktop: banner hidden");
    }

    public void showDialogHandler(int id) {
        System.out.println("desktop: dialog " + id);
        if (id == 5) {
            Gdx.app.exit();
        }
    }
}
