package vn.alvirix.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * A full-screen overlay that starts GONE and detached. Nothing appears until show() attaches it to
 * the activity's decor view.
 */
public class CustomLayout extends RelativeLayout {
	private Activity mContext;
	/** the main view of the layout, all components are added to this layout */
	protected RelativeLayout mMainView;

	public CustomLayout(Activity context) {
		super(context);

		mContext = context;

		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// create various layout
		mMainView = new RelativeLayout(getContext());

		// assign various even listener
		setOnKeyListener(mOnKeyListener);
		// The back-key listener goes on this layout, the main view and every view added later.
		// Whichever of them holds focus then routes back to onBackPressed.
		mMainView.setOnKeyListener(mOnKeyListener);

		// compose the view
		addView(mMainView);

		// invisible all;
		setVisibility(GONE);
	}

	public void onBackPressed() {
		finish();
	}

	/**
	 * inflates the layout with id layoutResId and adds it, centered, to the
	 * main view.
	 */
	public void setContentView(int layoutResId) {
		View view = View.inflate(mContext, layoutResId, null);
		RelativeLayout.LayoutParams mLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParam.addRule(CENTER_IN_PARENT);
		view.setLayoutParams(mLayoutParam);
		setContentView(view);
	}

	/**
	 * adds the content view to the main view
	 */
	public void setContentView(View view) {
		view.setOnKeyListener(mOnKeyListener);
		mMainView.addView(view);
	}

	public void addCustomView(View view) {
		view.setOnKeyListener(mOnKeyListener);
		mMainView.addView(view);
	}

	/**
	 * find the view with the defined id, such id is defined in resources (R)
	 * class
	 * 
	 * @return view that have the id
	 */
	public View findView(int id) {
		return mMainView.findViewById(id);
	}

	public void show() {
		this.setVisibility(VISIBLE);

		mMainView.setFocusableInTouchMode(true);
		// Every touch is consumed here, so taps on the overlay never reach the activity
		// underneath.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ViewGroup rootView = (ViewGroup) mContext.getWindow()
				.getDecorView().getRootView();
		// Attaching to the decor root puts the overlay above the activity content. A view can have
		// only one parent, so show() must not run again before dismiss().
		rootView.addView(this);

		getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		bringToFront();

		mMainView.requestFocus();
	}
	
	public Activity getActivity() {
		return mContext;
	}

	public void dismiss() {
		getViewTreeObserver().removeGlobalOnLayoutListener(
				mGlobalLayoutListener);

		ViewGroup rootView = (ViewGroup) mContext.getWindow()
				.getDecorView().getRootView();
		rootView.removeView(this);

		this.setVisibility(GONE);
	}

	/**
	 * After this, mMainView is null and isFinished() is true. show(), findView and the add methods
	 * can no longer be used on this instance.
	 */
	public void finish() {
		dismiss();
		mGlobalLayoutListener = null;
		if (mMainView != null) {
			mMainView.removeAllViews();
			mMainView = null;
		}
	}

	public boolean isFinished() {
		return (mMainView == null);
	}

	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		int lastdriff = -100;

		public void onGlobalLayout() {
			Rect r = new Rect();
			// r will be populated with the coordinates of your view that area
			// still visible.
			mMainView.getWindowVisibleDisplayFrame(r);
			// This is the root height minus the visible frame height. For example, a 1920 root
			// with 1200 visible gives 720 while something covers the bottom.
			int heightDiff = mMainView.getRootView().getHeight()
					- (r.bottom - r.top);
			// Focus is taken back only when the gap falls to 0 from a larger value. Starting at
			// -100 keeps the first layout, already at 0, from matching.
			if (heightDiff < lastdriff && heightDiff == 0) {
				requestFocus();
				lastdriff = -100;
			} else {
				lastdriff = heightDiff;
			}
		}
	};

	private OnKeyListener mOnKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the down event of back is consumed. The up event and all other keys return
			// false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					onBackPressed();
					return true;
				default:
					break;
				}
			}
			return false;
		}
	};

	private Toast mToast;

	public void showToast(final String message) {
		if (message == null) {
			return;
		}
		// One toast is reused, so a new message replaces the current text instead of queuing
		// another toast.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}

		mContext.runOnUiThread(new Runnable() {
			public void run() {
				mToast.show();
			}
		});
	}
}
