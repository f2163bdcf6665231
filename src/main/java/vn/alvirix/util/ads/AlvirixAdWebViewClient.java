/*
 * WebViewClient for the ad view. When a page finishes loading, it shows the ad and reports it
 * loaded, but only if the view allows showing. A clicked link opens in an outside ACTION_VIEW
 * activity and is reported as a click. A load error is sent to the view's handler as
 * NETWORK_ERROR.
 */
package vn.alvirix.util.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the ad view once its page is loaded, opens clicked links in the browser and reports load
 * errors.
 */
public class AlvirixAdWebViewClient extends WebViewClient {
	private AlvirixAdView mAdView;
	private WebView mWebView;

	public AlvirixAdWebViewClient(AlvirixAdView adView, WebView webView) {
		mAdView = adView;
		mWebView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (mAdView.isCanShowView()) {
			mAdView.show();
			mAdView.notifyAdLoaded();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets startActivity work from the view's Context even when that Context is not
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mAdView.getContext().startActivity(intent);
		mAdView.mHandler.sendEmptyMessage(AlvirixAdView.CODE_VIEW_CLICKED);
		// Returning true keeps the WebView from loading the clicked link itself.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Message msg = mAdView.mHandler.obtainMessage(AlvirixAdView.CODE_UNSUCCESS,
				AdEventInterface.ErrorCode.NETWORK_ERROR);
		mAdView.mHandler.sendMessage(msg);
	}
}
