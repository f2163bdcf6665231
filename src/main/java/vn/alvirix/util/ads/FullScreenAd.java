package vn.alvirix.util.ads;

import android.app.Activity;

import vn.alvirix.util.CustomLayout;

/**
 * The overlay a full-screen ad is shown in.
 */
public class FullScreenAd extends CustomLayout {
	public FullScreenAd(Activity context) {
		super(context);
	}
}
