/*
 * Builds an exit confirmation dialog in code: a title image, a randomly chosen banner, a text
 * image and Yes/No image buttons, all scaled against a 720-pixel reference. Subclasses supply the
 * button callbacks. The constructor picks the banner number, builds the layout and then attaches
 * listeners. That order is required, because the listeners use views made in initLayout and the
 * banner number selects both the image and its link. Tapping the banner opens the link from the
 * banner's text asset, or the wireless settings screen when there is no connectivity.
 */
package vn.alvirix.util.ads.offline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.Random;

import vn.alvirix.util.Utils;
import vn.alvirix.util.network.NetworkUtil;

public abstract class AlvirixConfirmDialog extends Dialog {
    private Context mContext;
    private ImageView banner;
    private ImageView btnYes;
    private ImageView btnNo;
    private Bitmap bannerImage;
    private int iBanner;

    /**
     * Called after the Yes button has dismissed the dialog.
     */
    public abstract void onYesButtonPress();

    public abstract void onNoButtonPress();

    public abstract void onCloseDialog();

    public AlvirixConfirmDialog(Context context) {
        super(context);

        this.mContext = context;

        // Must come before setContentView, which initLayout calls; requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key does not close the dialog; only the Yes and No buttons dismiss it.
        setCancelable(false);

        // set transparent for window
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // nextInt(5) yields 0..4, so iBanner is 1..5. It selects 1.png..5.png along with the
        // matching 1.txt..5.txt, and stays fixed for the life of the dialog.
        iBanner = new Random().nextInt(5) + 1;

        initLayout();

        buttonListener();

    }

    private void initLayout() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The shorter side is used, so the scale is the same in either orientation.
        int mintScreenWidth = Math.min(display.getWidth(), display.getHeight());

        // scale parameter to fit 720 resolution
        float scale = mintScreenWidth / 720f;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // On a 1080×1920 screen the scale is 1080/720 = 1.5, so these vertical margins are
        // round(7.5) = 8 pixels.
        textLayout.setMargins(0, Math.round(5 * scale), 0, Math.round(5 * scale));
        textLayout.gravity = Gravity.CENTER;

        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        Bitmap bg = Utils.getBitmapFromPackage(AlvirixConfirmDialog.class, "resources/bg_exit_720.png", scale);
        Drawable d = new BitmapDrawable(mContext.getResources(), bg);
        rootLayout.setBackgroundDrawable(d);

        // create title_text image
        ImageView title_text = new ImageView(mContext);
        Bitmap title_text_bitmap = Utils.getBitmapFromPackage(AlvirixConfirmDialog.class, "resources/exit_dialog_title.png", scale);
        title_text.setImageBitmap(title_text_bitmap);
        // The same textLayout instance is shared with the text image below, so changing it affects
        // both views.
        title_text.setLayoutParams(textLayout);
        rootLayout.addView(title_text);

        // add banner
        banner = new ImageView(mContext);
        // Unlike the other images, the banner is loaded from the app's assets, under the randomly
        // chosen number.
        bannerImage = Utils.getBitmapFromAsset(mContext, "alvirix/banners/exit/" + iBanner + ".png", scale);
        banner.setLayoutParams(layoutParams);
        banner.setImageBitmap(bannerImage);
        rootLayout.addView(banner);

        // create text image
        ImageView text = new ImageView(mContext);
        Bitmap text_bitmap = Utils.getBitmapFromPackage(AlvirixConfirmDialog.class, "resources/exit_dialog_text.png", scale);
        text.setImageBitmap(text_bitmap);
        text.setLayoutParams(textLayout);
        rootLayout.addView(text);

        TableRow.LayoutParams btnLayout = new TableRow.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The horizontal margin is 100 × scale on each side of every button, for example 150
        // pixels at scale 1.5.
        btnLayout.setMargins(Math.round(100 * scale), 0, Math.round(100 * scale), 0);

        // Button Yes
        btnYes = new ImageView(mContext);
        // Buttons are drawn at 80% of the scale, and createButton gets both the normal and the
        // pressed image names.
        btnYes.setImageDrawable(ViewHelper.createButton(mContext, AlvirixConfirmDialog.class, 0.8f * scale, "yes_button.png", "yes_button_prs.png"));
        btnYes.setLayoutParams(btnLayout);

        // Button No
        btnNo = new ImageView(mContext);
        btnNo.setImageDrawable(ViewHelper.createButton(mContext, AlvirixConfirmDialog.class, 0.8f * scale, "no_button.png", "no_button_prs.png"));
        btnNo.setLayoutParams(btnLayout);

        TableLayout tableButton = new TableLayout(mContext);
        TableRow tableRowButton = new TableRow(mContext);
        tableRowButton.setGravity(Gravity.CENTER);
        tableRowButton.addView(btnYes);
        tableRowButton.addView(btnNo);
        tableButton.addView(tableRowButton);

        rootLayout.addView(tableButton);

        // layout
        setContentView(rootLayout);
    }

    private void buttonListener() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass callback runs.
                AlvirixConfirmDialog.this.dismiss();
                onYesButtonPress();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlvirixConfirmDialog.this.dismiss();
                onNoButtonPress();
            }
        });

        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time from the text asset paired with the banner
                // number. When it is null, the tap does nothing.
                String link = Utils.getStringFromTextAsset(mContext, "alvirix/banners/exit/" + iBanner + ".txt");
                if (link != null) {
                    if (NetworkUtil.haveInternet(mContext)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        mContext.startActivity(browserIntent);
                    } else {
                        // Without connectivity, the tap opens the wireless settings screen instead
                        // of the link.
                        mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }
            }
        });
    }
}
