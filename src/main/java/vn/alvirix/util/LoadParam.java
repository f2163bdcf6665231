/*
 * Gathers the app's settings from several sources: metadata entries in its own manifest, values
 * kept by the checksummed preference managers, telephony state and the device's Google accounts.
 * The constructor loads PackageInfo and ApplicationInfo with metadata once. If that lookup fails,
 * most getters return a fixed default instead. For the payment content and the hot-game download
 * link, when the channel ID equals IMPLEMENT_QSTORE, the partner preference manager held in
 * mPreferPartner is consulted first and manifest metadata serves as the fallback. The
 * login-related getters read a shared login preference and treat a checksum failure as a missing
 * value.
 */
package vn.alvirix.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import vn.alvirix.util.security.AlvirixLoginPreferenceManager;
import vn.alvirix.util.security.AlvirixPreferenceManager;
import vn.alvirix.util.security.AlvirixToPartnerPreferenceManager;
import vn.alvirix.util.security.InvalidChecksumException;
import vn.alvirix.util.security.SecurityManifestManager;

public class LoadParam {

	/**
	 * Stays null when the package lookup in the constructor fails; getPackageName, getPartnerKey
	 * and getPartnerName test this field for their defaults.
	 */
	private PackageInfo mPackageInfo;
	/**
	 * Channel ID values compared with getChannelID(); "1" is also what getChannelID returns when
	 * application info is absent.
	 */
	public static final String IMPLEMENT_ANDROID_MARKET = "1";
	public static final String IMPLEMENT_QPLAY_VN = "2";
	public static final String IMPLEMENT_QSTORE = "3";
	public static final String IMPLEMENT_PARTNER = "5";
	/**
	 * Fallback for getManifestDownloadQplayURI when the manifest has no download_qplay_uri entry;
	 * the next constant plays the same role for getShareQplayURI.
	 */
	public static final String DOWNLOAD_QPLAY_URI = "http://s.gamestore.example?sid=1";
	public static final String DOWNLOAD_QPLAY_SHARE_URI = "http://s.gamestore.example?sid=3";
	public static final String DOWNLOAD_MARKET_URI = "http://link.gamestore.example/game/0/download/25/Link-tong-hop-game-tren-google-play.html";

	public static final int SHARE_INTENT_REQUEST_CODE = 2007;
	protected ApplicationInfo mApplicationInfo;
	protected Context mCtx;

	public static boolean sblnDenyUpdate = false;

	/**
	 * Defaults returned by the two wap charging getters when the metadata string is missing, empty
	 * or not a whole number.
	 */
	private int WAP_CHARGING_VALUE = 15000;
	private int WAP_CHARGING_HIGHSCORE_VALUE = 5000;

	protected SecurityManifestManager mSecurityManifest;
	/**
	 * Created on first use by getPaymentContentLevel1 or getDownloadQplayURI, only on the QSTORE
	 * channel, then reused by both.
	 */
	private AlvirixToPartnerPreferenceManager mPreferPartner;

	/**
	 * A NameNotFoundException is swallowed, so either info field can be left null; the security
	 * manifest manager is built afterwards in every case and receives this instance.
	 */
	public LoadParam(Context ctx) {
		try {
			mCtx = ctx;
			mPackageInfo = mCtx.getPackageManager().getPackageInfo(
					mCtx.getPackageName(), 0);
			mApplicationInfo = mCtx.getPackageManager().getApplicationInfo(
					mCtx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		mSecurityManifest = new SecurityManifestManager(this);

	}

	/**
	 * Reads the stored name from the login preferences and returns null on a checksum failure.
	 * Otherwise every character that is not an ASCII letter or digit is removed, so "an_h 9!"
	 * becomes "anh9".
	 */
	public String getYocityName() {
		String strYocityUserName = null;
		AlvirixLoginPreferenceManager sprepference = AlvirixLoginPreferenceManager
				.getCalridorPreference(mCtx);
		try {
			strYocityUserName = sprepference.getStringValue(
					AlvirixLoginPreferenceManager.DATA_FIELD_NAME, null);
		} catch (InvalidChecksumException e) {
			return strYocityUserName;
		}
		if (strYocityUserName != null) {
			strYocityUserName = strYocityUserName.replaceAll("[^A-Za-z0-9]", "");
		}
		return strYocityUserName;
	}

	public String getPackageName() {
		return mPackageInfo == null ? null : mPackageInfo.packageName;
	}

	public String getPartnerKey() {
		return mPackageInfo == null ? "" : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.partner_key");
	}

	public String getPartnerName() {
		return mPackageInfo == null ? null : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.partner_name");
	}

	/**
	 * True only when a telephony service exists and reports a non-empty network operator code.
	 */
	public boolean isTelephonyAvailable() {
		TelephonyManager tel = (TelephonyManager) mCtx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tel != null && tel.getNetworkOperator() != null
				&& !tel.getNetworkOperator().equals("");
	}

	/**
	 * Returns false when there is no context or when the has_sms metadata flag is false or
	 * missing, since getBoolean defaults to false. It also returns false when the device lacks the
	 * telephony feature or reports no SIM serial; only a non-null serial gives true.
	 */
	public boolean canSendSMSWithoutPermission() {
		if (mCtx == null)
			return false;
		if (mApplicationInfo != null) {
			if (!mApplicationInfo.metaData
					.getBoolean("vn.calridor.util.param.has_sms"))
				return false;
		}
		PackageManager pm = mCtx.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) mCtx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String sSimSerial = mTelephonyMgr.getSimSerialNumber();
			if (sSimSerial == null)
				return false;
			return true;
		} else
			return false;
	}

	/**
	 * The metadata is read as an int and turned into a string. A missing key reads as 0 and yields
	 * "0", not the "1" returned when application info is absent.
	 */
	public String getChannelID() {
		return mApplicationInfo == null ? "1" : mApplicationInfo.metaData
				.getInt("vn.calridor.util.param.channel_id") + "";
	}

	public String getItemProductID() {
		return mApplicationInfo == null ? "0" : mApplicationInfo.metaData
				.getInt("vn.calridor.util.param.item_product_id") + "";
	}

	public String getAdsClassLauncher() {
		return mApplicationInfo == null ? "" : mApplicationInfo.metaData
				.getString("vn.calridor.util.AdsLauncher.ClassLauncher");
	}

	public String getAdsLauncherBackground() {
		return mApplicationInfo == null ? null : mApplicationInfo.metaData
				.getString("vn.calridor.util.AdsLauncher.Background");
	}

	public int getLauncherAdsXPosition() {
		return mApplicationInfo == null ? 0 : mApplicationInfo.metaData
				.getInt("vn.calridor.util.AdsLauncher.AdsXPosition");
	}

	public int getLauncherAdsYPosition() {
		return mApplicationInfo == null ? 0 : mApplicationInfo.metaData
				.getInt("vn.calridor.util.AdsLauncher.AdsYPosition");
	}

	public int getLauncherButtonXPosition() {
		return mApplicationInfo == null ? 0 : mApplicationInfo.metaData
				.getInt("vn.calridor.util.AdsLauncher.ButtonXPosition");
	}

	public int getLauncherButtonYPosition() {
		return mApplicationInfo == null ? 0 : mApplicationInfo.metaData
				.getInt("vn.calridor.util.AdsLauncher.ButtonYPosition");
	}

	/**
	 * On the QSTORE channel a non-blank partner value is returned unchanged. Otherwise the
	 * manifest value is used, and channels "1" and "2" get their ID appended: manifest "ABC" on
	 * channel "2" gives "ABC2". A blank partner value on channel "3" falls through to the bare
	 * manifest value.
	 */
	public String getPaymentContentLevel1() {
		String strReturn = null;
		if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null)
				mPreferPartner = new AlvirixToPartnerPreferenceManager(mCtx);
			strReturn = mPreferPartner.getPaymentContentLevel1();
			if (strReturn != null && !strReturn.trim().equals(""))
				return strReturn;
		}
		strReturn = this.getManifestPaymentContentLevel1();
		if (this.getChannelID().equals(IMPLEMENT_ANDROID_MARKET)
				|| this.getChannelID().equals(IMPLEMENT_QPLAY_VN)) {
			strReturn += this.getChannelID();
		}
		return strReturn;
	}

	public String getManifestPaymentContentLevel1() {
		return mApplicationInfo == null ? "ADN" : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.payment_content_level1");
	}

	public String getPaymentContentLevel2() {
		return mApplicationInfo == null ? "default" : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.payment_content_level2");
	}

	public String getDataFolder() {
		return mApplicationInfo == null ? "" : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.data_folder");
	}

	/**
	 * Returns null when the data_folder metadata is missing or empty, when nothing is stored, or
	 * when the checksum check fails.
	 */
	public String getPaymentRefcode() {
		String strRefcode = null;
		String strDataFolder = getDataFolder();
		if (strDataFolder != null && !strDataFolder.equals("")) {
			// Truy xuat thong tin ma nguoi gioi thieu

			AlvirixPreferenceManager manager = new AlvirixPreferenceManager(mCtx,
					strDataFolder, "REFCODE", 1);
			try {
				strRefcode = manager.getStringValue("REFCODE", null);
			} catch (InvalidChecksumException e) {
			}

		}
		return strRefcode;
	}

	public String getYocityPaymentContentLevel1() {
		return mApplicationInfo == null ? null : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.yocity_payment_content_level1");
	}

	public String getYocityRefCode() {
		return mApplicationInfo == null ? null : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.yocity_refcode");
	}

	/**
	 * The metadata holds this amount as a string rather than an int: "20000" gives 20000, while
	 * "abc", "" or a missing key give 15000.
	 */
	public int getWapChargingValue() {
		int intReturn = WAP_CHARGING_VALUE;
		String strValue = mApplicationInfo.metaData
				.getString("vn.calridor.util.param.wap_charging_value");
		if (strValue == null || strValue.equals(""))
			return intReturn;
		try {
			intReturn = Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			intReturn = WAP_CHARGING_VALUE;
		}
		return intReturn;
	}

	/**
	 * Parsed the same way as getWapChargingValue, but falls back to 5000.
	 */
	public int getWapChargingHighscoreValue() {
		int intReturn = WAP_CHARGING_HIGHSCORE_VALUE;
		String strValue = mApplicationInfo.metaData
				.getString("vn.calridor.util.param.wap_charging_highscore_value");
		if (strValue == null || strValue.equals(""))
			return intReturn;
		try {
			intReturn = Integer.parseInt(strValue);
		} catch (NumberFormatException nfe) {
			intReturn = WAP_CHARGING_HIGHSCORE_VALUE;
		}
		return intReturn;
	}

	public String getUniqueID() {
		return mApplicationInfo == null ? "" : mApplicationInfo.metaData
				.getString("vn.calridor.util.param.unique_id");
	}

	/**
	 * On the QSTORE channel a non-blank partner link wins; a blank or missing one falls back to
	 * the manifest link or its built-in default.
	 */
	public String getDownloadQplayURI() {
		String linkDownloadHotGame;
		if (IMPLEMENT_QSTORE.equals(getChannelID())) {
			if (mPreferPartner == null)
				mPreferPartner = new AlvirixToPartnerPreferenceManager(mCtx);
			linkDownloadHotGame = mPreferPartner.getLinkDownloadHotGame();
			if (linkDownloadHotGame != null
					&& !linkDownloadHotGame.trim().equals(""))
				return linkDownloadHotGame;
		}
		linkDownloadHotGame = getManifestDownloadQplayURI();
		return linkDownloadHotGame;
	}

	public String getManifestDownloadQplayURI() {

		String strDownloadQplayURI = mApplicationInfo.metaData
				.getString("vn.calridor.util.param.download_qplay_uri");

		if (strDownloadQplayURI == null)
			strDownloadQplayURI = DOWNLOAD_QPLAY_URI;
		return strDownloadQplayURI;
	}

	/**
	 * Generic metadata accessors; when application info is absent they return null, 0 and false,
	 * and a missing key gives the same values through the Bundle defaults.
	 */
	public String getManifestValue(String key) {
		return mApplicationInfo == null ? null : mApplicationInfo.metaData
				.getString(key);
	}

	public int getManifestIntValue(String key) {
		return mApplicationInfo == null ? 0 : mApplicationInfo.metaData
				.getInt(key);
	}

	public boolean getManifestBooleanValue(String key) {
		return mApplicationInfo == null ? false : mApplicationInfo.metaData
				.getBoolean(key);
	}

	public String getShareQplayURI() {
		String strShareQplayURI = mApplicationInfo.metaData
				.getString("vn.calridor.util.param.share_qplay_uri");
		if (strShareQplayURI == null)
			strShareQplayURI = DOWNLOAD_QPLAY_SHARE_URI;
		return strShareQplayURI;
	}

	public int getQplayAdsCategory() {
		if (mApplicationInfo == null)
			return 0;
		// A missing first key reads as -1, so the second key is consulted when the first is
		// missing or negative.
		int id = mApplicationInfo.metaData
				.getInt("vn.calridor.util.param.ads_category", -1);
		if (id < 0)
			id = mApplicationInfo.metaData.getInt("vn.alvirix.util.param.ads_category");
		return id;
	}

	/**
	 * Prefers the calridor key and falls back to the alvirix key only when the first is missing.
	 */
	public String getAdWidgetId() {
		if (mApplicationInfo == null)
			return null;
		String id = mApplicationInfo.metaData
				.getString("vn.calridor.util.ads.widget_id");
		if (id == null)
			id = mApplicationInfo.metaData
					.getString("vn.alvirix.util.ads.widget_id");
		return id;
	}

	/**
	 * A checksum failure is treated like an absent value and gives null; getUserPhoneNumber below
	 * follows the same rule.
	 */
	public String getVirtualName() {
		String strVirtualName = null;
		AlvirixLoginPreferenceManager sprepference = AlvirixLoginPreferenceManager
				.getCalridorPreference(mCtx);
		try {
			strVirtualName = sprepference.getStringValue(
					AlvirixLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, null);
		} catch (InvalidChecksumException e) {

		}
		return strVirtualName;
	}

	public String getUserPhoneNumber() {
		String strPhoneNumber = null;
		AlvirixLoginPreferenceManager sprepference = AlvirixLoginPreferenceManager
				.getCalridorPreference(mCtx);
		try {
			strPhoneNumber = sprepference.getStringValue(
					AlvirixLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null);
		} catch (InvalidChecksumException e) {

		}
		return strPhoneNumber;
	}

	/**
	 * Accounts are read only if the manifest requests GET_ACCOUNTS. Without it the result is null;
	 * with it but with no Google account it is "".
	 */
	public String getGoogleName() {
		String googlename = null;
		if (isPermissionAvailable(Manifest.permission.GET_ACCOUNTS)) {
			googlename = getEmail(mCtx);
		}
		return googlename;
	}

	/**
	 * Checks the permissions listed as requested in the package manifest by exact string match; it
	 * does not tell whether the permission was granted at run time.
	 */
	public boolean isPermissionAvailable(String permissionName) {
		PackageManager p = mCtx.getPackageManager();
		boolean valid = false;
		try {
			PackageInfo packageInfo = p.getPackageInfo(mCtx.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			if (permissions != null) {
				for (String permissionInfo : permissions) {
					if (permissionInfo.equals(permissionName)) {
						valid = true;
						break;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return valid;
	}
	
	private static String getEmail(Context context) {

		AccountManager accountManager = AccountManager.get(context);
	    Account account = getAccount(accountManager);
	 
	    if (account == null) {
	      return "";
	    } else {
	      return account.name.split("\\@")[0];
	    }
	  }
	 
	  /**
	   * Takes the first account of type "com.google" in the order AccountManager returns them, or
	   * null when there is none.
	   */
	  private static Account getAccount(AccountManager accountManager) {
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account;
	    if (accounts.length > 0) {
	      account = accounts[0];
	    } else {
	      account = null;
	    }
	    return account;

	  }
}
