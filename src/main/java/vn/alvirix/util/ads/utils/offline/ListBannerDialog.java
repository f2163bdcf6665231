package vn.alvirix.util.ads.utils.offline;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.alvirix.util.Utils;
import vn.alvirix.util.offers.OfferManager;
import vn.alvirix.util.offers.dialogs.TemplateDialog;
import vn.alvirix.util.offers.utils.DisplayUtils;

public class ListBannerDialog extends TemplateDialog {
	private ImageView btnClose;
	private TextView edtTitle;
	private ListBannerView listBannerView;
    OfferManager.OfferEventListener listener;
	public ListBannerDialog(Context context,OfferManager.OfferEventListener listener) {
		super(context);
		// initUI runs before the listener is stored. The updateData call that follows runs on the
		// calling thread, and when an update is due it waits until at least one image counts as
		// downloaded.
		initUI();
        this.listener  = listener;
		//Load banner data
		 ListBannerManager.getInstance(context).updateData();
	}

	public void initUI() {
		//Main layout
		RelativeLayout mainLayout = new RelativeLayout(getContext());
		// The 10 dp margins inset the panel from the dialog edges, and the 5 dp padding keeps the
		// content inside the drawn background.
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainParams.setMargins(DisplayUtils.pixelFromDp(10), DisplayUtils.pixelFromDp(10), DisplayUtils.pixelFromDp(10),
				DisplayUtils.pixelFromDp(10));
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setPadding(DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5));
		mainLayout.setBackgroundDrawable(getDialogBackground());

		//Close button
		btnClose = createCloseButton(DisplayUtils.getBitmapScale());
		// The close button is pinned top-right with a 5 dp inset and is added before the title and
		// the list.
		RelativeLayout.LayoutParams btnCloseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnCloseParams.setMargins(DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5),
				DisplayUtils.pixelFromDp(5));
		mainLayout.addView(btnClose, btnCloseParams);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This goes through the dismiss override below, so a tap on close also notifies
				// the listener.
				ListBannerDialog.this.dismiss();
			}
		});

		//Header
		edtTitle = new TextView(getContext());
		edtTitle.setText("Tải game và nhận COIN miễn phí");
		edtTitle.setTextColor(Color.WHITE);
		edtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		edtTitle.setTypeface(DisplayUtils.getBoldTypeface());
		// The title is created but left GONE, and it stays the list's layout anchor.
		edtTitle.setVisibility(View.GONE);
		// RelativeLayout rules refer to views by id, so the title gets a random positive id in
		// 1..1000000 for the BELOW rule.
		edtTitle.setId(1 + Utils.random.nextInt(1000000));
		RelativeLayout.LayoutParams txvTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txvTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		txvTitleParams.setMargins(0, DisplayUtils.pixelFromDp(20), 0, DisplayUtils.pixelFromDp(0));
		mainLayout.addView(edtTitle, txvTitleParams);

		//List banner
		listBannerView = new ListBannerView(getContext());
		// The list fills the rest of the panel under the title. Its 10 dp bottom margin keeps it
		// clear of the panel's rounded edge of padding.
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		listViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		listViewParams.addRule(RelativeLayout.BELOW, edtTitle.getId());
		listViewParams.setMargins(DisplayUtils.pixelFromDp(5), 0, DisplayUtils.pixelFromDp(5),
				DisplayUtils.pixelFromDp(10));
		mainLayout.addView(listBannerView, listViewParams);

		//Add main layout to dialog
		setContentView(mainLayout);
	}

	@Override
	public void show() {
		super.show();
	}

    @Override
    public void dismiss() {
        // The listener is null when the dialog is opened by ListBannerManager.showDialog, so the
        // check guards that path.
        if (listener != null) {
            listener.onOfferViewClosed();
        }
        super.dismiss();
    }
}
