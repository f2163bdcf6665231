/*
 * Hosts the libGDX game view in an Android activity, with an ad banner pinned at the bottom center
 * over it, and answers the game's requests for banners and dialogs. The game object receives this
 * activity as its IActivityRequestHandler, so game code calls these methods from its own thread.
 * Each method therefore posts its work with runOnUiThread, because Android views may only be
 * changed on the UI thread. Dialog id 5 asks whether to quit: yes finishes the activity, while no
 * or closing sets AnhhungnganStatusGame.checknut to true.
 */
package com.meldavo.chienbinhanhhung;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;
import com.meldavo.chienbinhanhhung.main.AnhhungnganboLun;
import com.meldavo.chienbinhanhhung.main.IActivityRequestHandler;

import vn.alvirix.util.ads.AlvirixAdView;
import vn.alvirix.util.ads.offline.AlvirixConfirmDialog;
import vn.alvirix.util.ads.utils.offline.ListBannerManager;
import vn.alvirix.util.referrer.AlvirixCampaign;

/*
 * man hinh Android: chay game va quang cao, tra loi cac yeu cau cua game
 */
public class MainActivity extends AndroidApplication implements IActivityRequestHandler {

    AlvirixAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

        RelativeLayout layout = new RelativeLayout(this);
        // initializeForView builds the game's render view; it is added first so the ad view added
        // later is drawn on top of it.
        layout.addView(initializeForView(new AnhhungnganboLun(this), cfg));

        adView = new AlvirixAdView(this);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together with CENTER_HORIZONTAL below, this rule places the wrap-content banner at the
        // bottom center of the screen.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, adParams);

        setContentView(layout);
        AlvirixCampaign.checkInstall(this);
    }

    @Override
    public void request_banner() {
        runOnUiThread(new Runnable() {
            public void run() {
                adView.loadAd();
            }
        });
    }

    @Override
    public void hide_banner() {
        runOnUiThread(new Runnable() {
            public void run() {
                adView.hide();
            }
        });
    }

    @Override
    public void showDialogHandler(final int id) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only ids 3 and 5 do anything; any other id posts a runnable that does nothing.
                if (id == 3) {
                    ListBannerManager.getInstance(MainActivity.this).showDialog();
                } else if (id == 5) {
                    new AlvirixConfirmDialog(MainActivity.this) {
                        public void onYesButtonPress() {
                            finish();
                        }

                        public void onNoButtonPress() {
                            // Declining or closing keeps the activity running and sets checknut to
                            // true; only yes ends it.
                            AnhhungnganStatusGame.checknut = true;
                        }

                        public void onCloseDialog() {
                            AnhhungnganStatusGame.checknut = true;
                        }
                    }.show();
                }
            }
        });
    }
}
