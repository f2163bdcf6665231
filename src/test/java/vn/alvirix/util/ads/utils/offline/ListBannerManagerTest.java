/*
 * Tests ListBannerManager. It fetches the offline banner list from /index/get-listoffline, keeps
 * it in a links file under /data/alvirix/offline/ and shows it in a dialog's ListView. On a tap it
 * reports the choice to /index/chose-link and opens the store link. The first test follows that
 * whole path against AdServer and uses request counts to prove that a second dialog reads the
 * cache. The second drives updateData and loadCampaignFromFile directly. The third checks that
 * BannerListAdapter drops products whose banners cannot load.
 */
package vn.alvirix.util.ads.utils.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.alvirix.util.StandInTest;
import vn.alvirix.util.ads.utils.FileUtils;
import vn.alvirix.util.security.AlvirixPreferenceManager;

/** The banner list is fetched at most every 8 hours, cached, shown, and a tap opens the link. */
public class ListBannerManagerTest extends StandInTest {
    /**
     * AdServer counts each fetch of the list under this path.
     */
    private static final String LIST = "/index/get-listoffline";

    private static ListView list(Dialog dialog) {
        // find walks the decor view depth first and returns the first ListView, or null.
        return find(dialog.getWindow().getDecorView(), ListView.class);
    }

    @Test
    public void listIsFetchedCachedShownAndTapOpensLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListBannerManager.getInstance(activity).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cache file already has content when showDialog returns, so the first fetch is done
        // before the dialog is shown.
        assertTrue(FileUtils.getFile("/data/alvirix/offline/", "links").length() > 0);
        ListView list = list(dialog);
        await(() -> list.getChildCount() > 0);
        // Each row of the list is the banner ImageView itself.
        ImageView banner = (ImageView) list.getChildAt(0);
        assertNotNull(((BitmapDrawable) banner.getDrawable()).getBitmap());
        // the dialog (on the UI thread) and its list view both update; here both may fetch
        int fetched = server.count(LIST);
        // AdServer lists campaigns only for a request that carries a hash, so a non-empty list
        // also shows that the SDK sent one.
        assertTrue(fetched > 0);

        // a new activity gets a new dialog, which finds the list fresh and reads the cache
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ListBannerManager.getInstance(second).showDialog();
        await(() -> list(ShadowDialog.getLatestDialog()).getChildCount() > 0);
        // The count is unchanged, so the second dialog filled its list from the cache without
        // fetching again.
        assertEquals(fetched, server.count(LIST));

        banner.performClick();
        await(() -> server.count("/index/chose-link") == 1);
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getDataString().startsWith("market://details?id=com.example.game"));
    }

    @Test
    public void updateIsDueEightHoursAfterTheLastAndUnsizedBannersAreKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores last_update nine hours ago in the listBanner signed preferences. With the
        // eight-hour period the first updateData must report an update due, and once that update
        // is done, the second call reports none.
        new AlvirixPreferenceManager(activity, "vn.alvirix", "listBanner", 1)
                .saveValue("last_update", String.valueOf(System.currentTimeMillis() - 9 * 3600 * 1000L));
        ListBannerManager manager = new ListBannerManager(activity);
        assertTrue(manager.updateData());
        assertFalse(manager.updateData());

        // Overwrites the cache with one campaign whose banner has an empty width and no height.
        // Loading must keep that banner rather than drop it or fail on the missing size.
        try (FileWriter out = new FileWriter(FileUtils.getNewFile("/data/alvirix/offline/", "links"))) {
            out.write("<campaigns><campaign><id_link>1</id_link><banner><url>u</url><width></width></banner></campaign></campaigns>");
        }
        assertEquals(1, manager.loadCampaignFromFile().get(0).getBannerList().size());
    }

    @Test
    public void productsWithNoLoadableBannerLeaveTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Product> products = new ArrayList<Product>();
        for (String name : new String[] {"a", "b"}) {
            Product.Banner banner = new Product.Banner();
            banner.setUrl("https://offers.example/images/never-" + name + ".png"); // never downloaded
            Product product = new Product();
            product.addBanner(banner);
            products.add(product);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new BannerListAdapter(activity, products));
        activity.setContentView(list);
        // Two layout passes, with the looper idled around them, give the adapter time to find
        // every banner unloadable and drop the products. The list must end with no items and no
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
    }
}
