package vn.alvirix.util.security;

import android.content.Context;

/**
 * Values a partner store hands to the app. A missing or tampered value reads as null.
 */
public class AlvirixToPartnerPreferenceManager extends AlvirixPreferenceManager {
	private static final String PAYMENT_CONTENT_LEVEL1 = "payment_content_level1";
	private static final String LINK_DOWNLOAD_HOT_GAME = "link_download_hot_game";

	public AlvirixToPartnerPreferenceManager(Context ctx) {
		super(ctx, "vn.alvirix", "partner", 1);
	}

	public String getPaymentContentLevel1() {
		return getValue(PAYMENT_CONTENT_LEVEL1);
	}

	public String getLinkDownloadHotGame() {
		return getValue(LINK_DOWNLOAD_HOT_GAME);
	}

	private String getValue(String key) {
		try {
			return getStringValue(key, null);
		} catch (InvalidChecksumException e) {
			return null;
		}
	}
}
