/*
 * Runs the offers wall against AdServer. prepare and showOffers fetch /index/get-listcam and list
 * the offers in a dialog. Tapping an offer's action button stores an OfferRequest in
 * LocalPreferenceManager and opens its store link. checkSuccessOffer then confirms that session
 * with /index/confirm-cpa and pays through the listener. The test calls prepare before getInstance
 * and sets the listener before showing the wall. The second check must find nothing pending. The
 * other test builds a LazyAdapter row for an offer of unknown action type and expects no error
 * dialog.
 */
package vn.alvirix.util.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.alvirix.util.StandInTest;
import vn.alvirix.util.offers.dialogs.LazyAdapter;
import vn.alvirix.util.offers.localpreference.LocalPreferenceManager;
import vn.alvirix.util.offers.utils.DisplayUtils;

/** The offers wall lists offers, a tap opens one and keeps it pending, the check pays it. */
public class OfferManagerTest extends StandInTest {

    @Test
    public void tappedOfferIsPendingThenPaidOnce() throws Exception {
        LocalPreferenceManager pending = LocalPreferenceManager.getInstant();
        pending.getPendingRequests().clear(); // the singleton outlives earlier tests
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferManager.OfferEventListener listener = mock(OfferManager.OfferEventListener.class);
        OfferManager.prepare(activity, 1f, "xu");
        OfferManager.setOfferEventListener(listener);
        OfferManager.getInstance().showOffers();

        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        await(() -> list.getChildCount() > 0);
        // Exactly one list request: showing the wall fetched the list once.
        assertEquals(1, server.count("/index/get-listcam"));
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        ImageView icon = (ImageView) row.getChildAt(0);
        // AdServer draws each icon at the size in its URL, icon<id>-72x72.png, so a width of 72
        // shows that the icon now shown came from the server.
        await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 72); // from the server
        Offer offer = (Offer) list.getAdapter().getItem(0);

        row.getChildAt(1).performClick(); // the action button
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        OfferRequest request = pending.getPendingRequestById(offer.getId());
        // AdServer's chose-link returns a market link ending in referrer=amobicode%3D<code>, with
        // the same code as session_code. The opened URL must therefore end with the code kept in
        // the pending request.
        assertTrue(opened[0].getDataString().endsWith("amobicode%3D" + request.getSessionCode()));

        OfferManager.getInstance().checkSuccessOffer();
        // The result only comes after a server round trip, so the test waits until the mock has
        // recorded a call before verifying.
        await(() -> Mockito.mockingDetails(listener).getInvocations().size() > 0);
        // AdServer confirms an issued code once and returns that campaign's money, the same value
        // the list gave the offer. The listener must therefore receive offer.getMoney().
        verify(listener).onOffersSuccess(offer.getMoney());
        assertEquals(request.getSessionCode(), server.lastParams("/index/confirm-cpa").get("amobicode"));

        // A second check must find nothing pending and report NO_PENDING_OFFER, without any second
        // payment.
        OfferManager.getInstance().checkSuccessOffer();
        await(() -> Mockito.mockingDetails(listener).getInvocations().size() > 1);
        verify(listener).onCheckOfferFail(OfferManager.OfferEventListener.FailCode.NO_PENDING_OFFER);
    }

    @Test
    public void offerOfUnknownActionIsListedWithoutError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayUtils.init(activity);
        Offer offer = new Offer();
        offer.setIconLink("");
        // 2 is not the install type (1). The adapter must still build the row and show no alert
        // about it.
        offer.setActionType(2);
        ArrayList<Offer> offers = new ArrayList<Offer>();
        offers.add(offer);
        new LazyAdapter(activity, offers, 1f, "xu").getView(0, null, new ListView(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
