/*
 * Fetches the tracking link of one offline product from the offers server. AlvirixAdsHelper starts
 * an open-offer URL for the ad widget id read from LoadParam. The device hash and the product id
 * are appended to that URL before it is fetched with a GET. The first response element of the
 * returned XML then supplies the status and CPA URL tags, which become the result's success flag
 * and link.
 */
package vn.alvirix.util.ads.utils.offline.requests;

import android.content.Context;
import android.os.Build;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.Utils;
import vn.alvirix.util.ads.AlvirixAdsHelper;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.ads.utils.offline.Product;
import vn.alvirix.util.network.DeviceInfoUtil;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.network.TelephonyUtil;
import vn.alvirix.util.offers.Constants;
import vn.alvirix.util.offers.data.xml.Tags;
import vn.alvirix.util.offers.data.xml.XMLParser;

/**
 * Asks the offers server for the link of an offline campaign.
 */
public class GetLinkRequest {

	public static class LinkRequest {
		private boolean success;
		private String link;

		public boolean isSuccess() {
			return success;
		}

		public String getLink() {
			return link;
		}
	}

	public static LinkRequest getLink(Context context, Product product) {
		AlvirixAdsHelper.StringLinkContainer linkGenerator = new AlvirixAdsHelper.StringLinkContainer();
		AdsRequest adsRequest = new AdsRequest();
		adsRequest.widgetId = new LoadParam(context).getAdWidgetId();
		AlvirixAdsHelper.getLink(context, linkGenerator, adsRequest, Constants.OPEN_OFFER_LINK);

		// The hash mixes the Android id, IMEI, MAC address and model. TelephonyUtil may give "" or
		// null for the IMEI, so the hash must cope with either.
		String hash = Utils.getAlvirixHashCode(null, DeviceInfoUtil.getAndroidId(context),
				TelephonyUtil.getIMEI(context), NetworkUtil.getMACAddress(context), Build.MODEL);
		linkGenerator.addParams(Constants.PAR_HASH, hash);
		linkGenerator.addParams(Constants.PAR_LINK_ID, product.getId());

		// If the fetch fails, the body does not parse or no response element exists, the caller
		// gets this object untouched: success false and link null. A null body also ends here,
		// because getDomElement returns null for it.
		LinkRequest result = new LinkRequest();
		String xml = new XMLParser().getXmlFromUrl(linkGenerator.generateUrl());
		Document doc = XMLParser.getDomElement(xml);
		if (doc == null)
			return result;
		NodeList nl = doc.getElementsByTagName(Tags.TAGXML_RESPONSE);
		if (nl.getLength() == 0)
			return result;
		Element e = (Element) nl.item(0);
		// getValue returns "" for a missing status tag, so this never compares null. Any status
		// other than exactly "Success" counts as failure.
		result.success = XMLParser.getValue(e, Tags.TAGXML_STATUS).equals("Success");
		result.link = XMLParser.getValue(e, Tags.TAGXML_CPA_URL);
		return result;
	}
}
