/*
 * Reads the device IMEI for the device hash, checking READ_PHONE_STATE before asking
 * TelephonyManager.
 */
package vn.alvirix.util.network;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtil {

    /**
     * "" without READ_PHONE_STATE, null when the device refuses or has no telephony.
     */
    public static String getIMEI(Context ctx) {
        if (!DeviceInfoUtil.hasPermission(Manifest.permission.READ_PHONE_STATE, ctx))
            return "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Even with the permission granted the call can throw SecurityException, which the
            // catch below turns into null.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
