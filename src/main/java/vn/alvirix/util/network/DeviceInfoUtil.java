/*
 * Small device helpers: hasPermission checks whether the caller or this app holds a permission,
 * and getAndroidId reads the ANDROID_ID secure setting used in the device hash.
 */
package vn.alvirix.util.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceInfoUtil {

    public static boolean hasPermission(String permission, Context ctx) {
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
