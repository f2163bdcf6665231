/*
 * Shows a fixed full-screen banner image with a close button in the top-right corner, built in
 * code on a translucent full-screen theme. The constructor builds the layout before attaching
 * listeners, because the listeners are set on views created there. Close dismisses the dialog and
 * then calls the subclass's onCloseButtonPressed. Tapping the banner opens the link stored in a
 * text asset with the same base name as the image, or the wireless settings screen when offline.
 * Back cannot cancel the dialog, so here only the close button dismisses it.
 */
package vn.alvirix.util.ads.offline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vn.alvirix.util.Utils;
import vn.alvirix.util.network.NetworkUtil;

public abstract class AlvirixFullScreenDialog extends Dialog {
    private Context mContext;
    private ImageView banner;
    private ImageView closeButton;

    abstract public void onCloseButtonPressed();

    public AlvirixFullScreenDialog(Context context) {
        // This theme removes the title and status bars, and lets what lies behind show through
        // transparent areas.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, the back key does not close the dialog.
        setCancelable(false);

        // set transparent for window
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        initLayout();
        buttonListener();
    }

    private void initLayout() {
        // set layout
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The scale is the shorter side over 720: a 720×1280 screen gives 1.0 and 1080×1920 gives
        // 1.5.
        int mintScreenWidth = Math.min(display.getWidth(), display.getHeight());

        // scale parameter to fit 720 resolution
        float scale = mintScreenWidth / 720f;
        System.out.println(scale);

        RelativeLayout rootLayout = new RelativeLayout(mContext);
        rootLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // The content is set before any children exist, and the same rootLayout instance is filled
        // afterwards.
        setContentView(rootLayout);

        // add banner
        RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The image is loaded at scale, but FIT_XY with MATCH_PARENT then stretches it to fill the
        // screen, so its aspect ratio is not kept.
        Bitmap imageBanner = Utils.getBitmapFromAsset(mContext, "alvirix/banners/fullscreen/dao_vang_tinh_yeu_720.png", scale);

        banner = new ImageView(mContext);                
        banner.setImageBitmap(imageBanner);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        banner.setLayoutParams(bannerLayout);
        rootLayout.addView(banner);

        // Button
        closeButton = new ImageView(mContext);
        // createButton is given AlvirixPopUpDialog.class rather than this class as the class to
        // load the button images with.
        Drawable close_button = ViewHelper.createButton(mContext, AlvirixPopUpDialog.class, scale, "exit_button.png", "exit_button_prs.png");
        closeButton.setImageDrawable(close_button);
        RelativeLayout.LayoutParams closeButtonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules pin the button to the top-right corner. Because it is added after the
        // banner, it is drawn on top of it.
        closeButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeButtonLayout);

        rootLayout.addView(closeButton);
    }

    private void buttonListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass callback runs.
                AlvirixFullScreenDialog.this.dismiss();
                onCloseButtonPressed();
            }
        });
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is resolved on every click, and a null result means the tap does
                // nothing.
                String link = Utils.getStringFromTextAsset(mContext, "alvirix/banners/fullscreen/dao_vang_tinh_yeu_720.txt");
                if (link != null) {
                    if (NetworkUtil.haveInternet(mContext)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        mContext.startActivity(browserIntent);
                    } else {
                        // When offline, the tap opens the wireless settings screen instead of the
                        // link.
                        mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }
            }
        });
    }
}
