/*
 * Shows an ad as a system notification whose custom RemoteViews layout comes from the host app's
 * resources. pushAd stores the info. It then either downloads the ad image in a background task
 * or, for SPAM, uses the app's icon; both paths end in buildNotification, which fills the layout
 * and posts the notification. The shared pushingInfo field is read when the notification is built,
 * not captured per call, so a later pushAd that lands before a download finishes changes what that
 * download's notification shows.
 */
package vn.alvirix.util.ads.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.URL;

public class PushAdsHandler {
    private Context mContext;
    private AdsPushingInfo pushingInfo;

    public PushAdsHandler(Context ctx) {
        mContext = ctx;
    }

    /**
     * A null info is ignored and nothing is posted.
     */
    protected void pushAd(AdsPushingInfo info) {
        if (info != null) {
            pushingInfo = info;
            if (pushingInfo.type != AdsPushingInfo.Type.SPAM) {
                new DownloadImageTask().execute();
            } else {
                buildNotification(BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon));
            }
        }
    }

    private void buildNotification(Bitmap bitmap){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushingInfo.targetUrl));
        // Request code 0 is used with FLAG_CANCEL_CURRENT. A new notification for the same target
        // URL cancels the PendingIntent of an earlier one, while different URLs give distinct
        // intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        RemoteViews contentView = genRemoveViews(pushingInfo.type, bitmap, pushingInfo.title, pushingInfo.description);
        builder.setContent(contentView);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(pushingInfo.title);
        builder.setSmallIcon(mContext.getApplicationInfo().icon);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setAutoCancel(true);
        Notification noti = builder.build();
        // contentView is also assigned directly on the built Notification, as well as through
        // setContent.
        noti.contentView = contentView;
        // The id is random in 0..9999; for example 0.12345 × 10000 truncates to 1234. Successive
        // ads therefore usually appear as separate notifications, and a repeated id replaces the
        // earlier one.
        notificationManager.notify((int)(Math.random() * 10000), noti);
    }

    /**
     * Resource ids are resolved by name in the host package with getIdentifier, which returns 0
     * for absent names. The app must ship the alvirix_notify layout with the ids used below.
     */
    private RemoteViews genRemoveViews(AdsPushingInfo.Type type, Bitmap bitmap, String title, String description) {
        System.out.println("AlvirixAds: genRemoveViews type: "+type);
        String packageName = mContext.getApplicationInfo().packageName;
        int layoutId = mContext.getResources().getIdentifier("alvirix_notify", "layout", packageName);
        RemoteViews view = new RemoteViews(packageName, layoutId);
        switch (type) {
            // TEXT_ICON and SPAM share the icon-and-text layout: the banner section is hidden and
            // the bitmap goes into the icon view.
            case TEXT_ICON:
            case SPAM:
                view.setViewVisibility(mContext.getResources().getIdentifier("banner_layout", "id", packageName), View.GONE);
                view.setImageViewBitmap(mContext.getResources().getIdentifier("icon", "id", packageName), bitmap);
                view.setTextViewText(mContext.getResources().getIdentifier("title", "id", packageName), title);
                view.setTextViewText(mContext.getResources().getIdentifier("description", "id", packageName), description);
                view.setTextViewText(mContext.getResources().getIdentifier("sign", "id", packageName), "adnetwork.example");
                break;

            // BANNER hides the text section and shows only the bitmap; title and description are
            // not set.
            case BANNER:
                view.setViewVisibility(mContext.getResources().getIdentifier("default_layout", "id", packageName), View.GONE);
                view.setImageViewBitmap(mContext.getResources().getIdentifier("banner", "id", packageName), bitmap);
                break;
        }
        return view;
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        public DownloadImageTask() {

        }

        protected Bitmap doInBackground(String... urls) {
            Bitmap icon = null;
            try {
                // Spaces are percent-encoded before the URL is built, so image URLs containing
                // spaces can be opened.
                InputStream in = new URL(pushingInfo.imgUrl.replaceAll(" ", "%20")).openStream();
                icon = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return icon;
        }

        protected void onPostExecute(Bitmap result) {
            // Without a bitmap, no notification is posted at all.
            if (result != null) {
                buildNotification(result);
            }
        }
    }
}
