/*
 * Holds the tag-name strings for campaign, link, reward, banner and response fields as public
 * static members that any class can read. The fields are not final, so a caller can reassign one
 * at runtime and every later reader sees the new value.
 */
package vn.alvirix.util.offers.data.xml;

public class Tags {
    public static String TAGXML_CAMPAIGN="campaign";
    public static String TAGXML_CAMPAIGN_NAME="name_cam";
    public static String TAGXML_ID="id_link";
    public static String TAGXML_ICON="icon_url";
    public static String TAGXML_LINK_NAME="name_link";
    public static String TAGXML_DESCRIPTION="description";
    public static String TAGXML_PACKAGE="package";
    public static String TAGXML_ACTION_TYPE="type_action";
    public static String TAGXML_VALUE="alvirix_value";
    public static String TAGXML_MONEY="money";
    public static String TAGXML_CURRENCY="currency";
    /**
     * Banner entries carry their own url, width and height names.
     */
    public static String TAGXML_BANNER="banner";
    public static String TAGXML_URL="url";
    public static String TAGXML_WIDTH="width";
    public static String TAGXML_HEIGHT="height";
    /**
     * Names for the response envelope: the CPA link, a session code and a status.
     */
    public static String TAGXML_RESPONSE="response";
    public static String TAGXML_CPA_URL="url_cpa";
    public static String TAGXML_SESSION_CODE="session_code";
    public static String TAGXML_STATUS="status";

}
