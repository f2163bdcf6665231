/*
 * Static calls to the offer server that each fetch XML through XMLParser and read it as a DOM.
 * loadDataFromUrl turns campaign elements into Offer objects. getOfferLink asks the server for an
 * offer's link and session code, and checkOfferSuccess sends that session code back to learn
 * whether the offer completed. The last two build their URL from the same pieces: the widget id
 * from LoadParam, a base link passed through AlvirixAdsHelper.getLink, and a hash over the Android
 * id, IMEI, MAC address and device model.
 */
package vn.alvirix.util.offers;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.Utils;
import vn.alvirix.util.ads.AlvirixAdsHelper;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.network.DeviceInfoUtil;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.network.TelephonyUtil;
import vn.alvirix.util.offers.data.xml.Tags;
import vn.alvirix.util.offers.data.xml.XMLParser;

public class OffersAdapter {
    /**
     * Returns an empty list when the XML cannot be parsed into a document; otherwise it returns
     * one Offer per campaign element, in document order.
     */
    public static ArrayList<Offer> loadDataFromUrl(String url){
        ArrayList<Offer> offersList = new ArrayList<Offer>();

        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(url); // getting XML from URL
        Document doc = XMLParser.getDomElement(xml); // getting DOM element

        if(doc == null)
            return offersList;
        NodeList nl;

        nl = doc.getElementsByTagName(Tags.TAGXML_CAMPAIGN);

        if(nl == null)
            return offersList;

        // looping through all campaign nodes
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            Offer p = new Offer();
            p.setCampaignName(XMLParser.getValue(e, Tags.TAGXML_CAMPAIGN_NAME));
            p.setId(XMLParser.getValue(e, Tags.TAGXML_ID));
            p.setName(XMLParser.getValue(e, Tags.TAGXML_LINK_NAME));
            p.setIconLink(XMLParser.getValue(e, Tags.TAGXML_ICON));
            p.setBannerLink(XMLParser.getValue(e, Tags.TAGXML_BANNER));
            p.setDescription(XMLParser.getValue(e, Tags.TAGXML_DESCRIPTION));
            // Value, money and action type are parsed with Integer.parseInt, so non-numeric text
            // in any campaign throws NumberFormatException out of this method and no list is
            // returned.
            p.setAlvirixValue(Integer.parseInt(XMLParser.getValue(e, Tags.TAGXML_VALUE)));
            p.setMoney(Integer.parseInt(XMLParser.getValue(e, Tags.TAGXML_MONEY)));
            p.setCurrency(XMLParser.getValue(e, Tags.TAGXML_CURRENCY));

            p.setPackageName(XMLParser.getValue(e, Tags.TAGXML_PACKAGE));
            p.setActionType(Integer.parseInt(XMLParser.getValue(e, Tags.TAGXML_ACTION_TYPE)));
            offersList.add(p);
        }

        return offersList;
    }

    /**
     * The result is created before the request is sent, so when no document is parsed it comes
     * back with only its offer set, success false, and a null link and session code.
     */
    public static OfferRequest getOfferLink(Context context, Offer offer){
        AlvirixAdsHelper.StringLinkContainer linkGenerator = new AlvirixAdsHelper.StringLinkContainer();
        AdsRequest adsRequest = new AdsRequest();
        LoadParam param = new LoadParam(context);
        adsRequest.widgetId = param.getAdWidgetId();
        AlvirixAdsHelper.getLink(context, linkGenerator, adsRequest, Constants.OPEN_OFFER_LINK);

        // No session code exists yet, so null is hashed in its place; checkOfferSuccess passes the
        // session code obtained here.
        String hash = Utils.getAlvirixHashCode(null,
                DeviceInfoUtil.getAndroidId(context), TelephonyUtil.getIMEI(context), NetworkUtil.getMACAddress(context), Build.MODEL);

        linkGenerator.addParams(Constants.PAR_HASH, hash);
        linkGenerator.addParams(Constants.PAR_LINK_ID, offer.getId());

        OfferRequest result= new OfferRequest(offer);
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(linkGenerator.generateUrl()); // getting XML from URL
        Document doc = XMLParser.getDomElement(xml); // getting DOM element

        if(doc == null)
            return result;
        NodeList nl = doc.getElementsByTagName(Tags.TAGXML_RESPONSE);

        if(nl == null)
            return result;

        // Only the first response element is read, and success is true only for a status text of
        // exactly "Success".
        Element e = (Element)nl.item(0);
        result.setSuccess(XMLParser.getValue(e, Tags.TAGXML_STATUS).equals("Success"));
        result.setLink(XMLParser.getValue(e, Tags.TAGXML_CPA_URL));
        result.setSessionCode(XMLParser.getValue(e, Tags.TAGXML_SESSION_CODE));

        return result;
    }

    /**
     * Returns false when no document is parsed; otherwise it returns true only when the first
     * response element's status equals "Success". OfferManager removes the pending request and
     * adds its money only on true.
     */
    public static boolean checkOfferSuccess(Context context, OfferRequest offerRequest){
        AlvirixAdsHelper.StringLinkContainer linkGenerator = new AlvirixAdsHelper.StringLinkContainer();
        AdsRequest adsRequest = new AdsRequest();
        LoadParam param = new LoadParam(context);
        adsRequest.widgetId = param.getAdWidgetId();
        AlvirixAdsHelper.getLink(context, linkGenerator, adsRequest, Constants.CONFIRM_OFFER_LINK);
        // The session code from getOfferLink tells the server which opened offer to confirm, and
        // the same code also goes into the hash below.
        linkGenerator.addParams(Constants.PAR_AMOBICODE, offerRequest.getSessionCode());

        String hash = Utils.getAlvirixHashCode(offerRequest.getSessionCode(),
                DeviceInfoUtil.getAndroidId(context), TelephonyUtil.getIMEI(context), NetworkUtil.getMACAddress(context), Build.MODEL);

        linkGenerator.addParams(Constants.PAR_HASH, hash);

        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(linkGenerator.generateUrl()); // getting XML from URL
        Document doc = XMLParser.getDomElement(xml); // getting DOM element

        if(doc == null)
            return false;
        NodeList nl = doc.getElementsByTagName(Tags.TAGXML_RESPONSE);

        if(nl == null)
            return false;

        Element e = (Element)nl.item(0);

        return XMLParser.getValue(e, Tags.TAGXML_STATUS).equals("Success");
    }

}
