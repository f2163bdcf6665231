/*
 * Keeps the process-wide banner state: the offer list, the last-update time, the image handler and
 * the dialog. updateData refreshes the list at most once every 8 hours when online, downloads one
 * banner per product and waits for the first download. The fetched XML is cached in a file that
 * loadCampaignFromFile can parse again, and getImageHandler serves the bitmaps to the list
 * adapter.
 */
package vn.alvirix.util.ads.utils.offline;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.Utils;
import vn.alvirix.util.ads.AlvirixAdsHelper;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.ads.utils.FileUtils;
import vn.alvirix.util.ads.utils.offline.imageloader.ImageHandler;
import vn.alvirix.util.network.DeviceInfoUtil;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.network.TelephonyUtil;
import vn.alvirix.util.offers.data.xml.Tags;
import vn.alvirix.util.offers.data.xml.XMLParser;
import vn.alvirix.util.security.AlvirixPreferenceManager;
import vn.alvirix.util.security.InvalidChecksumException;

public class ListBannerManager {

	private static ListBannerManager listBannerManager;

	private Context context;
	private ArrayList<Product> products;
	private AlvirixPreferenceManager preferences;
	private ListBannerDialog dialog;
	private static final String PREF_FOLDER = File.separator + "data"
			+ File.separator + "alvirix" + File.separator + "offline"
			+ File.separator;
	private static final String LINK_FILE_NAME = "links";
	private static final String LOAD_BANNERS_LIST_LINK = "https://offers.example/index/get-listoffline";

	LoadParam loadParams;
	private boolean hasBannerAds;

	private static final String KEY_LAST_UPDATE = "last_update";
	/**
	 * 8 * 3600 * 1000 = 28,800,000 ms, which is 8 hours.
	 */
	private static final int INTERVAL_IN_MILISEC = 8 * 3600 * 1000;
	/**
	 * 0 means "not read yet", and canUpdate then loads the stored value from preferences.
	 */
	private long lastUpdate = 0;

	private ImageHandler imageHandler;

	private AlvirixAdsHelper.StringLinkContainer linkGenerator;

	public ListBannerManager(Context ctx) {
		context = ctx;
		preferences = new AlvirixPreferenceManager(ctx, "vn.alvirix", "listBanner",
				1);

		loadParams = new LoadParam(ctx);
		hasBannerAds = true;
		// Create link
		linkGenerator = new AlvirixAdsHelper.StringLinkContainer();
		AdsRequest request = new AdsRequest();
		request.widgetId=loadParams.getAdWidgetId();

		// The request URL is built once from the widget id and the base link, plus a hash of the
		// Android id, IMEI, MAC address and device model, and every fetch reuses it.
		AlvirixAdsHelper.getLink(context, linkGenerator, request, LOAD_BANNERS_LIST_LINK);
		String hash = Utils.getAlvirixHashCode(null,
				DeviceInfoUtil.getAndroidId(context),
				TelephonyUtil.getIMEI(context),
				NetworkUtil.getMACAddress(context), Build.MODEL);
		linkGenerator.addParams("hash", hash);

		// Init image handler
		imageHandler = new ImageHandler(context);

	}

	public static ListBannerManager getInstance(Context context) {
		if (listBannerManager == null) {
			// The first caller's context builds the preferences and the image handler. Later calls
			// with a different context change only the context field and clear the cached dialog,
			// so the next showDialog builds the dialog for the new context.
			listBannerManager = new ListBannerManager(context);
		} else if (!listBannerManager.context.equals(context)) {
			listBannerManager.context = context;
			listBannerManager.dialog = null;
		}
		return listBannerManager;
	}

	public void showDialog() {
		if (dialog == null) {
            // The manager-built dialog has no listener, so its close notifies no one.
            dialog = new ListBannerDialog(context,null);
		}
		dialog.show();
	}

	private boolean canUpdate() {
		boolean ret = false;
		if (NetworkUtil.haveInternet(context) && hasBannerAds) {
			// An unreadable checksum or a non-numeric value leaves lastUpdate at 0, which always
			// counts as due.
			if (lastUpdate == 0) {
				String update = "0";
				try {
					update = preferences.getStringValue(KEY_LAST_UPDATE, "0");
				} catch (InvalidChecksumException e1) {
					e1.printStackTrace();
				}
				try {
					lastUpdate = Long.parseLong(update);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// If the last update was at T, then at T+7h this is false and at T+8h it is true.
			ret = (System.currentTimeMillis() - lastUpdate) >= INTERVAL_IN_MILISEC;
		}
		return ret;
	}

	/**
	 * Reads the XML cached by saveCampaignList. Lines are joined with no separator. A missing
	 * file throws out of this method.
	 */
	protected ArrayList<Product> loadCampaignFromFile() throws Exception {
		// Each campaign element becomes one Product, with its banners added in document order.
		ArrayList<Product> productList = new ArrayList<Product>();

		File file = FileUtils.getFile(PREF_FOLDER, LINK_FILE_NAME);
		InputStream fis = new FileInputStream(file);
		BufferedReader br = new BufferedReader(new InputStreamReader(fis,
				Charset.forName("UTF-8")));

		StringBuilder xml = new StringBuilder();
		String s = null;
		while ((s = br.readLine()) != null) {
			xml.append(s);
		}

		br.close();
		Document doc = XMLParser.getDomElement(xml.toString());
		if (doc != null) {
			NodeList nl = doc.getElementsByTagName(Tags.TAGXML_CAMPAIGN);
			if (nl != null) {
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					Product p = new Product();
					p.setCampaignName(XMLParser.getValue(e,
							Tags.TAGXML_CAMPAIGN_NAME));
					p.setId(XMLParser.getValue(e, Tags.TAGXML_ID));
					p.setName(XMLParser.getValue(e, Tags.TAGXML_LINK_NAME));

					NodeList banners = e.getElementsByTagName(Tags.TAGXML_BANNER);
					if (banners != null) {
						for (int j = 0; j < banners.getLength(); j++) {
							p.addBanner(readBanner((Element) banners.item(j)));
						}
					}
					productList.add(p);
				}
			}
		}
		return productList;
	}

	public boolean updateData() {
		boolean ret = false;
		// The result is true whenever a refresh ran, even if the fetch gave an empty list. On a
		// failed fetch products becomes an empty list.
		if (hasBannerAds && canUpdate()) {
			products = loadCampaignFromUrl();
			loadImages(products);
			ret = true;
		}
		return ret;
	}

	/** Reads a banner's url and size from the list's XML; an empty or missing size leaves it 0x0. */
	private static Product.Banner readBanner(Element b) {
		Product.Banner banner = new Product.Banner();
		banner.setUrl(XMLParser.getValue(b, Tags.TAGXML_URL));
		// Both numbers are parsed before setBannerSize, so if only the height fails, neither value
		// is set.
		try {
			banner.setBannerSize(
					Integer.parseInt(XMLParser.getValue(b, Tags.TAGXML_WIDTH)),
					Integer.parseInt(XMLParser.getValue(b, Tags.TAGXML_HEIGHT)));
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return banner;
	}

	private ArrayList<Product> loadCampaignFromUrl() {
		ArrayList<Product> productList = new ArrayList<Product>();
		
		XMLParser parser = new XMLParser();
		// The fetched XML is cached and the time is stamped only when it parses and has campaign
		// nodes. After a failed fetch the old time stays, so the next canUpdate retries.
		String xml = parser.getXmlFromUrl(linkGenerator.generateUrl());
		Document doc = XMLParser.getDomElement(xml);
		if (doc != null) {
			NodeList nl = doc.getElementsByTagName(Tags.TAGXML_CAMPAIGN);
			if (nl != null) {
				saveCampaignList(xml);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					Product p = new Product();
					p.setCampaignName(XMLParser.getValue(e,
							Tags.TAGXML_CAMPAIGN_NAME));
					p.setId(XMLParser.getValue(e, Tags.TAGXML_ID));
					p.setName(XMLParser.getValue(e, Tags.TAGXML_LINK_NAME));

					NodeList banners = e.getElementsByTagName(Tags.TAGXML_BANNER);
					if (banners != null) {
						for (int j = 0; j < banners.getLength(); j++) {
							p.addBanner(readBanner((Element) banners.item(j)));
						}
					}
					productList.add(p);
				}

				// Update last update
				lastUpdate = System.currentTimeMillis();
				preferences.saveValue(KEY_LAST_UPDATE, lastUpdate + "");
			}
		}
		return productList;
	}

	private boolean saveCampaignList(String xml) {
		boolean ret = false;
		try {
			File file = FileUtils.getNewFile(PREF_FOLDER, LINK_FILE_NAME);
			// append=false overwrites the previous cache rather than adding to it.
			FileWriter f = new FileWriter(file, false);
			BufferedWriter bw = new BufferedWriter(f);
			bw.write(xml);
			bw.close();
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	private void loadImages(ArrayList<Product> products) {
		boolean requested = false;
		// Download only the first banner of each product
		for (Product product : products) {
			// The break after the first banner limits each product to one download request.
			for (Product.Banner banner : product.getBannerList()) {
				imageHandler.downloadImage(banner.getUrl());
				requested = true;
				break;
			}
		}
		if (!requested) {
			return;
		}
		// Block until at least one image has been downloaded
		synchronized (this) {
			// The wait is a 500 ms timed poll that rechecks the handler's count, and it returns
			// only once that count is above zero.
			while (imageHandler.countDownloaded() == 0) {
				try {
					this.wait(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A null URL is ignored. Any other URL is passed to the image handler for a new download.
	 */
	public void reLoadFile(String url) {
		if (url != null) {
			imageHandler.downloadImage(url);
		}
	}

	public ImageHandler getImageHandler() {
		return imageHandler;
	}
}
