/*
 * Checks the install referrer path against AdServer. The INSTALL_REFERRER broadcast must store the
 * amobicode value and post /index/update-install once. AlvirixCampaign.checkInstall must post
 * again only when the "referrer" preferences say posted is false. All three steps share that
 * preference file and the server's request count, so each expected count builds on the one before:
 * 1, then 2, then 3.
 */
package vn.alvirix.util.referrer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.alvirix.util.StandInTest;

/** The install referrer's code is stored and the install posted once. */
public class ReferrerTest extends StandInTest {
    private static final String INSTALL = "/index/update-install";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. The test reads the posted flag from this file and writes the
     * amobicode code and that flag to it.
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("referrer", 0);

    private void assertPosted(int count, String code) throws InterruptedException {
        // posted turns true only once the post has been made in the background, so the test waits
        // for it before reading the server's count.
        await(() -> prefs.getBoolean("posted", false));
        assertEquals(count, server.count(INSTALL));
        assertEquals(code, server.lastParams(INSTALL).get("amobicode"));
    }

    @Test
    public void referrerAndCheckInstallPostTheCodeOnce() throws Exception {
        ctx.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "amobicode%3Dref42"));
        assertPosted(1, "ref42");
        assertEquals("ref42", ReferrerReceiver.getReferrer(ctx));
        AlvirixCampaign.checkInstall(ctx); // already posted: nothing more
        // The sleep gives any unwanted post time to reach the server before the count is checked
        // again.
        Thread.sleep(300);
        assertEquals(1, server.count(INSTALL));

        // This sets up a code that is stored but not yet posted. With posted cleared and amobicode
        // set to kept7, checkInstall must post kept7.
        prefs.edit().putBoolean("posted", false).putString("amobicode", "kept7").commit();
        AlvirixCampaign.checkInstall(ctx);
        assertPosted(2, "kept7");
        AlvirixCampaign.checkInstall(ctx);
        Thread.sleep(300);
        assertEquals(2, server.count(INSTALL));

        // the code is the amobicode parameter's value, wherever it stands
        prefs.edit().putBoolean("posted", false).commit();
        ctx.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dgoogle%26amobicode%3Dref43"));
        assertPosted(3, "ref43");
        assertEquals("ref43", ReferrerReceiver.getReferrer(ctx));
    }
}
