/*
 * Builds MainActivity with Robolectric through setup before each test. The tests check that its
 * layout holds the game surface followed by the ad view. They also check that banner requests
 * reach the ad view once the main looper runs. Finally, they check which dialog showDialogHandler
 * opens for codes 5 and 3, and what the exit dialog's two buttons do.
 */
package com.meldavo.chienbinhanhhung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import com.meldavo.chienbinhanhhung.control.AnhhungnganStatusGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.alvirix.util.ads.AlvirixAdView;
import vn.alvirix.util.ads.offline.AlvirixConfirmDialog;
import vn.alvirix.util.ads.utils.offline.ListBannerDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsWithGameViewAndAdViewAndAnswersBannerRequests() {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
        assertTrue(root.getChildAt(1) instanceof AlvirixAdView);

        // The real ad view is swapped for a mock so that its loadAd and hide calls can be
        // verified.
        activity.adView = mock(AlvirixAdView.class);
        activity.request_banner();
        activity.hide_banner();
        // Runs what the two requests posted to the main looper before the verifications.
        shadowOf(Looper.getMainLooper()).idle();
        verify(activity.adView).loadAd();
        verify(activity.adView).hide();
    }

    private TableRow exitButtons() {
        activity.showDialogHandler(5);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlvirixConfirmDialog);
        assertTrue(dialog.isShowing());
        ViewGroup root = dialog.findViewById(android.R.id.content);
        // The buttons' row sits in the fourth child of the dialog layout; the first row holds Yes
        // at index 0 and No at index 1.
        ViewGroup rows = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(3);
        return (TableRow) rows.getChildAt(0);
    }

    @Test
    public void exitDialogYesFinishes() {
        ((ImageView) exitButtons().getChildAt(0)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogNoRearmsExitButton() {
        // Set false first so that reading true afterwards proves No set it.
        AnhhungnganStatusGame.checknut = false;
        View no = exitButtons().getChildAt(1);
        no.performClick();
        assertTrue(AnhhungnganStatusGame.checknut);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dialogThreeShowsBannerList() {
        activity.showDialogHandler(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The exact class is compared, so a subclass of ListBannerDialog would not pass.
        assertEquals(ListBannerDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}
