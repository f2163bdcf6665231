/*
 * Shows each bundled offline dialog on a fresh Robolectric activity and checks that its banner
 * ImageView holds a bitmap. It then clicks one control and expects the dialog dismissed, with the
 * subclass's callback name recorded in called. Children are reached by fixed index, so the tests
 * depend on each layout's view order. The confirm dialog has title, banner, text and the button
 * row; the pop-up and full-screen dialogs have the banner first and the close control second.
 */
package vn.alvirix.util.ads.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bundled offline dialogs show their banner, and their buttons close them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDialogsTest {
    private Activity activity;
    /**
     * The name written by the last dialog callback; each click must overwrite it with that
     * dialog's own name.
     */
    private String called;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ViewGroup content(Dialog dialog) {
        // android.R.id.content is the window's content frame, and its first child is the root view
        // the dialog set as its content.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertBanner(ImageView banner) {
        // The cast fails unless the drawable is a BitmapDrawable, so this also checks that the
        // banner was set from a bitmap.
        assertNotNull(((BitmapDrawable) banner.getDrawable()).getBitmap());
    }

    private AlvirixConfirmDialog confirm() {
        AlvirixConfirmDialog dialog = new AlvirixConfirmDialog(activity) {
            public void onYesButtonPress() { called = "yes"; }
            public void onNoButtonPress() { called = "no"; }
            public void onCloseDialog() { called = "close"; }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmDialogShowsExitBannerAndYesNoCloseIt() {
        String[] answers = { "yes", "no" };
        // A new dialog is shown for each answer. Index i picks the button in the row's order: 0
        // clicks yes, 1 clicks no.
        for (int i = 0; i < answers.length; i++) {
            AlvirixConfirmDialog dialog = confirm();
            ViewGroup root = content(dialog);
            // title, banner, text, the row of buttons
            assertBanner((ImageView) root.getChildAt(1));
            // The fourth child wraps the button row, so the buttons sit one level deeper.
            ViewGroup buttons = (ViewGroup) ((ViewGroup) root.getChildAt(3)).getChildAt(0);
            buttons.getChildAt(i).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(answers[i], called);
        }
    }

    @Test
    public void popUpAndFullScreenShowBannerAndCloseCallsBack() {
        Dialog[] dialogs = {
            new AlvirixPopUpDialog(activity) {
                public void onCloseButtonPressed() { called = "popup"; }
            },
            new AlvirixFullScreenDialog(activity) {
                public void onCloseButtonPressed() { called = "fullscreen"; }
            } };
        String[] names = { "popup", "fullscreen" };
        for (int i = 0; i < dialogs.length; i++) {
            dialogs[i].show();
            ViewGroup root = content(dialogs[i]);
            assertBanner((ImageView) root.getChildAt(0));
            // Child 1 is the close control in both layouts. Clicking it must dismiss the dialog
            // and call onCloseButtonPressed.
            root.getChildAt(1).performClick();
            assertFalse(dialogs[i].isShowing());
            assertEquals(names[i], called);
        }
    }
}
