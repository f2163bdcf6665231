/*
 * A dialog built in code that lists offers, with a title, a close button, a ListView backed by a
 * LazyAdapter over offersList, and a centered progress bar. The constructor builds the UI, creates
 * the adapter and prepares the list URL with the widget id from LoadParam and a hash of device
 * identifiers. Each show() starts a LoadDataHandler, which shows progress, loads offers on a
 * background thread, then replaces offersList's contents in place and notifies the adapter.
 * Connection problems reach an error alert through a Handler. dismiss() notifies the
 * OfferEventListener before closing.
 */
package vn.alvirix.util.offers.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.Utils;
import vn.alvirix.util.ads.AlvirixAdsHelper;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.network.DeviceInfoUtil;
import vn.alvirix.util.network.NetworkUtil;
import vn.alvirix.util.network.TelephonyUtil;
import vn.alvirix.util.offers.Offer;
import vn.alvirix.util.offers.OfferManager;
import vn.alvirix.util.offers.OffersAdapter;
import vn.alvirix.util.offers.utils.DisplayUtils;

public class OffersDialog extends TemplateDialog {

    private TextView edtTitle;
    private ImageView btnClose;
    private ListView listView;
    private LazyAdapter offersAdapter;
    /**
     * The one list shared by reference with the adapter and each LoadDataHandler.
     */
    private ArrayList<Offer> offersList = null;
    private ProgressBar progressBar;
    private float exchangeRate;
    private String inAppUnit;
    /**
     * Collects the request parameters in the constructor; a URL is generated from it at every
     * show().
     */
    private AlvirixAdsHelper.StringLinkContainer linkGenerator;
    /**
     * dismiss calls this without a null check, so it must be non-null.
     */
    OfferManager.OfferEventListener listener;

    public OffersDialog(Context context, float exchangeRate, String unit, OfferManager.OfferEventListener listener) 
    {
        super(context);
        initUI();
        this.exchangeRate = exchangeRate;
        inAppUnit = unit;
        this.listener = listener;
        offersList = new ArrayList<Offer>();
        offersAdapter = new LazyAdapter(getContext(), offersList, exchangeRate, unit);
        listView.setAdapter(offersAdapter);

        // Offer Link Generation
        linkGenerator = new AlvirixAdsHelper.StringLinkContainer();
        AdsRequest request = new AdsRequest();
        LoadParam loadParam = new LoadParam(context);
    	request.widgetId = loadParam.getAdWidgetId();
        // The ads helper fills linkGenerator for this endpoint, using the request that carries the
        // widget id.
        AlvirixAdsHelper.getLink(getContext(),linkGenerator, request, "https://cpa.offers.example/index/get-listcam");
        String androidId = DeviceInfoUtil.getAndroidId(context);
        String imei = TelephonyUtil.getIMEI(context);
        String macAddress = NetworkUtil.getMACAddress(context);
        String model = Build.MODEL;
        // Android ID, IMEI, MAC address and device model are combined into one value sent as the
        // "hash" parameter.
        String hash = Utils.getAlvirixHashCode(null, androidId, imei, macAddress, model);
        linkGenerator.addParams("hash", hash);

    }

    public void initUI()
    {

        RelativeLayout mainLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainParams.setMargins(DisplayUtils.pixelFromDp(10), DisplayUtils.pixelFromDp(10), DisplayUtils.pixelFromDp(10), DisplayUtils.pixelFromDp(10));
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setPadding(DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5));
        // The dialog content has a 10dp outer margin, 5dp padding and the template's background.
        mainLayout.setBackgroundDrawable(getDialogBackground());
        
        btnClose = createCloseButton(DisplayUtils.getBitmapScale());
        RelativeLayout.LayoutParams btnCloseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnCloseParams.setMargins(DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(5));
        mainLayout.addView(btnClose, btnCloseParams);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        edtTitle = new TextView(getContext());
        edtTitle.setText("Tải game và nhận COIN miễn phí");
        edtTitle.setTextColor(Color.WHITE);
        edtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        edtTitle.setTypeface(DisplayUtils.getBoldTypeface());
        // The random id exists so the list can be placed BELOW the title.
        edtTitle.setId(Utils.random.nextInt(1000000) + 1);
        RelativeLayout.LayoutParams txvTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txvTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        txvTitleParams.setMargins(0, DisplayUtils.pixelFromDp(20), 0, DisplayUtils.pixelFromDp(0));
        mainLayout.addView(edtTitle, txvTitleParams);
        
        listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        TextView emptyView = new TextView(getContext());
        emptyView.setText("Hiện tại không có yêu cầu nào. Vui lòng thử lại sau.");
        emptyView.setTextColor(Color.parseColor("#FFFFF0"));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        emptyView.setTypeface(DisplayUtils.getBoldTypeface());
        listView.setEmptyView(emptyView);
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the space from below the title to the bottom edge.
        listViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listViewParams.addRule(RelativeLayout.BELOW, edtTitle.getId());
        listViewParams.setMargins(DisplayUtils.pixelFromDp(5), 0, DisplayUtils.pixelFromDp(5), DisplayUtils.pixelFromDp(10));
        mainLayout.addView(listView, listViewParams);

        progressBar = new ProgressBar(getContext());
        // Hidden until LoadDataHandler posts CODE_SHOW_PROGRESS_BAR.
        progressBar.setVisibility(ProgressBar.GONE);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(progressBar, progressBarParams);
        setContentView(mainLayout);
        

    
    }

    @Override
    public void show()
    {
        // The dialog is shown before loading starts. Each call builds a new handler with a freshly
        // generated URL, so reopening the dialog reloads the list.
        super.show();
        LoadDataHandler loadDataHandler = new LoadDataHandler(linkGenerator.generateUrl(), offersList, offersAdapter, progressBar);
        loadDataHandler.execute();
    }
    @Override
    public void dismiss()
    {
        // Runs for every dismissal, including the close button, and before the dialog is closed.
        listener.onOfferViewClosed();
        super.dismiss();
    }
    /**
     * Runs one load: it shows progress, fetches offers in the background, and copies a non-empty
     * result into the shared list.
     */
    private class LoadDataHandler {

        private static final int CODE_CONNECTION_ERROR = 1;
        private static final int CODE_SHOW_PROGRESS_BAR = 2;
        private String url;
        private ArrayList<Offer> offersList;
        private LoadOffersAsyncTask changeTabAsyncTask;
        private LazyAdapter lazyAdapter;
        private ProgressBar progressBar;
        /**
         * Starts empty and is replaced only by a successful background load; if it stays empty,
         * the shared list is left untouched.
         */
        private ArrayList<Offer> tmplstProduct = new ArrayList<Offer>();
        /**
         * Created without a Looper, so it binds to the thread that constructs it; here that is
         * show() on the UI thread, which lets the background thread post UI work through it.
         */
        Handler nHandler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_CONNECTION_ERROR:
                        showConnectionErrorDialog();
                        break;
                    case LoadDataHandler.CODE_SHOW_PROGRESS_BAR:
                        LoadDataHandler.this.progressBar.setVisibility(ProgressBar.VISIBLE);
                        break;
                }
            }
        };

        public LoadDataHandler(String url, ArrayList<Offer> products, LazyAdapter lazyAdapter, ProgressBar progressBar) {
            this.url = url;
            this.offersList = products;
            this.lazyAdapter = lazyAdapter;
            this.progressBar = progressBar;
            // Creating a task here lets getStatus answer before execute is called.
            changeTabAsyncTask = new LoadOffersAsyncTask();
        }

        public LoadDataHandler execute() {
            // Posted through the handler, so the bar becomes visible on the UI thread's next
            // message pass.
            nHandler.sendEmptyMessage(CODE_SHOW_PROGRESS_BAR);
            changeTabAsyncTask = new LoadOffersAsyncTask();
            changeTabAsyncTask.execute();
            return this;
        }

        public AsyncTask.Status getStatus() {
            return changeTabAsyncTask.getStatus();
        }

        private void showConnectionErrorDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Có lỗi khi kết nối đến máy chủ, vui lòng thử lại sau!");
            builder.setTitle("Thông báo");
            // Not cancelable, so the alert closes only through its button, which calls
            // forceDismiss.
            builder.setCancelable(false);
            builder.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    forceDismiss();
                }
            });
            builder.show();
        }

        private class LoadOffersAsyncTask extends AsyncTask<Integer, Void, Void> {

            @Override
            protected Void doInBackground(Integer... page) {
                if (NetworkUtil.haveInternet(OffersDialog.this.getContext())) {
                    try {
                        // If loading throws, tmplstProduct keeps its earlier value, empty on the
                        // first run, and onPostExecute treats that as no data.
                        tmplstProduct = OffersAdapter.loadDataFromUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a connection, the error is routed from the background thread to the
                    // UI thread through the handler.
                    nHandler.sendEmptyMessage(CODE_CONNECTION_ERROR);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                LoadDataHandler.this.progressBar.setVisibility(ProgressBar.GONE);
                // The list is cleared and refilled in place because the adapter holds this same
                // list object; notifyDataSetChanged then redraws the rows.
                if (tmplstProduct.size() != 0) {
                    LoadDataHandler.this.offersList.clear();
                    LoadDataHandler.this.offersList.addAll(tmplstProduct);
                    LoadDataHandler.this.lazyAdapter.notifyDataSetChanged();
                } else {
                    // An empty result raises the error alert only when there is no connection at
                    // this point; with a connection, the list simply stays as it was.
                    if (!NetworkUtil.haveInternet(OffersDialog.this.getContext())) {
                        nHandler.sendEmptyMessage(CODE_CONNECTION_ERROR);
                    }
                }
            }
        }
    }
}
