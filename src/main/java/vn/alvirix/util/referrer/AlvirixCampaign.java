/*
 * Sends a one-time install report for a campaign code. A code already stored in the "referrer"
 * preferences, for example by ReferrerReceiver, is used first; otherwise the amobicode entry of
 * the tracker.txt asset is used. The code is stored, then posted with a device hash through
 * PostToServer, and the "posted" flag set on success makes later calls return at once.
 */
package vn.alvirix.util.referrer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.InputStream;
import java.util.Properties;

import vn.alvirix.util.Utils;
import vn.alvirix.util.network.DeviceInfoUtil;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.network.TelephonyUtil;

public class AlvirixCampaign
{
    public static void checkInstall(Context context)
    {
        try{
            final SharedPreferences prefs = context.getSharedPreferences("referrer", 0);

            boolean isPosted = prefs.getBoolean("posted", false);
            // Once a post has succeeded, nothing more is sent.
            if (isPosted)
                return;

            String alvirixCode = prefs.getString("amobicode", null);
            if (alvirixCode == null) {
                // Read only when no code is stored; a missing asset throws, and the catch below
                // swallows it.
                java.util.Properties p = new java.util.Properties();
                InputStream fs = context.getAssets().open("tracker.txt");
                p.load(fs);
                fs.close();

                alvirixCode = p.getProperty("amobicode", null);
            }

            // An empty code counts as no code.
            if (alvirixCode == null || alvirixCode.equals(""))
                return;

            // Stored so later calls and ReferrerReceiver.getReferrer reuse it without reading the
            // asset.
            prefs.edit().putString("amobicode", alvirixCode).commit();

            // onError leaves "posted" false, so the next checkInstall call tries again.
            PostToServer post = new PostToServer() {
                @Override
                public void onSuccess() {
                    prefs.edit().putBoolean("posted", true).commit();

                }

                @Override
                public void onError() {

                }
            };

            // The hash combines the code with device identifiers and the model name.
            String hash = Utils.getAlvirixHashCode(alvirixCode,
                    DeviceInfoUtil.getAndroidId(context),
                    TelephonyUtil.getIMEI(context),
                    NetworkUtil.getMACAddress(context),
                    android.os.Build.MODEL);
            post.excute(context, alvirixCode, hash);
        }catch (Exception e)
        {
            e.printStackTrace();
        }



    }
}
