/*
 * Pushes a BANNER ad through PushAdsHandler; its notification appears only after the image at
 * imgUrl has been fetched from AdServer. The anonymous subclass calls pushAd from its instance
 * initializer, right after construction. The test then inflates the notification's content and
 * checks that the banner layout was used with the downloaded bitmap.
 */
package vn.alvirix.util.ads.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.alvirix.util.StandInTest;

/** A banner push ad downloads its image from the ad network and posts it as the notification. */
public class PushAdDownloadTest extends StandInTest {

    @Test
    public void bannerAdIsPostedWithDownloadedImage() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AdsPushingInfo info = new AdsPushingInfo();
        info.type = AdsPushingInfo.Type.BANNER;
        info.title = "Game hay";
        // AdServer answers /images/<name>-<W>x<H>.png with a solid PNG of that size, so this path
        // gives a 320x50 bitmap, whose width is checked at the end.
        info.imgUrl = "http://adnetwork.example/images/push1-320x50.png";
        info.targetUrl = "http://adnetwork.example/game";
        new PushAdsHandler(ctx) {
            { pushAd(info); }
        };

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting waits for the download, so the test polls until exactly one notification exists.
        await(() -> shadowOf(nm).size() == 1);
        assertEquals(1, server.count("/images/push1-320x50.png"));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        View view = n.contentView.apply(ctx, new FrameLayout(ctx));
        String pkg = ctx.getPackageName();
        // In the banner layout the default block must be hidden while the banner ImageView carries
        // the downloaded image. The ids are looked up by name in the app's resources.
        assertEquals(View.GONE, view.findViewById(ctx.getResources().getIdentifier("default_layout", "id", pkg)).getVisibility());
        ImageView banner = view.findViewById(ctx.getResources().getIdentifier("banner", "id", pkg));
        assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
    }
}
