/*
 * Posts a campaign code and hash to a fixed endpoint on a new background thread and reports the
 * outcome through the two abstract callbacks. Subclasses supply onSuccess and onError, which run
 * on that worker thread rather than on the caller's.
 */
package vn.alvirix.util.referrer;

import android.content.Context;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.ads.AlvirixAdsHelper;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.httpclient.CustomHttpClient;

public abstract class PostToServer {
    public abstract void onSuccess();
    public abstract void onError();

    /**
     * Returns at once; each call starts its own thread for the request.
     */
    public void excute(final Context context, final String alvirixCode, final String hash) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                final AlvirixAdsHelper.HttpClientLinkContainer linkGenerator = new AlvirixAdsHelper.HttpClientLinkContainer("https://cpa.offers.example/index/update-install");
                final AdsRequest adsRequest = new AdsRequest();
                final LoadParam loadParam = new LoadParam(context);
                // The request holding the widget id goes to AlvirixAdsHelper.getLink before the
                // code and hash parameters are added.
                adsRequest.widgetId = loadParam.getAdWidgetId();
                AlvirixAdsHelper.getLink(context, linkGenerator, adsRequest,
                        "https://cpa.offers.example/index/update-install");

                linkGenerator.addParams("amobicode", alvirixCode);
                linkGenerator.addParams("hash", hash);

                String html = null;
                try {
                    // An exception leaves html null, which is reported through onError.
                    html = linkGenerator.request(CustomHttpClient.RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (html != null) {
                    // Only a body of exactly "1" counts as success; anything else, including "1"
                    // with surrounding whitespace, calls onError.
                    if (html.equals("1")) {
                        onSuccess();
                    } else {
                        onError();
                    }
                } else {
                    onError();
                }
            }
        }).start();
    }

}
