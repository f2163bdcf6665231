/*
 * Pushes a SPAM ad, which needs nothing downloaded, and reads the notification straight away
 * without waiting. It checks that both the ticker text and the title TextView inside the
 * RemoteViews content show the ad's title.
 */
package vn.alvirix.util.ads.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A SPAM push ad is posted at once, with the app icon, on the alvirix_notify layout. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsHandlerTest {

    @Test
    public void spamAdPostsNotificationWithTitle() {
        Context ctx = RuntimeEnvironment.getApplication();
        AdsPushingInfo info = new AdsPushingInfo();
        info.type = AdsPushingInfo.Type.SPAM;
        info.title = "Game hay";
        info.description = "Tải ngay";
        info.targetUrl = "http://adnetwork.example/game";
        new PushAdsHandler(ctx) {
            { pushAd(info); }
        };

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reading get(0) with no wait only works because the SPAM path posts during pushAd. If the
        // post were deferred, the list would still be empty here.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Game hay", n.tickerText.toString());
        // contentView is a RemoteViews. Applying it into a throwaway FrameLayout inflates a real
        // view tree, so its TextView can be read.
        View view = n.contentView.apply(ctx, new FrameLayout(ctx));
        int id = ctx.getResources().getIdentifier("title", "id", ctx.getPackageName());
        assertEquals("Game hay", ((TextView) view.findViewById(id)).getText().toString());
    }
}
