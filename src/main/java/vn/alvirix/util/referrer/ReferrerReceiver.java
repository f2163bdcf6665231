/*
 * Handles the Play Store install-referrer broadcast. It extracts a campaign code from the referrer
 * string and stores it in the "referrer" preferences that AlvirixCampaign also reads. It then
 * posts the code with a device hash through PostToServer and passes the decoded referrer to
 * notifyObservers on the static observable. getReferrer reads the stored code back.
 */
package vn.alvirix.util.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.net.URLDecoder;
import java.util.Observable;

import vn.alvirix.util.Utils;
import vn.alvirix.util.network.DeviceInfoUtil;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.network.TelephonyUtil;

public class ReferrerReceiver extends BroadcastReceiver
{
	protected static class ObservableChanged extends Observable
	{
		@Override
		public boolean hasChanged()
		{
			return true;
		}
	}

	private static final ObservableChanged _observable = new ObservableChanged();

	public static Observable getObservable()
	{
		return _observable;
	}

	public static String getReferrer(Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("referrer", 0);
		return prefs.getString("amobicode", null);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
        try {
            if (intent == null)
                return;
            // Only the install-referrer action is handled; any other action is ignored.
            if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
            {
                 String referrer = intent.getStringExtra("referrer");
                if (referrer != null)
                {
                    // The extra is URL-decoded once before it is split into parameters.
                    referrer = URLDecoder.decode(referrer, "UTF-8");

                    // The code is the amobicode parameter's value, else the first parameter's.
                    String[] params = referrer.split("&");
                    // Example: "utm_source=x&amobicode=abc" first yields "x", then the loop
                    // replaces it with "abc". A first parameter with no '=' throws here, and the
                    // catch below ends the method.
                    String alvirixCode = params[0].split("=")[1];
                    for (String param : params)
                        if (param.startsWith("amobicode="))
                            alvirixCode = param.substring("amobicode=".length());
                    // Stored before posting, so getReferrer and AlvirixCampaign see the code even
                    // if the post fails; any earlier code is overwritten.
                    context.getSharedPreferences("referrer", 0).edit().putString("amobicode", alvirixCode)
                            .commit();


                    PostToServer post = new PostToServer() {
                        @Override
                        public void onSuccess() {
                            // Setting "posted" makes later AlvirixCampaign.checkInstall calls
                            // return early.
                            context.getSharedPreferences("referrer", 0).edit().putBoolean("posted", true).commit();

                        }

                        @Override
                        public void onError() {

                        }
                    };

                    String hash = Utils.getAlvirixHashCode(alvirixCode,
                            DeviceInfoUtil.getAndroidId(context),
                            TelephonyUtil.getIMEI(context),
                            NetworkUtil.getMACAddress(context),
                            android.os.Build.MODEL);
                    // The post runs on its own thread, so the line below runs without waiting for
                    // the server reply.
                    post.excute(context, alvirixCode, hash);

                    _observable.notifyObservers(referrer);
                }
            }

        }catch (Exception e)
        {
            // Any failure in this method, including a malformed referrer, is only logged.
            e.printStackTrace();
        }

	}
}
