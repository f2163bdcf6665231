/*
 * Data for one pushed ad notification: text, image URL, link and layout type.
 */
package vn.alvirix.util.ads.notifications;

public class AdsPushingInfo {
	public enum Type {
		TEXT_ICON, BANNER, SPAM
	};
	public String description;
	public String title;
	public String imgUrl;
	public String targetUrl;
	public Type type;
}
