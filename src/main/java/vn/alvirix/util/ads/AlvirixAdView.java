/*
 * Shows ads in a WebView inside this layout, sizing and animating the view for the chosen widget
 * size and refreshing it on a timer. A load runs through loadAd, which checks the network, finds
 * or fetches a client id (asynchronously through PrepareHandler), then lets initSize lay out
 * mAdView and loads a URL built from request by AlvirixAdsHelper. Outcomes come back as messages
 * to mHandler: page errors from JavaScript, taps on the close button, clicks and refresh ticks,
 * and each of these hides the ad or reloads it. isLoading is shared by all of these paths and
 * blocks overlapping loads until a handler message, show() or a failed layout clears it.
 * Full-screen ads are placed in a FullScreenAd window instead of this layout.
 */
package vn.alvirix.util.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import vn.alvirix.util.LoadParam;
import vn.alvirix.util.Utils;
import vn.alvirix.util.ads.helpers.GetClientIdHandler;
import vn.alvirix.util.ads.notifications.AdsRequest;
import vn.alvirix.util.httpclient.HttpEventListener;
import vn.alvirix.util.network.NetworkUtil;

/**
 * Layout parameters must already be set on this view (for example by inflating it into a parent)
 * before a load, because every initSize branch returns false without them and nothing is loaded.
 */
public class AlvirixAdView extends RelativeLayout{

	// <editor-fold defaultstate="collapsed"
	// desc="--- ENUM definitions ---">
	public enum Category {
		DEFAULT,

		;
	}

	/**
	 * SMALL is a fixed banner, LARGE is a centred 320:240 box with a close button, and FULL_SCREEN
	 * shows the ad in a FullScreenAd window with a close button.
	 */
	public enum WidgetSize {
		SMALL, LARGE, FULL_SCREEN;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed"
	// desc="--- Define variables ---">
	private String mUrl;
	/**
	 * The single WebView that shows the ad; each load removes it and adds it again in initSize.
	 */
	private WebView mAdView;
	private WebView mAdView2;
	private AdEventInterface mEvent;
	private Context mContext;
	/**
	 * Delay between refreshes after the first one, set by scheduleRefresh and never below
	 * DEFAULT_REFRESH_AD_INTERVAL.
	 */
	private long mRefreshAdInterval;
	/**
	 * Set true when a load starts with a network connection and false by hide(); read through
	 * isCanShowView.
	 */
	private boolean mblnShowView;
	/**
	 * Cached client id, filled from Utils on the first load that finds one.
	 */
	private String clientId;
	/**
	 * Holds the category, widget size and widget id that AlvirixAdsHelper.getLink turns into the
	 * ad URL.
	 */
	AdsRequest request;
	/**
	 * Created only by initFullScreenSize, so it stays null until a full-screen load has run.
	 */
	FullScreenAd fullscreenLayout;
	/**
	 * Shorter side of the system display in pixels, read once when the class loads, so it is the
	 * portrait width in either orientation; a 1080 by 1920 screen gives 1080.
	 */
	protected static int mintScreenWidth = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
			Resources.getSystem().getDisplayMetrics().heightPixels);
	// </editor-fold>

	// <editor-fold defaultstate="collapsed"
	// desc="--- Define internal variables ---">
	/**
	 * default refesh ad interval time (in millisecond)
	 */
	protected final static int DEFAULT_REFRESH_AD_INTERVAL = 1 * 60 * 1000;

	/**
	 * message code: view was clicked
	 */
	protected final static int CODE_VIEW_CLICKED = 4;

	/**
	 * message code: view was closed
	 */
	protected final static int CODE_VIEW_CLOSED = 2;

	/**
	 * message code: load ad was not successful
	 */
	protected final static int CODE_UNSUCCESS = 3;

	/**
	 * message code: code for refresh ad
	 */
	protected final static int CODE_REFRESH_AD = 100;

	/**
	 * message code: code for hide
	 */
	private static final int CODE_HIDE = 1;
	/**
	 * True from the start of a load until the result is handled; loadAd does nothing while it is
	 * set.
	 */
	protected boolean isLoading;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed"
	// desc="--- Define handler for refesh ad ---">
	/**
	 * handler for ad events
	 */
	protected Handler mHandler = new Handler() {
		// Every message clears isLoading first, so any outcome unblocks the next loadAd; a refresh
		// tick then sets it again through loadAd.
		public void handleMessage(Message msg) {
			isLoading = false;
			switch (msg.what) {
			case CODE_VIEW_CLOSED:
				if (mEvent != null)
					mEvent.onAdViewClose();
				hide();
				break;

			case CODE_HIDE:
				hide();
				break;

			case CODE_UNSUCCESS:
				if (mEvent != null) {
					// msg.obj must be an ErrorCode, as both senders in this class supply.
					mEvent.onLoadAdError((AdEventInterface.ErrorCode) msg.obj);
				}
				hide();
				break;

			// A click counts as a close only while hideAfterClick is on; full-screen loads turn it
			// off.
			case CODE_VIEW_CLICKED:
				if (hideAfterClick) {
					if (mEvent != null)
						mEvent.onAdViewClose();
					hide();
				}
				break;

			// The refresh chain continues only while the view is shown. hide() calls stopRefresh,
			// so the next tick is posted after it and after loadAd; once the view is not shown, no
			// further tick is posted and the chain ends.
			case CODE_REFRESH_AD:
				if (AlvirixAdView.this.isShown()) {
					hide();
					loadAd(request.widgetSize,"alpha");
					mHandler.sendEmptyMessageDelayed(CODE_REFRESH_AD,
							mRefreshAdInterval);

				}
				break;
			default:
				break;
			}
		};

	};
	private boolean hideAfterClick;

	// desc="--- Constructor ---">
	public AlvirixAdView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public AlvirixAdView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Builds and configures mAdView and sets the defaults: a SMALL banner in the DEFAULT category,
	 * the widget id from LoadParam, the view hidden and clicks that close the ad.
	 */
	private void init(Context context) {
		mContext = context;

		request = new AdsRequest();
		
			mAdView = new WebView(context);
			mAdView.getSettings().setJavaScriptEnabled(true);
			mAdView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mAdView.setWebViewClient(new AlvirixAdWebViewClient(this,mAdView));
			// Under this name the page's JavaScript can call setError to report that there is no
			// ad.
			mAdView.addJavascriptInterface(new AndroidWebInterface(context),"AndroidWebInterface");
	
			
			mAdView.setHorizontalScrollBarEnabled(false);
			mAdView.setVerticalScrollBarEnabled(true);
			mAdView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			mAdView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Returning true for ACTION_MOVE consumes drags so the ad cannot be scrolled, while
			// taps still reach the page.
			mAdView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return (event.getAction() == MotionEvent.ACTION_MOVE);
				}
			});
			mAdView.setBackgroundColor(Color.TRANSPARENT);
			mAdView.setLongClickable(false);
		
			
			request.category = Category.DEFAULT;
			request.widgetSize = WidgetSize.SMALL;
			mblnShowView = true;
			LoadParam loadParam = new LoadParam(context);
			request.widgetId = loadParam.getAdWidgetId();
			setVisibility(View.GONE);
			isLoading = false;
			hideAfterClick = true;
	}

	public void setHideAfterClick(boolean hideAfterClick) {
		this.hideAfterClick = hideAfterClick;
	}
	/*
	 * internal classes
	 */

	/**
	 * handler for JavaScript interface
	 * 
	 */
	public class AndroidWebInterface {
		Context context;

		// This is the constructor used for initiating the
		// class and using the variables and objects.
		AndroidWebInterface(Context context) {
			this.context = context;
		}

		/**
		 * JavaScript-interface calls arrive on a WebView thread; posting a message moves the
		 * listener call and hide() onto mHandler's thread.
		 */
		@JavascriptInterface
		public void setError(String e) {
			// A page error reports NO_ADS and hides the ad. The string argument is not used.
			Message msg = mHandler.obtainMessage(CODE_UNSUCCESS, AdEventInterface.ErrorCode.NO_ADS);
			mHandler.sendMessage(msg);
		}
	}

	/*
	 * inner class
	 */
	private class PrepareHandler implements HttpEventListener {
		/**
		 * GetClientIdHandler reports back to this listener, which then continues the load.
		 */
		public void requestClientId() {
			GetClientIdHandler handler = new GetClientIdHandler(this);
			handler.request(mContext);
		}

		@Override
		public void onReceiveSuccess(int listenerType, int statusCode,
				String data) {
			// A reply of "0" is not stored; on any reply the load still continues.
			if (!data.equals("0")) {
				Utils.setClientID(mContext, data);
			}
			loadAdWithoutClientId();
		}

		@Override
		public void onReceiveFailure(int listenerType, int statusCode, String message){
			
			// A failed request still loads the ad, just without a stored client id.
			loadAdWithoutClientId();
		}
	}
	
	public void setEventListener(AdEventInterface eventInterface) {
		mEvent = eventInterface;
	}

	public void setCategory(Category category) {
		request.category = category;
	}

	/**
	 * Replaces the widget id read from LoadParam in init; it takes effect on the next load.
	 */
	public void setWidgetId(String widgetId) {
		request.widgetId = widgetId;
	}

	/*
	 * refresh ad functions
	 */

	public void scheduleRefresh() {
		scheduleRefresh(DEFAULT_REFRESH_AD_INTERVAL);
	}

	/**
	 * set schedule for auto refresh
	 * 
	 * @param intervalInMillisecond
	 *            : time for refresh
	 */
	public void scheduleRefresh(long intervalInMillisecond) {
		// A new second WebView is built on each call. The first refresh is posted after the raw
		// interval and later ones use the clamped value, so 10000 ms gives a first refresh after
		// 10 s and then one every 60 s. Pending refresh messages are removed first so only one
		// chain runs.
		initView2();
		// Later refreshes wait at least DEFAULT_REFRESH_AD_INTERVAL; for example, 10000 ms becomes
		// 60000 ms.
		this.mRefreshAdInterval = intervalInMillisecond >= DEFAULT_REFRESH_AD_INTERVAL ? intervalInMillisecond
				: DEFAULT_REFRESH_AD_INTERVAL;
		// first remove old refresh handler
		if (mHandler.hasMessages(CODE_REFRESH_AD))
			mHandler.removeMessages(CODE_REFRESH_AD);

		// add refresh handler
		mHandler.sendEmptyMessageDelayed(CODE_REFRESH_AD, intervalInMillisecond);
	}

	/**
	 * stop refresh
	 */
	public void stopRefresh() {
		// Called from hide(), so closing or hiding the ad also ends auto-refresh.
		if (mHandler.hasMessages(CODE_REFRESH_AD))
			mHandler.removeMessages(CODE_REFRESH_AD);
	}

	private void initView2() {
		mAdView2 = new WebView(mContext);
		mAdView2.getSettings().setJavaScriptEnabled(true);
		mAdView2.setWebViewClient(new AlvirixAdWebViewClient(this,mAdView2));
		mAdView2.addJavascriptInterface(new AndroidWebInterface(mContext),
				"AndroidWebInterface");
		mAdView2.setHorizontalScrollBarEnabled(false);
		mAdView2.setVerticalScrollBarEnabled(false);
		mAdView2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		mAdView2.setBackgroundColor(Color.TRANSPARENT);
		mAdView2.setLongClickable(false);
	}

	/*
	 * load ad functions
	 */

	public void loadAd() {
		// A null animType makes the init methods use the scale animation.
		if(!isLoading)
			loadAd(WidgetSize.SMALL, null);
	}

	public void loadAd(WidgetSize widgetSize) {
		// The value picks the animation in the init methods: "scale" or null gives a scale-in,
		// "alpha" a fade-in, and any other value no animation.
		String animType = new LoadParam(mContext).getManifestValue("vn.calridor.util.AdsLauncher.AnimType");
		loadAd(widgetSize,animType);
	}
	
	public void loadAd(WidgetSize widgetSize,String animType) {
		if(!isLoading){
			isLoading = true;
			// The view stays hidden until show() makes it visible.
			this.setVisibility(View.GONE);
			if (widgetSize != null) {
				request.widgetSize = widgetSize;
			}
			
			// Without a network connection the error goes through mHandler, which clears
			// isLoading, informs the listener and hides the view.
			if (NetworkUtil.haveInternet(mContext)) {
				mblnShowView = true;
				if (clientId == null) {
					clientId = Utils.getClientID(mContext);
					if (clientId == null) {
						// The client id is fetched asynchronously and the load continues in
						// PrepareHandler. isLoading stays set until a handler message, show() or
						// a failed initSize clears it.
						new PrepareHandler().requestClientId();
						return;
					}
				}
	
				// initSize returns false only when layout params are missing; isLoading is then
				// reset so a later call can try again.
				if (initSize(request.widgetSize, animType)) {
					// Clears the WebView cache; mAdView is also set to LOAD_NO_CACHE, so each load
					// fetches a fresh ad.
					mAdView.clearCache(true);
					AlvirixAdsHelper.StringLinkContainer container = new AlvirixAdsHelper.StringLinkContainer();
					AlvirixAdsHelper.getLink(getContext(), container, request);
					mUrl = container.generateUrl();
					mAdView.loadUrl(mUrl);
				} else {
					isLoading = false;
				}
	
			} else {
				this.setVisibility(View.GONE);
				Message msg = mHandler.obtainMessage(CODE_UNSUCCESS,
						AdEventInterface.ErrorCode.NETWORK_ERROR);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Finishes a load started by loadAd after the client id request returns, always with the scale
	 * animation. The clientId field is left unset, so the next loadAd reads Utils again and picks
	 * up any id saved in onReceiveSuccess.
	 */
	private void loadAdWithoutClientId() {
		
		if (initSize(request.widgetSize, null)) {
			mAdView.clearCache(true);
			AlvirixAdsHelper.StringLinkContainer container = new AlvirixAdsHelper.StringLinkContainer();
			AlvirixAdsHelper.getLink(getContext(), container, request);
			mUrl = container.generateUrl();
			mAdView.loadUrl(mUrl);
		} else {
			isLoading = false;
		}
	}

	public boolean isCanShowView() {
		return mblnShowView;
	}

	public void notifyAdLoaded()
	{
		if(mEvent != null)
			mEvent.onAdViewLoaded();
	}
	
	/**
	 * hide ad
	 */
	public void hide() {
		// Full-screen ads are dismissed through their FullScreenAd window; the other sizes only
		// hide this layout.
		if (request.widgetSize == WidgetSize.FULL_SCREEN
				&& fullscreenLayout != null) {
			fullscreenLayout.dismiss();
		} else
			setVisibility(View.GONE);
		stopRefresh();
		mblnShowView = false;
	}

	protected void loadUrl(String url) {
		if (url != null)
			mAdView.loadUrl(url);
	}

	/**
	 * stop loading ad
	 */
	protected void stopLoading() {
		mAdView.stopLoading();
	}

	/**
	 * removeAllViews drops the previous web view and close button, since adding mAdView again
	 * while it still has this parent would throw. request.widgetSize is never null here, because
	 * loadAd only assigns non-null sizes.
	 */
	private boolean initSize(WidgetSize widgetSize, String animType) {
		removeAllViews();
		boolean flgRet = true;
		switch (widgetSize) {
		case SMALL:
			flgRet = initSmallSize(animType);
			break;
		case LARGE:
			flgRet = initLargeSize(animType);
			break;
		case FULL_SCREEN:
			flgRet = initFullScreenSize(animType);
			break;
		}
		return flgRet;
	}

	private boolean initSmallSize(String animType) {
		// Initial scale is a percentage chosen so a 320-pixel-wide page fills the screen width; a
		// width of 480 gives 150.
		mAdView.setInitialScale(AlvirixAdsHelper.SCREEN_WIDTH[AlvirixAdsHelper.mintScreenType]* 100 / 320);
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Returning false here makes loadAd reset isLoading and skip the load.
		if (params == null)
			return false;
		
		params.width = AlvirixAdsHelper.BANNER_WIDTH[AlvirixAdsHelper.mintScreenType];
		params.height = AlvirixAdsHelper.SMALL_BANNER_HEIGHT[AlvirixAdsHelper.mintScreenType];
		
		this.setLayoutParams(params);
		mAdView.setLayoutParams(new RelativeLayout.LayoutParams(
				AlvirixAdsHelper.BANNER_WIDTH[AlvirixAdsHelper.mintScreenType],
				AlvirixAdsHelper.SMALL_BANNER_HEIGHT[AlvirixAdsHelper.mintScreenType]));
		
		// Grows the banner from its centre over one second.
		ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				AlvirixAdsHelper.BANNER_WIDTH[AlvirixAdsHelper.mintScreenType]/2, 
				AlvirixAdsHelper.SMALL_BANNER_HEIGHT[AlvirixAdsHelper.mintScreenType]/2);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		
		final AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(1500);
		alphaAnim.setFillAfter(true);

		if(animType == null || animType.equals("scale")){
			mAdView.setAnimation(anim);
		}else if(animType.equals("alpha")){
			mAdView.setAnimation(alphaAnim);
		}
		this.addView(mAdView);

		return true;
	}

	private boolean initLargeSize(String animType) {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if (layoutParams == null)
			return false;

		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		this.setLayoutParams(layoutParams);
		
		ScaleAnimation anim;
		// In portrait the ad is 95% of the banner width with a 320:240 ratio; for
		// example, a width of 480 gives 456 by 342 at initial scale 142.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int imageWidth = (int)(AlvirixAdsHelper.BANNER_WIDTH[AlvirixAdsHelper.mintScreenType]*0.95);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					imageWidth,
					(int)(imageWidth / 320f * 240f));
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			mAdView.setLayoutParams(param);
			mAdView.setInitialScale(param.width * 100 / 320);
			
			anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					param.width/2, param.height/2);
		} else {
			// In landscape the height is 95% of the short screen side with a 320:240 ratio; a
			// short side of 720 gives 912 by 684 at initial scale 285.
			int imageHeight = (int)(mintScreenWidth*0.95); 
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					(int)(imageHeight / 240f  * 320f), 
					imageHeight);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			mAdView.setLayoutParams(param);
			mAdView.setInitialScale(param.width * 100 / 320);
			
			anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					param.width/2, param.height/2);
		}
		// A random id from 1 to 10000 lets the close button's ALIGN_RIGHT and ALIGN_TOP rules
		// refer to mAdView.
		mAdView.setId(new Random().nextInt(10000)+1);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		final AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(1500);
		alphaAnim.setFillAfter(true);
		
		if(animType == null || animType.equals("scale")){
			mAdView.setAnimation(anim);
		}else if(animType.equals("alpha")){
			mAdView.setAnimation(alphaAnim);
		}
		this.addView(mAdView);
		// The close button is added only when the chosen animation ends; with any other animType
		// neither listener fires, so no button is added.
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				createCloseButton();
			}
		});

		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				createCloseButton();
			}
		});
		
		return true;
	}

	/**
	 * mContext must be an Activity, because it is cast for the FullScreenAd window; layout params
	 * are still required even though the ad is shown in that window.
	 */
	private boolean initFullScreenSize(String animType) {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if (layoutParams == null)
			return false;

		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		this.setLayoutParams(layoutParams);
		fullscreenLayout = new FullScreenAd(
				(Activity) mContext);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		mAdView.setLayoutParams(param);
		mAdView.setInitialScale(mintScreenWidth * 100 / 320);
		mAdView.setId(new Random().nextInt(10000)+1);
		
		// The scale-in pivots on the centre of the default display.
		ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				display.getWidth()/2,display.getHeight()/2);
		anim.setDuration(1500);
		anim.setFillAfter(true);
		final AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(1000);
		alphaAnim.setFillAfter(true);

		if(animType == null || animType.equals("scale")){
			mAdView.setAnimation(anim);
		}else if(animType.equals("alpha")){
			mAdView.setAnimation(alphaAnim);
		}
		fullscreenLayout.addCustomView(mAdView);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				createCloseButton(fullscreenLayout);
			}
		});

		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				createCloseButton(fullscreenLayout);
			}
		});
		
		// Clicks no longer close the ad, only the close button does; this setting is kept for
		// later loads until setHideAfterClick(true) is called.
		setHideAfterClick(false);
		
		return true;
	}
	
	private void createCloseButton()
	{
		createCloseButton(null);
	}
	
	/**
	 * The button image is scaled to the short screen side relative to 480, so 720 gives 1.5. A tap
	 * sends CODE_VIEW_CLOSED, which informs the listener and hides the ad.
	 */
	private void createCloseButton(FullScreenAd layout) {
		ImageView nextButton = new ImageView(mContext);
		float scale = mintScreenWidth / 480f;
		nextButton.setImageDrawable(createButton(scale));
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(CODE_VIEW_CLOSED);
			}
		});

		RelativeLayout.LayoutParams buttParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the button to the top-right corner of mAdView by the id set in the large and
		// full-screen layouts.
		buttParam.addRule(RelativeLayout.ALIGN_RIGHT, mAdView.getId());
		buttParam.addRule(RelativeLayout.ALIGN_TOP, mAdView.getId());
		nextButton.setLayoutParams(buttParam);
		if(layout!=null){
			layout.addCustomView(nextButton);
			
		}else{
			addView(nextButton);
		}
	}

	/**
	 * Each image comes from the class's package resources first and from the app assets otherwise;
	 * the first image is used when the button is not pressed and the second while it is pressed.
	 */
	private Drawable createButton(float scale) {
		Bitmap b = Utils.getBitmapFromPackage(this.getClass(),"resource/close.png", scale);
		if (b == null)
			b = Utils.getBitmapFromAsset(mContext, "close.png", scale);
		Bitmap bPressed = Utils.getBitmapFromPackage(this.getClass(),"resource/close_click.png", scale);
		if (bPressed == null)
			bPressed = Utils.getBitmapFromAsset(mContext,
					"close_click.png", scale);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { -android.R.attr.state_pressed },
				new BitmapDrawable(mContext.getResources(), b));
		drawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(mContext.getResources(), bPressed));
		
		return drawable;
	}

	/**
	 * A full-screen window is shown invisible and made visible 100 ms later through
	 * fullScreenShowHandler; the other sizes become visible at once. Either way the load is then
	 * over, so isLoading is cleared.
	 */
	protected void show() {
		if (request.widgetSize == WidgetSize.FULL_SCREEN
				&& fullscreenLayout != null) {
			// add all to screen
			fullscreenLayout.show();
			fullscreenLayout.setVisibility(View.INVISIBLE);
			fullScreenShowHandler.sendEmptyMessageDelayed(0, 100);
			
		} else {
			this.setVisibility(View.VISIBLE);
		}
		isLoading = false;
	}

	/**
	 * Makes the full-screen window visible once the delayed message from show() arrives.
	 */
	Handler fullScreenShowHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			fullscreenLayout.setVisibility(View.VISIBLE);
		};
	};
}
