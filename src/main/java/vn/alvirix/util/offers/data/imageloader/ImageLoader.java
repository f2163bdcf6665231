package vn.alvirix.util.offers.data.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list icons in the background. A recycled ImageView shows only the image last asked for
 * it.
 */
public class ImageLoader {
    private Context context;
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    // View.post from another thread is safe only once the view is attached; a new list row isn't yet
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        executor.submit(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (result != null && url.equals(imageViews.get(imageView)))
                            imageView.setImageBitmap(result);
                    }
                });
            }
        });
    }
}
