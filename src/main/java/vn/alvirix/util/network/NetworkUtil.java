/*
 * Static helpers that read Android system services for connectivity state, the Wi-Fi MAC address
 * and the SIM operator, plus one that turns a network exception into a user-facing message.
 * Permission checks go through DeviceInfoUtil.hasPermission, and a missing permission yields false
 * or an empty string without calling the service.
 */
package vn.alvirix.util.network;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.UnknownHostException;

public class NetworkUtil {


    /**
     * Returns true only when the network-state permission is granted and an active network exists,
     * is connected and is not roaming.
     */
    public static boolean haveInternet(Context ctx) {
        if(!DeviceInfoUtil.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE, ctx)){
            return false;
        }
        ConnectivityManager conMgrMobile = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgrMobile.getActiveNetworkInfo();

        if (info == null || !info.isConnected())
            return false;
        if (info.isRoaming()) {
            // Internet is treated as unavailable while roaming
            return false;
        }
        return true;
    }

    public static String getMACAddress(Context context){
        if(!DeviceInfoUtil.hasPermission(Manifest.permission.ACCESS_WIFI_STATE, context))
            return "";

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String result = connectionInfo.getMacAddress();
        // A null MAC becomes an empty string, so callers such as the hash built in OffersAdapter
        // get a string instead of null.
        if(result == null) result = "";
        return result;
    }

    /**
     * Returns the SIM operator code only when the SIM state is READY; otherwise, or without a
     * telephony service, it returns an empty string.
     */
    public static String getNetworkProvider(Context ctx){
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null && tm.getSimState() == TelephonyManager.SIM_STATE_READY)
            return tm.getSimOperator();
        return "";
    }

    public static String getNetworkExceptionMsg(Exception exp) {

        String msg;

        // UnknownHostException is tested first because it is a subclass of IOException; any other
        // exception falls back to its own message, which may be null.
        if (exp instanceof UnknownHostException) {
            msg = "Không tìm thấy server!";
        } else if (exp instanceof IOException) {
            msg = "Lỗi kết nối mạng";
        } else {
            msg = exp.getMessage();
        }

        return msg;
    }
}
