/*
 * A RelativeLayout that puts a full-size ListView under a centered ProgressBar, fills the list
 * from a background refresh, and shows a random selection of products that have banners. Each
 * constructor builds the views and then starts a CheckDataAsyncTask. Its background step asks
 * ListBannerManager to update its data. Its UI-thread step hides the spinner and passes the
 * products loaded from file to setListBanner. The adapter shares productsList, so setListBanner
 * edits that list in place and then notifies the adapter.
 */
package vn.alvirix.util.ads.utils.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import vn.alvirix.util.offers.utils.DisplayUtils;

public class ListBannerView  extends RelativeLayout {

    private ListView listView;

    private BannerListAdapter productsAdapter;

    private ProgressBar progressBar;
    private ArrayList<Product> productsList = null;

    public ListBannerView(Context context) {
        super(context);
        initUI();
        new CheckDataAsyncTask().execute();
    }
    public ListBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
        new CheckDataAsyncTask().execute();
    }

    /**
     * Must run before the task's onPostExecute, because it creates productsList and the adapter
     * that setListBanner reuses; both constructors call it before starting the task.
     */
    public void initUI(){
        DisplayUtils.init(getContext());
        listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listView, listViewParams);

        progressBar = new ProgressBar(getContext());
        LayoutParams progressBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, progressBarParams);

        productsList = new ArrayList<Product>();
        productsAdapter = new BannerListAdapter(getContext(), productsList);
        listView.setAdapter(productsAdapter);
    }

    /**
     * Replaces the list's contents instead of the list object because the adapter holds this same
     * reference. Example: given 8 products of which 2 have no banners, the shuffle randomizes the
     * order, and the loop keeps the first 5 bannered products and removes the other 3.
     */
    public void setListBanner(ArrayList<Product> productInfoArrayList) {
        productsList.clear();
        productsList.addAll(productInfoArrayList);
        Collections.shuffle(productsList);
        // keep at most 5 products that have banners
        int i = 0;
        Iterator<Product> iterator = productsList.iterator();
        while(iterator.hasNext()) {
            Product product = iterator.next();
            // i counts the products kept so far; once it reaches 5, every later item is removed,
            // even one with banners.
            if(product.getBannerList() == null || product.getBannerList().size() == 0 || i >= 5)
                iterator.remove();
            else
                i++;
        }
        productsAdapter.notifyDataSetChanged();
    }

    private class CheckDataAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... agrs) {
            ListBannerManager.getInstance(getContext()).updateData();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean successful) {
            progressBar.setVisibility(GONE);
            // successful is true whenever updateData returns normally, so the file is read after
            // each refresh; exceptions from loading or setting the list are caught and printed,
            // and the spinner stays hidden.
            if(successful) {
                try {
                    setListBanner(ListBannerManager.getInstance(getContext()).loadCampaignFromFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
