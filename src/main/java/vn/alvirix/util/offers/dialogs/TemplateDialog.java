/*
 * A full-screen translucent dialog base that puts every content view into one RelativeLayout with
 * a dimmed backdrop, so subclasses build their UI on top of it. The constructor sets up the shared
 * DisplayUtils state and typefaces, then builds the backdrop. Subclasses call setContentView,
 * which adds views to that layout instead of replacing the window content. Closing through dismiss
 * or the back key notifies an optional listener, while forceDismiss closes without it. Helpers
 * supply a close image with a pressed state and a rounded, stroked panel background.
 */
package vn.alvirix.util.offers.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

import vn.alvirix.util.Utils;
import vn.alvirix.util.offers.utils.DisplayUtils;

public class TemplateDialog extends Dialog {
    /**
     * Root container created in initBackgroud; both setContentView overrides add to it, so they
     * only work once the constructor has run.
     */
    RelativeLayout rootLayout;
    protected int screenWidth;
    public interface DialogEventListener{
        void onUserCloseDialog(TemplateDialog templateDialog);
        void onDialogClose(TemplateDialog templateDialog);
    }

    protected DialogEventListener eventListener;
    private static final int TRANSPARENT_COLOR = 0x99000000;

    public TemplateDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // DisplayUtils must be initialised before initTypeface and before getDialogBackground,
        // since both read its static instance.
        DisplayUtils.init(getContext());
        DisplayUtils.initTypeface(this.getClass());

        // Runs after super() so getContext() is available; the rootLayout it builds is what the
        // setContentView overrides append to.
        initBackgroud();
    }

    @Override
    public void setContentView(View view) {
        // Adds to the backdrop layout rather than replacing it, so repeated calls stack views on
        // top of each other.
        rootLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        rootLayout.addView(view, params);
    }

    private void initBackgroud(){
        rootLayout = new RelativeLayout(getContext());
        FrameLayout.LayoutParams param =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(param);
        rootLayout.setBackgroundColor(TRANSPARENT_COLOR);
        // Calls the superclass version explicitly because this class's own override would try to
        // add the layout to itself.
        super.setContentView(rootLayout);
    }

    public void setEventListener(DialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void dismiss() {
        // The listener is told only after the window has been dismissed.
        super.dismiss();

        if (eventListener != null) {
            eventListener.onDialogClose(this);
        }
    }

    /**
     * Bypasses the overridden dismiss, so onDialogClose is not fired.
     */
    public void forceDismiss() { super.dismiss(); }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    protected ImageView createCloseButton(float scale) {

        // Looks first for the image as a classpath resource relative to this class and falls back
        // to the app's assets when that returns null; the pressed image below uses the same order.
        Bitmap b = Utils.getBitmapFromPackage(getClass(), "resources/btn_close_normal.png", scale);
        if (b == null )
            b= Utils.getBitmapFromAsset(getContext(), "btn_close_normal.png", scale);


        Bitmap bPressed = Utils.getBitmapFromPackage(getClass(), "resources/btn_close_pressed.png", scale);
        if (bPressed == null )
            bPressed = Utils.getBitmapFromAsset(getContext(), "btn_close_pressed.png", scale);

        StateListDrawable states = new StateListDrawable();

        // The negated state makes this the drawable for every non-pressed state; the entry below
        // covers presses.
        states.addState(new int[] {-android.R.attr.state_pressed},
                new BitmapDrawable(getContext().getResources(),b));

        states.addState(new int[] {android.R.attr.state_pressed},
                new BitmapDrawable(getContext().getResources(),bPressed));

        Button btn = new Button(getContext());

           btn.setBackgroundDrawable(states);

        ImageView view = new ImageView(getContext());
        // The returned ImageView shows the state list, so it swaps images while pressed.
        view.setImageDrawable(states);

        return view;
    }

    protected Drawable getDialogBackground(){

        GradientDrawable shape =  new GradientDrawable();
        // The corner radius is in raw pixels, while the stroke width below is converted from 2 dp
        // through DisplayUtils.
        shape.setCornerRadius(8);
        shape.setColor(0xFF128ED5);
        shape.setStroke(DisplayUtils.pixelFromDp(2), 0xFFFFFFFF);

        return shape;
    }




    private File copyDataToFile(Class clazz, String fileName)
    {
        return null;
    }


}
