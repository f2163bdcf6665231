/*
 * Builds a two-state button drawable from a normal bitmap and a pressed bitmap. Each image is
 * looked for first in the given class's package resources and then in the app's button assets.
 */
package vn.alvirix.util.ads.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import vn.alvirix.util.Utils;

public class ViewHelper {
	public static Drawable createButton(Context mContext,Class classs,float scale,String btnName,String btnPrsName){
		// The asset lookup runs only when the package lookup returns null.
		Bitmap b = Utils.getBitmapFromPackage(classs, "resources/"+btnName, scale);
		if (b == null) {
			b = Utils.getBitmapFromAsset(mContext, "alvirix/buttons/"+btnName, scale);
		}
		Bitmap bPressed = Utils.getBitmapFromPackage(classs, "resources/"+btnPrsName, scale);
		if (bPressed == null) {
			bPressed = Utils.getBitmapFromAsset(mContext, "alvirix/buttons/"+btnPrsName, scale);
		}
		StateListDrawable states = new StateListDrawable();
		// The unpressed state is added first, and a StateListDrawable uses the first entry whose
		// states match.
		states.addState(new int[] { -android.R.attr.state_pressed},new BitmapDrawable(mContext.getResources(), b));
		states.addState(new int[] { android.R.attr.state_pressed}, new BitmapDrawable(mContext.getResources(), bPressed));
		return states;
	}
}
