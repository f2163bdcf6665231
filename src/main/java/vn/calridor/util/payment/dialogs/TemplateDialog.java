/*
 * Base full-screen translucent dialog that loads three payment fonts for subclasses and reports
 * closing to an optional listener; dismiss and the back key notify it, forceDismiss does not.
 */
package vn.calridor.util.payment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;

public class TemplateDialog extends Dialog {

	protected DialogEventListener eventListener;
	/**
	 * Field initializers run after the Dialog constructor, so getContext() is already set here.
	 */
	protected Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/payment_text.ttf");
	protected Typeface tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/payment_text_bold.ttf");
	protected Typeface tfItalic = Typeface.createFromAsset(getContext().getAssets(), "fonts/payment_text_italic.ttf");
	public TemplateDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	public void setEventListener(DialogEventListener eventListener){
		this.eventListener = eventListener;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Notifies only after the dialog has closed.
		if(eventListener != null) eventListener.onDialogClose(this);
	}
	/**
	 * dismiss without notifying the event listener
	 */
	public void forceDismiss(){
		super.dismiss();
	}
	@Override
	public void onBackPressed() {
		// Routes back-key presses through dismiss so the listener still hears about them.
		dismiss();
	}
}
