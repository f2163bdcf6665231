/*
 * Turns a list of Offer objects into list rows built entirely in code, each with an icon, name,
 * description, converted reward and an action button. The public getView builds a row through the
 * private getView(ViewHolder) only when no recycled view is given, keeps the holder in the row's
 * tag, and reads it back on reuse to fill the fields. A tap on the button starts GetLinkAsyncTask,
 * which checks connectivity and asks OffersAdapter.getOfferLink for a request off the UI thread.
 * On success the request is stored as pending in LocalPreferenceManager and its link is opened;
 * otherwise an alert is shown. The list passed in is shared with the caller, so its changes appear
 * after notifyDataSetChanged.
 */
package vn.alvirix.util.offers.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.alvirix.util.Utils;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.offers.Offer;
import vn.alvirix.util.offers.OfferRequest;
import vn.alvirix.util.offers.OffersAdapter;
import vn.alvirix.util.offers.data.imageloader.ImageLoader;
import vn.alvirix.util.offers.localpreference.LocalPreferenceManager;
import vn.alvirix.util.offers.utils.DisplayUtils;

public class LazyAdapter extends ArrayAdapter<Offer> {

    /**
     * Stays null until the first failure in getView and is never reset afterwards.
     */
    AlertDialog.Builder errorLoadData = null;
    public ImageLoader imageLoader;
    public ProgressDialog dialogDowload;
    private Context context;
    /**
     * Multiplier from an offer's money to the in-app unit shown in each row.
     */
    private float exchangeRate;
    private String inAppUnit;
    /**
     * Same list reference given to the ArrayAdapter base, so getCount and getItem read the list
     * the caller fills.
     */
    private ArrayList<Offer> data;

    /**
     * Resource id 0 is passed because rows are built in code and getView is overridden, so the
     * base class never inflates a layout.
     */
    public LazyAdapter(Context context, ArrayList<Offer> d, float exchangeRate, String unit) {
        super(context, 0, d);
        this.context = context;
        this.exchangeRate = exchangeRate;
        inAppUnit = unit;
        data = d;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    /**
     * An empty list gives zero rows.
     */
    public int getCount() {
        return data.size();
    }

    public Offer getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is the position, so ids are not stable when the list contents change.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = getView(holder);
            } else {
                // The fresh holder made above is replaced by the one stored on the recycled row at
                // build time.
                holder = (ViewHolder) convertView.getTag();
            }

            final Offer offer = data.get(position);
            holder.btnAction.setTag(position);
            if (offer != null) {
                String id = offer.getId();
                // Only spaces are percent-encoded; for example "my icon.png" becomes
                // "my%20icon.png", and other characters pass through unchanged.
                String str_icon = offer.getIconLink().replace(" ", "%20");
                String strName = offer.getName();
                String strDescription = offer.getDescription();
                int money = offer.getMoney();

                holder.name.setText(strName);
                holder.description.setText(strDescription);
                // The product is truncated toward zero by the int cast; money 15 with rate 0.5 and
                // unit "xu" gives 7.5, shown as "7 xu".
                holder.price.setText(((int)(money * exchangeRate))+ " " + inAppUnit);
                imageLoader.DisplayImage(str_icon, holder.icon);
                // An offer with no known action type keeps the row's action text.
                if (offer.getActionType() != null) {
                    // Only INSTALL sets a label; on a recycled row, any other type keeps the label
                    // set for the offer shown there earlier.
                    switch (offer.getActionType()) {
                        case INSTALL:
                            holder.txvAction.setText("Cài đặt");
                            break;
                    }
                }
                // The listener is replaced on each bind, so a recycled row's button acts on the
                // offer now at this position, not the one it showed before.
                holder.btnAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onActionClick(offer, context);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building or filling the row ends up here, and the method still
            // returns convertView as it stands.
            e.printStackTrace();
            // The error is shown once, not again on every redraw.
            if (errorLoadData == null) {
                errorLoadData = new android.app.AlertDialog.Builder(context);
                errorLoadData.setTitle("Lỗi");
                errorLoadData.setMessage("Không thể lấy dữ liệu từ server");
                errorLoadData.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
                errorLoadData.show();
            }
        }
        return convertView;
    }

    /**
     * Each tap starts a new task instance, so repeated taps run independent requests.
     */
    public void onActionClick(Offer offer, Context context) {
        GetLinkAsyncTask task = new GetLinkAsyncTask();
        task.execute(offer);

    }

    /**
     * Takes one Offer and yields an OfferRequest; a null result stands for "no connection".
     */
    private class GetLinkAsyncTask extends AsyncTask<Offer, Void, OfferRequest> {

        @Override
        protected OfferRequest doInBackground(Offer... params) {
            // The connectivity check runs in the background; without a connection null is
            // returned, which onPostExecute handles like a failed request.
            if (NetworkUtil.haveInternet(LazyAdapter.this.getContext())) {
                return OffersAdapter.getOfferLink(LazyAdapter.this.getContext(), params[0]);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(OfferRequest result) {
            // Runs on the UI thread; success needs both a non-null result and isSuccess.
            if (result != null && result.isSuccess()) {
                // The request is recorded as pending before the link is opened.
                LocalPreferenceManager.getInstant().addPendingRequest(result);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result.getLink()));
                // NEW_TASK is needed because the adapter's context need not be an Activity, and
                // starting an activity from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LazyAdapter.this.getContext().startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(LazyAdapter.this.getContext());
                builder.setMessage("Ứng dụng hiện không khả dụng, vui lòng thử lại sau");
                // A null listener means the button just closes the alert.
                builder.setNegativeButton("Đóng", null);
                builder.show();
            }
        }
    }

    /**
     * Keeps references to a row's views so a recycled row can be filled without searching its view
     * tree.
     */
    static class ViewHolder {

        public TextView txvAction;
        public TextView name;
        public TextView description;
        public TextView price;
        public ImageView icon;
        public ImageView btnAction;
    }

    /**
     * Builds one row: an outer layout, a white rounded inner layout with the icon on the left and
     * the action button on the right, text views between them, and an action label laid over the
     * button. It fills every holder field and stores the holder as the root's tag.
     */
    private View getView(ViewHolder holder) {
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        AbsListView.LayoutParams rootParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParam);

        RelativeLayout mainLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // OffersDialog sets the list divider to null, so this 10dp top margin is what separates
        // rows.
        mainParam.setMargins(0, DisplayUtils.pixelFromDp(10), 0, 0);
        mainLayout.setBackgroundDrawable(getBackground());
        rootLayout.addView(mainLayout, mainParam);

        ImageView imgIcon = new ImageView(getContext());
        // Each view draws its id from its own band: icon 1–1000, button 1001–2000, name 2001–3000
        // and so on up to 6001–7000. Ids within one row therefore never clash, and the
        // RelativeLayout rules below refer to them.
        imgIcon.setId(Utils.random.nextInt(1000) + 1);
        // Placeholder bitmap from a package resource, at scale 1, set before any icon is loaded.
        Bitmap b = Utils.getBitmapFromPackage(this.getClass(), "resources/loading.png",1 );
        imgIcon.setImageBitmap(b);
        RelativeLayout.LayoutParams imgIconParam = new RelativeLayout.LayoutParams(DisplayUtils.pixelFromDp(52), DisplayUtils.pixelFromDp(52));
        imgIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imgIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgIconParam.setMargins(DisplayUtils.pixelFromDp(3), DisplayUtils.pixelFromDp(3), DisplayUtils.pixelFromDp(3), DisplayUtils.pixelFromDp(3));
        mainLayout.addView(imgIcon, imgIconParam);
        holder.icon = imgIcon;

        ImageView imgButton = createActionButton(DisplayUtils.getBitmapScale());
        imgButton.setId(Utils.random.nextInt(1000) + 1 + 1000);
        RelativeLayout.LayoutParams imgButtonParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imgButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgButtonParam.setMargins(DisplayUtils.pixelFromDp(3), DisplayUtils.pixelFromDp(3), DisplayUtils.pixelFromDp(3), DisplayUtils.pixelFromDp(3));
        mainLayout.addView(imgButton, imgButtonParam);
        holder.btnAction = imgButton;

        TextView txvName = new TextView(getContext());
        txvName.setTextColor(Color.parseColor("#128ED5"));
        txvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txvName.setTypeface(DisplayUtils.getBoldTypeface());
        txvName.setId(Utils.random.nextInt(1000) + 1 + 2000);
        txvName.setSingleLine(true);
        RelativeLayout.LayoutParams txvNameParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name lines up with the icon's top and is confined between the icon and the button.
        txvNameParam.addRule(RelativeLayout.ALIGN_TOP, imgIcon.getId());
        txvNameParam.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
        txvNameParam.addRule(RelativeLayout.LEFT_OF, imgButton.getId());
        mainLayout.addView(txvName, txvNameParam);
        holder.name = txvName;

        TextView txvDescription = new TextView(getContext());
        txvDescription.setTextColor(Color.parseColor("#128ED5"));
        txvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txvDescription.setTypeface(DisplayUtils.getTypeface());
        txvDescription.setId(Utils.random.nextInt(1000) + 1 + 3000);
        txvDescription.setSingleLine(true);
        RelativeLayout.LayoutParams txvDescriptionParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txvDescriptionParam.addRule(RelativeLayout.BELOW, txvName.getId());
        txvDescriptionParam.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
        txvDescriptionParam.addRule(RelativeLayout.LEFT_OF, imgButton.getId());
        mainLayout.addView(txvDescription, txvDescriptionParam);
        holder.description = txvDescription;

        // Fixed prefix label; it is not in the holder and never changes.
        TextView txvPrePrize = new TextView(getContext());
        txvPrePrize.setTextColor(Color.parseColor("#0F526F"));
        txvPrePrize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txvPrePrize.setTypeface(DisplayUtils.getTypeface());
        txvPrePrize.setId(Utils.random.nextInt(1000) + 1 + 4000);
        txvPrePrize.setSingleLine(true);
        txvPrePrize.setText("Nhận ngay: ");
        RelativeLayout.LayoutParams txvPrePrizeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txvPrePrizeParam.addRule(RelativeLayout.BELOW, txvDescription.getId());
        txvPrePrizeParam.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
        mainLayout.addView(txvPrePrize, txvPrePrizeParam);

        TextView txvPrize = new TextView(getContext());
        txvPrize.setTextColor(Color.parseColor("#128ED5"));
        txvPrize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txvPrize.setTypeface(DisplayUtils.getTypeface());
        txvPrize.setId(Utils.random.nextInt(1000) + 1 + 5000);
        txvPrize.setSingleLine(true);
        txvPrize.setText("10 xu");
        RelativeLayout.LayoutParams txvPrizeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txvPrizeParam.addRule(RelativeLayout.BELOW, txvDescription.getId());
        txvPrizeParam.addRule(RelativeLayout.RIGHT_OF, txvPrePrize.getId());
        txvPrizeParam.addRule(RelativeLayout.LEFT_OF, imgButton.getId());
        mainLayout.addView(txvPrize, txvPrizeParam);
        holder.price = txvPrize;

        // Aligning all four edges to the button makes this label cover it exactly, and it is kept
        // non-clickable so taps go to the button underneath.
        TextView txvAction = new TextView(getContext());
        txvAction.setTextColor(Color.WHITE);
        txvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txvAction.setTypeface(DisplayUtils.getTypeface());
        txvAction.setId(Utils.random.nextInt(1000) + 1 + 6000);
        txvAction.setGravity(Gravity.CENTER);
        txvAction.setClickable(false);
        RelativeLayout.LayoutParams txvActionParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        txvActionParam.addRule(RelativeLayout.CENTER_VERTICAL);
        txvActionParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txvActionParam.addRule(RelativeLayout.ALIGN_LEFT, imgButton.getId());
        txvActionParam.addRule(RelativeLayout.ALIGN_RIGHT, imgButton.getId());
        txvActionParam.addRule(RelativeLayout.ALIGN_TOP, imgButton.getId());
        txvActionParam.addRule(RelativeLayout.ALIGN_BOTTOM, imgButton.getId());
        mainLayout.addView(txvAction, txvActionParam);
        holder.txvAction = txvAction;
        // getView reads this tag back when the row is recycled.
        rootLayout.setTag(holder);
        return rootLayout;
    }

    /**
     * Loads the normal and pressed bitmaps from classpath resources, falling back to assets of the
     * same file name when a load returns null. The two are combined into a StateListDrawable whose
     * unpressed and pressed states exclude each other, and an ImageView showing that drawable is
     * returned.
     */
    protected ImageView createActionButton(float scale) {
        Bitmap b = Utils.getBitmapFromPackage(this.getClass(), "/vn/alvirix/util/offers/data/resources/btn_action_normal.png",scale);
        if(b == null)
        {
            b = Utils.getBitmapFromAsset(getContext(), "btn_action_normal.png", scale);
        }
        Bitmap bPressed = Utils.getBitmapFromPackage(this.getClass(), "/vn/alvirix/util/offers/data/resources/btn_action_pressed.png",scale);
        if(bPressed == null)
        {
            bPressed = Utils.getBitmapFromAsset(getContext(), "btn_action_pressed.png", scale);
        }
        StateListDrawable states = new StateListDrawable();
        // A negative attribute means "not pressed", so this entry matches whenever the view is not
        // pressed.
        states.addState(new int[]{-android.R.attr.state_pressed},
                        new BitmapDrawable(getContext().getResources(), b));
        states.addState(new int[]{android.R.attr.state_pressed},
                        new BitmapDrawable(getContext().getResources(), bPressed ));
        Button btn = new Button(getContext());
        btn.setBackgroundDrawable(states);
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(states);
        return view;
    }

    /**
     * A new white drawable is built for each call, so rows never share one instance; the 8 corner
     * radius is in pixels.
     */
    private Drawable getBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8);
        shape.setColor(Color.WHITE);
        return shape;
    }
}
