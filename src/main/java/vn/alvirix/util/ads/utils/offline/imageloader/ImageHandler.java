package vn.alvirix.util.ads.utils.offline.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import vn.alvirix.util.Utils;

/**
 * Downloads banner images on background threads into the app's cache folder.
 */
public class ImageHandler {
	private File cacheDir;
	private AtomicInteger downloaded = new AtomicInteger();

	public ImageHandler(Context context) {
		cacheDir = new File(context.getCacheDir(), "alvirix/banners");
		cacheDir.mkdirs();
	}

	/**
	 * Starts the download and returns at once. Spaces in url are sent as %20.
	 */
	public void downloadImage(String url) {
		final String link = url.replace(" ", "%20");
		new Thread(new Runnable() {
			public void run() {
				File file = getCacheFile(link);
				File part = new File(file.getPath() + ".part");
				try {
					InputStream in = new URL(link).openStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) > 0)
						out.write(buffer, 0, count);
					out.close();
					in.close();
					part.renameTo(file);
				} catch (Exception e) {
					e.printStackTrace();
					part.delete();
				} finally {
					// a failed download counts too, so nobody waits for it forever
					downloaded.incrementAndGet();
				}
			}
		}).start();
	}

	/**
	 * A new Bitmap of the downloaded image, or null when it is not (yet) downloaded.
	 */
	public Bitmap getBanner(String url) {
		File file = getCacheFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** how many downloads have ended, failed ones included */
	public int countDownloaded() {
		return downloaded.get();
	}

	private File getCacheFile(String url) {
		return new File(cacheDir, Utils.hashMd5(url));
	}
}
