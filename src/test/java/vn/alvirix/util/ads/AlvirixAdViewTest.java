/*
 * Drives AlvirixAdView against the AdServer that StandInTest starts. In the first test there is no
 * stored client id, so the view first requests one from /api/create-clientid. It then loads the ad
 * page into a WebView child and turns visible only when that page finishes. On a disconnected
 * network it reports NETWORK_ERROR and hides. The other two tests store a client id first and
 * check the view's state right after loadAd returns, without waiting.
 */
package vn.alvirix.util.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.alvirix.util.StandInTest;
import vn.alvirix.util.Utils;
import vn.alvirix.util.httpclient.CustomHttpClient;

/** The banner gets a client id, loads the ad page, shows when loaded and hides offline. */
public class AlvirixAdViewTest extends StandInTest {

    /**
     * Places the view at the bottom of a RelativeLayout with WRAP_CONTENT params and makes that
     * the activity's content. The last test shows that loadAd does nothing until the view has
     * layout params.
     */
    private static AlvirixAdView placedAdView(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        AlvirixAdView adView = new AlvirixAdView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adView, params);
        activity.setContentView(layout);
        return adView;
    }

    @Test
    public void loadAdFetchesClientIdShowsWhenLoadedAndHidesOffline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlvirixAdView adView = placedAdView(activity);
        AdEventInterface listener = mock(AdEventInterface.class);
        adView.setEventListener(listener);

        adView.loadAd();
        // The WebView is added only after the client-id round trip, so await keeps running the
        // main looper until a child appears.
        await(() -> adView.getChildCount() > 0);
        WebView web = (WebView) adView.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // This is the id the view stored from the server's reply. AdServer answers every request
        // that names a widget with a new random hex id, so the equality shows that the issued id
        // reached the ad URL.
        String clientId = Utils.getClientID(activity);
        assertEquals(1, server.count("/api/create-clientid"));
        assertEquals(clientId, Uri.parse(url).getQueryParameter("client_id"));
        // anhhung_banner is the widget id that LoadParam reads from the manifest, as SdkRulesTest
        // checks.
        assertEquals("anhhung_banner", Uri.parse(url).getQueryParameter("widget_id"));
        // the ad network answers that URL with an ad
        assertTrue(CustomHttpClient.execute(url, null, CustomHttpClient.RequestMethod.GET).contains("id=\"ad\""));

        // The WebView is already attached, but the view stays GONE until the page finishes.
        // Robolectric's WebView fires no page callbacks by itself, so the test calls the client's
        // onPageFinished by hand.
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, adView.getVisibility());
        verify(listener).onAdViewLoaded();

        // With the active network DISCONNECTED, a second loadAd must fail through the listener and
        // set the view back to GONE. Idling runs whatever the view posted to the main looper.
        setNetwork(activity, NetworkInfo.State.DISCONNECTED);
        adView.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        verify(listener).onLoadAdError(AdEventInterface.ErrorCode.NETWORK_ERROR);
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void firstLoadWithStoredClientIdTakesTheScreensBannerSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.setClientID(activity, "stored-client");
        AlvirixAdView adView = placedAdView(activity);

        adView.loadAd();
        // With a stored client id there is no server round trip, and loadAd has already replaced
        // the WRAP_CONTENT params with 320 by 50 when it returns.
        assertEquals(320, adView.getLayoutParams().width);
        assertEquals(50, adView.getLayoutParams().height);
    }

    @Test
    public void loadBeforeTheViewIsPlacedLetsALaterLoadRun() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.setClientID(activity, "stored-client");
        AlvirixAdView adView = new AlvirixAdView(activity);
        adView.loadAd(); // no layout params yet: nothing is loaded
        assertEquals(0, adView.getChildCount());

        RelativeLayout layout = new RelativeLayout(activity);
        layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(layout);
        // Once the parent has given the view layout params, the same call loads. The earlier
        // refused call left no state that blocks a retry.
        adView.loadAd();
        assertTrue(adView.getChildAt(0) instanceof WebView);
    }
}
