/*
 * Single callback receiving the TemplateDialog that is being closed.
 */
package vn.calridor.util.payment.dialogs;

public interface DialogEventListener {
	public void onDialogClose(TemplateDialog dialog);
}
