/*
 * A process-wide singleton that holds the context, exchange rate, unit and listener needed to show
 * an offers dialog and to check stored pending offers with the server. Callers set it up through
 * prepare and setOfferEventListener, then use getInstance to call showOffers or checkSuccessOffer.
 * The check runs as a background task. It asks OffersAdapter about each pending request from
 * LocalPreferenceManager and drops the confirmed ones. It then reports the summed money or a fail
 * code to the listener on the UI thread.
 */
package vn.alvirix.util.offers;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.ConcurrentHashMap;

import vn.alvirix.util.offers.dialogs.OffersDialog;
import vn.alvirix.util.offers.localpreference.LocalPreferenceManager;

public class OfferManager {

    private static OfferManager offerManager;

    private Context context;
    private OfferEventListener eventListener;

    private OffersDialog offersDialog;
    private float exchangeRate;
    private String inAppUnit;

    /**
     * A different context discards the cached dialog, so the next showOffers builds a dialog bound
     * to the new context. The rate and unit are always overwritten, but a dialog kept for the same
     * context was built with the values passed earlier.
     */
    public static void prepare(Context context, float exchangeRate, String inAppUnit){
        if(offerManager == null) {
            offerManager = new OfferManager();
        }
        if(!context.equals(offerManager.context)) {
            offerManager.context = context;
            offerManager.offersDialog = null;
        }
        offerManager.exchangeRate = exchangeRate;
        offerManager.inAppUnit = inAppUnit;
    }

    /**
     * Can be called before prepare, since it creates the singleton if needed.
     */
    public static void setOfferEventListener(OfferEventListener eventListener){
        if(offerManager == null) {
            offerManager = new OfferManager();
        }
        offerManager.eventListener = eventListener;
    }

    public static OfferManager getInstance(){
        if(offerManager == null) {
            offerManager = new OfferManager();
        }
        return offerManager;
    }

    /**
     * Depends on prepare having run first, because the dialog is built from the context, rate and
     * unit stored there.
     */
    public void showOffers(){
        if(offersDialog==null)
            offersDialog = new OffersDialog(context, exchangeRate, inAppUnit, eventListener);
        offersDialog.show();
    }

    public void checkSuccessOffer(){
        new CheckOfferAsyncTask().execute();
    }

    private class CheckOfferAsyncTask extends AsyncTask<Void, Void, OfferEventListener.FailCode>{

        /**
         * The sum of getMoney over requests confirmed in this run; doInBackground writes it and
         * onPostExecute reads it.
         */
        int money = 0;

        @Override
        protected OfferEventListener.FailCode doInBackground(Void... agrs) {
            ConcurrentHashMap<String, OfferRequest> pendingRequest = LocalPreferenceManager.getInstant().getPendingRequests();
            // Example: with three pending requests, two of which confirm with money 10 and 20,
            // money becomes 30 and null is returned, which onPostExecute reports as success. If
            // none confirm, money stays 0 and NO_SUCCESS_OFFER is returned.
            if(pendingRequest.size() != 0){
                for(OfferRequest request : pendingRequest.values()){
                    boolean success = OffersAdapter.checkOfferSuccess(context, request);
                    if(success) {
                        LocalPreferenceManager.getInstant().removePendingRequest(request);
                        money += request.getOffer().getMoney();
                    }
                }

                if(money <=0 )
                    return OfferEventListener.FailCode.NO_SUCCESS_OFFER;
            }else{
                return OfferEventListener.FailCode.NO_PENDING_OFFER;
            }

            return null;
        }

        @Override
        protected void onPostExecute(OfferEventListener.FailCode failCode) {


            if(eventListener==null)
                return;

            // A null fail code means pending offers existed and the confirmed ones summed to
            // positive money.
            if(failCode == null){
                eventListener.onOffersSuccess(money);
            }else{
                eventListener.onCheckOfferFail(failCode);
            }
        }
    }


    public interface OfferEventListener{

        public enum FailCode{
            NO_PENDING_OFFER,
            NO_SUCCESS_OFFER,
            NETWORK_ERROR
        }
        public void onOffersSuccess(int money);
        public void onCheckOfferFail(FailCode failCode);
        public void onOfferViewOpen();
        public void onOfferViewClosed();
    }
}
