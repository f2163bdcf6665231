/*
 * Adapts a list of offline products into full-width banner image rows. Each row shows the first
 * banner of its product that the shared image handler can supply. A product with no usable banner
 * is removed from the list. A tap fetches the product's link in the background and opens it in a
 * browser, or shows an error alert.
 */
package vn.alvirix.util.ads.utils.offline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import vn.alvirix.util.ads.utils.offline.requests.GetLinkRequest;
import vn.alvirix.util.network.NetworkUtil;

public class BannerListAdapter extends ArrayAdapter<Product> {

	private ArrayList<Product> data;
	private Context context;
	public ProgressDialog dialogDowload;
	int mintScreenWidth;
	AlertDialog.Builder errorLoadData = null;

	public BannerListAdapter(Context context, ArrayList<Product> d) {
		super(context, 0, d);
		this.context = context;
		data = d;

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mintScreenWidth = Math.min(display.getWidth(), display.getHeight());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Product getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids move when a product is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A fresh holder is built only for new rows, and recycled rows take theirs from the
			// view tag set in getView(ViewHolder).
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = getView(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Product product = data.get(position);
			Bitmap bmp;
			if (product != null) {
				// Get banner
				ArrayList<Product.Banner> banners = product.getBannerList();
				// bannerId is kept on the product, so a banner with no bitmap is skipped for good,
				// and later calls resume at the index that last worked.
				while (product.bannerId < banners.size()) {
					Product.Banner banner = banners.get(product.bannerId);
					// Spaces in the URL become %20 before the lookup, so the handler key matches
					// the encoded form.
					String strBannerLink = banner.getUrl().replace(" ", "%20");
					bmp = ListBannerManager.getInstance(context)
							.getImageHandler().getBanner(strBannerLink);

					if (bmp != null) { // Get bitmap banner drawable
						Rect r = new Rect();
						parent.getHitRect(r);

						int bannerWidth = parent.getWidth();
						// The banner is stretched to the list's width with its aspect kept, so a
						// 500x200 bitmap in a 1000 px parent becomes 1000x400.
						float scale = bannerWidth / (float) bmp.getWidth();
						Bitmap scaled = Bitmap
								.createScaledBitmap(bmp,
										(int) (bmp.getWidth() * scale),
										(int) (bmp.getHeight() * scale), true);
						holder.banner.setImageBitmap(scaled);

						// Free mem, unless the scaled bitmap is the source itself
						if (scaled != bmp) {
							bmp.recycle();
						}
						break;
					}

					product.bannerId++;
				}

				// Is no banner here? Remove it from list!
				if (product.bannerId == banners.size()) {
					// The product is removed from the backing list after this layout pass, and the
					// list is told at once; till then the row shows no old banner.
					parent.post(new Runnable() {
						public void run() {
							data.remove(product);
							notifyDataSetChanged();
						}
					});
					holder.banner.setImageDrawable(null);
				}

				// The listener is set even when every banner failed, so the row is still tappable
				// until the posted removal runs.
				holder.banner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onActionClick(product, context);
					}
				});
			}
		} catch (Exception e) {
			// Any failure while binding is only logged, and the view is returned as it stands.
			e.printStackTrace();
		}
		return convertView;
	}

	public void onActionClick(Product offer, Context context) {
		// Every tap starts a new task, and taps during a pending request each start their own.
		new GetLinkAsyncTask().execute(offer);
	}

	private View getView(ViewHolder holder) {
		ImageView imgBanner = new ImageView(getContext());
		AbsListView.LayoutParams imgBannerParam = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

		imgBanner.setLayoutParams(imgBannerParam);
		imgBanner.setTag(holder);
		holder.banner = imgBanner;
		return imgBanner;
	}

	private class GetLinkAsyncTask extends
			AsyncTask<Product, Void, GetLinkRequest.LinkRequest> {

		@Override
		protected GetLinkRequest.LinkRequest doInBackground(Product... offers) {
			// When offline, the task skips the request and returns null, which onPostExecute shows
			// as the error alert.
			return (NetworkUtil.haveInternet(BannerListAdapter.this.getContext()) ? GetLinkRequest
					.getLink(BannerListAdapter.this.getContext(), offers[0])
					: null);
		}

		@Override
		protected void onPostExecute(GetLinkRequest.LinkRequest request) {
			if (request != null && request.isSuccess()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(request.getLink()));
				// NEW_TASK lets the browser start from the adapter's context, which need not be an
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				builder.setMessage("Ứng dụng hiện không khả dụng, vui lòng thử lại sau");
				builder.setNegativeButton("Đóng", null);
				builder.show();
			}
		}
	}

	static class ViewHolder {
		public ImageView banner;
	}
}
