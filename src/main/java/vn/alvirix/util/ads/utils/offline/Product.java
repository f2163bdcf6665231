package vn.alvirix.util.ads.utils.offline;

import java.util.ArrayList;

/**
 * An offline campaign and its banners.
 */
public class Product {
	/** index of the banner shown for this product; banners before it could not be loaded */
	public int bannerId = 0;
	private String id;
	private String name;
	private String campaignName;
	private ArrayList<Banner> bannerList = new ArrayList<Banner>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public ArrayList<Banner> getBannerList() {
		return bannerList;
	}

	public void addBanner(Banner banner) {
		bannerList.add(banner);
	}

	public static class Banner {
		private String url;
		private int width;
		private int height;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setBannerSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
