package vn.alvirix.util.ads;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.Utils;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.httpclient.CustomHttpClient;

/**
 * Builds the requests sent to the ad network and keeps the screen's width class.
 */
public class AlvirixAdsHelper {
	public static final String ADS_LINK = "http://adnetwork.example/ads/show";

	/** index into the arrays below, from the screen's short side (AlvirixAdView.mintScreenWidth) */
	public static int mintScreenType = 0;
	public static final int[] SCREEN_WIDTH = { 240, 320, 480, 720, 1080 };
	static {
		for (int i = 0; i < SCREEN_WIDTH.length; i++) {
			if (AlvirixAdView.mintScreenWidth >= SCREEN_WIDTH[i])
				mintScreenType = i;
		}
	}
	/** the small banner fills the width; its height keeps the 320x50 ratio */
	public static final int[] BANNER_WIDTH = { 240, 320, 480, 720, 1080 };
	public static final int[] SMALL_BANNER_HEIGHT = { 37, 50, 75, 112, 168 };

	/**
	 * A URL with its parameters.
	 */
	public static abstract class LinkContainer {
		protected String url;
		protected Map<String, String> params = new LinkedHashMap<String, String>();

		public void setUrl(String url) {
			this.url = url;
		}

		public void addParams(String name, String value) {
			params.put(name, value);
		}

		/** the parameters URL-encoded and joined with "&" */
		protected String encodeParams() {
			StringBuilder query = new StringBuilder();
			try {
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (query.length() > 0)
						query.append('&');
					query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
			}
			return query.toString();
		}
	}

	/**
	 * For a link that is opened elsewhere (a WebView, a parser).
	 */
	public static class StringLinkContainer extends LinkContainer {
		public String generateUrl() {
			return url + "?" + encodeParams();
		}
	}

	/**
	 * For a link that is requested here.
	 */
	public static class HttpClientLinkContainer extends LinkContainer {
		public HttpClientLinkContainer(String url) {
			this.url = url;
		}

		/** the response body; throws when the request fails */
		public String request(CustomHttpClient.RequestMethod method) throws IOException {
			return CustomHttpClient.execute(url, encodeParams(), method);
		}
	}

	public static void getLink(Context ctx, LinkContainer container, AdsRequest request) {
		getLink(ctx, container, request, ADS_LINK);
	}

	/**
	 * Sets the URL and the request's and app's parameters, each only when it has a value. A field
	 * the request leaves null is taken from the manifest.
	 */
	public static void getLink(Context ctx, LinkContainer container, AdsRequest request, String url) {
		LoadParam loadParam = new LoadParam(ctx);
		container.setUrl(url);
		addParam(container, "widget_id", request.widgetId);
		addParam(container, "category", request.category == null ? null : request.category.name());
		addParam(container, "size", request.widgetSize == null ? null : request.widgetSize.name());
		addParam(container, "channel", request.channelId != null ? request.channelId : loadParam.getChannelID());
		addParam(container, "payment_content_level1", request.paymentContentLevel1 != null
				? request.paymentContentLevel1 : loadParam.getPaymentContentLevel1());
		addParam(container, "payment_content_level2", request.paymentContentLevel2 != null
				? request.paymentContentLevel2 : loadParam.getPaymentContentLevel2());
		addParam(container, "item_id", request.itemProductId != null ? request.itemProductId : loadParam.getItemProductID());
		addParam(container, "partner", request.partnerName != null ? request.partnerName : loadParam.getPartnerName());
		addParam(container, "package", loadParam.getPackageName());
		addParam(container, "client_id", Utils.getClientID(ctx));
	}

	private static void addParam(LinkContainer container, String name, String value) {
		if (value != null)
			container.addParams(name, value);
	}
}
