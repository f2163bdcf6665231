/*
 * Requests a client id from the ad network over HTTP and reports the outcome to an
 * HttpEventListener. request builds the link container, adds query parameters and calls execute,
 * whose AsyncTask runs a GET off the main thread and hands the body to onReceive. onReceive turns
 * the body into a message on mHandler, which calls the listener with the task ordinal, a feedback
 * code and the body. request must run before execute, because container and mType are only set
 * there.
 */
package vn.alvirix.util.ads.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.ads.AlvirixAdView;
import vn.alvirix.util.ads.AlvirixAdsHelper;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.httpclient.CustomHttpClient;
import vn.alvirix.util.httpclient.HttpEventListener;

public class GetClientIdHandler {
    /**
     * These codes serve both as Message.what for mHandler and as the code argument passed to the
     * listener.
     */
    public static class FeedbackFields {
        public final static int CODE_CONNECTION_ERROR = -1;
        public final static int CODE_FAILURE = 0;
        public final static int CODE_SUCCESS = 1;
    }
    /**
     * Set by request; its ordinal is the task id that every listener callback receives.
     */
    GetClientIdConstant.Tasks mType;
    AlvirixAdsHelper.HttpClientLinkContainer container;
    HttpEventListener eventListener;

    public GetClientIdHandler(HttpEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void request(Context ctx) {
        // A new container is made on each call, so parameters from an earlier request are not
        // carried over.
        container = new AlvirixAdsHelper.HttpClientLinkContainer("http://adnetwork.example/api/create-clientid");

        AdsRequest request = new AdsRequest();
        request.category = AlvirixAdView.Category.DEFAULT;
        request.widgetSize = AlvirixAdView.WidgetSize.SMALL;
        LoadParam loadParam = new LoadParam(ctx);
        request.widgetId = loadParam.getAdWidgetId();
        AlvirixAdsHelper.getLink(ctx, container, request, "http://adnetwork.example/api/create-clientid");
        // Account and password are appended after getLink has been given the container.
        container.addParams("account", "YOUR_ACCOUNT");
        container.addParams("pass", "YOUR_PASSWORD");
        mType = GetClientIdConstant.Tasks.REQUEST_CLIENT_ID;
        execute();
    }

    public void execute() {
        new RequestTask().execute();
    }

    /**
     * Built with the no-argument constructor during field initialization, so it posts to the
     * Looper of the thread that constructs this object. That thread must have a Looper, and
     * listener calls happen on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FeedbackFields.CODE_CONNECTION_ERROR:
                    if (eventListener != null) {
                        eventListener.onReceiveFailure(mType.ordinal(), FeedbackFields.CODE_CONNECTION_ERROR, null);
                    }
                    break;
                case FeedbackFields.CODE_FAILURE:
                    if (eventListener != null) {
                        eventListener.onReceiveFailure(mType.ordinal(), FeedbackFields.CODE_FAILURE, (String) msg.obj);
                    }
                    break;
                case FeedbackFields.CODE_SUCCESS:
                    if (eventListener != null) {
                        eventListener.onReceiveSuccess(mType.ordinal(), FeedbackFields.CODE_SUCCESS, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * There are three cases. Null means no response, for example because the task threw. The exact
     * body "0" is a failure and is forwarded as the message. Any other non-null body counts as the
     * client id and is reported as success.
     */
    public void onReceive(String result) {
        if (result == null) {
            mHandler.sendEmptyMessage(FeedbackFields.CODE_CONNECTION_ERROR);
        } else if (result.equals("0")){
            Message msg = mHandler.obtainMessage(FeedbackFields.CODE_FAILURE, result);
            mHandler.sendMessage(msg);
        } else {
            Message msg = mHandler.obtainMessage(FeedbackFields.CODE_SUCCESS, result);
            mHandler.sendMessage(msg);
        }
    }

    private class RequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the request throws, and onReceive maps that to
            // CODE_CONNECTION_ERROR.
            String result = null;
            try {
                result = container.request(CustomHttpClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, and onReceive then goes through mHandler
            // rather than calling the listener directly.
            onReceive(result);
        }
    }
}
