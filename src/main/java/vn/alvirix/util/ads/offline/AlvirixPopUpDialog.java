/*
 * Shows a full-screen, non-cancelable pop-up that puts one of five bundled banners in the centre
 * of a tiled background, with a close button pinned to the banner's top-right corner. The
 * constructor picks the banner index once and lays out the views before it attaches the listeners.
 * A tap on the banner opens the link stored beside that banner, or the wireless settings when
 * offline. A tap on close dismisses the dialog and then calls the subclass hook.
 */
package vn.alvirix.util.ads.offline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import vn.alvirix.util.Utils;
import vn.alvirix.util.network.NetworkUtil;

public abstract class AlvirixPopUpDialog extends Dialog {

	private ImageView banner, closeButton;
	private Context mContext;

	/**
	 * Banner number from 1 to 5, kept for the dialog's life so that the image N.png and the link
	 * N.txt stay paired.
	 */
	private int iBanner;

	public AlvirixPopUpDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		// setCancelable(false) means Back cannot close the dialog, so the close button or the
		// subclass is the only way out.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// nextInt(5) gives 0..4, and the +1 shifts it to the asset names 1..5.
		iBanner = new Random().nextInt(5) + 1;

		// initLayout must run first, because buttonListener sets listeners on the banner and
		// closeButton fields that initLayout creates.
		initLayout();
		buttonListener();
	}

	private void initLayout() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int mintScreenWidth = Math.min(display.getWidth(),
				display.getHeight());
		// Bitmaps are scaled against a 720 px short side, so a 1080x1920 screen gives 1.5.
		float scale = mintScreenWidth / 720f;
		System.out.println(scale);

		RelativeLayout rootLayout = new RelativeLayout(mContext);

		Bitmap bg = Utils.getBitmapFromPackage(AlvirixConfirmDialog.class,
				"resources/bg.png", scale);
		BitmapDrawable d = new BitmapDrawable(mContext.getResources(), bg);
		d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		rootLayout.setBackgroundDrawable(d);

		setContentView(rootLayout);

		RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

		Bitmap imageBanner = Utils
				.getBitmapFromAsset(mContext, "alvirix/banners/popup/" + iBanner
						+ ".png", scale);

		banner = new ImageView(mContext);
		banner.setImageBitmap(imageBanner);
		banner.setLayoutParams(bannerLayout);
		rootLayout.addView(banner);

		closeButton = new ImageView(mContext);
		Drawable close_button = ViewHelper.createButton(mContext,
				AlvirixPopUpDialog.class, scale, "exit_button.png",
				"exit_button_prs.png");
		closeButton.setImageDrawable(close_button);

		RelativeLayout.LayoutParams closeButtonLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The root fills the display and centres the banner, so the banner's right edge sits at
		// bannerWidth + (displayWidth - bannerWidth)/2. With a 1280 display, a 600 banner and a
		// 100 px button, that is 940 - 65 = 875, which leaves 35% of the button past the edge.
		closeButtonLayout.leftMargin = imageBanner.getWidth()
				+ (display.getWidth() - imageBanner.getWidth()) / 2
				- Math.round(close_button.getIntrinsicWidth() * 0.65f);
		// Works like the left margin. A 720 display and a 400 banner put the top edge at 160, and
		// subtracting 35 lifts 35% of the button above the banner.
		closeButtonLayout.topMargin = (display.getHeight() - imageBanner
				.getHeight()) / 2
				- Math.round(close_button.getIntrinsicHeight() * 0.35f);
		closeButton.setLayoutParams(closeButtonLayout);
		rootLayout.addView(closeButton);
	}

	private void buttonListener() {
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the hook runs, so the subclass sees it already
				// closed.
				AlvirixPopUpDialog.this.dismiss();
				onCloseButtonPressed();
			}
		});

		banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no link text the tap does nothing. In both other cases the dialog stays
				// open behind the started activity.
				String link = Utils.getStringFromTextAsset(mContext,"alvirix/banners/popup/" + iBanner+ ".txt");
				if(link == null)
					return;
				if (NetworkUtil.haveInternet(mContext)) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(link));
					mContext.startActivity(browserIntent);
				} else {
					mContext.startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		});
	}

	public abstract void onCloseButtonPressed();
}
