/*
 * Draws a draggable button in its own system window and slides it to the nearer side edge when the
 * finger lifts. onTouchEvent feeds a GestureDetector for dragging and taps. On release it starts
 * an AlignScreenTask thread that moves x 2 pixels per step. The thread and the public show and
 * hide calls never touch the window themselves: they post codes to interHandler, which adds,
 * removes or moves the view and swaps bitmaps on the thread that built the view. The end position
 * is saved as an "x-y" preference string and read back in setup.
 */
package com.beldelin.platform.android.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldelin.platform.android.floatbutton.common.Utility;

public class FloatButtonView extends ImageView {

	/**
	 * Callbacks for the host: the start and target corners of a slide, each window position while
	 * dragging, and a single tap.
	 */
	public interface OnUserEventListener {
		public void onAlignScreen(int startX, int startY, int endX, int endY);

		public void onClick();

		public void onMove(int x, int y);
	}

	public static final String PREF_FLOAT_BTN_LAYOUT_PARAM = "FLOAT_BTN_LAYOUT_PARAM";

	private boolean floatButtonViewIsShow = false;
	/**
	 * Static, so each new instance's setup overwrites it for all instances.
	 */
	public static int statusBarHeight;
	public static boolean isStatusBarHide = false;

	private AlignScreenTask alignScreenTask;
	private Bitmap ic_default;
	private Bitmap ic_pressed_left;
	private Bitmap ic_pressed_right;

	private Bitmap ic_scrolled;
	private OnUserEventListener eventListener;
	private GestureDetector gestureDetector;

	/**
	 * 0, 1 and 2 stand for the default, pressed and scrolled images set by showDefaultImage,
	 * showPressImage and showScrollImage.
	 */
	int floatButtonStatus = 0;
	private boolean isFlying = false;
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	/**
	 * Runs on the thread that constructed the view. Codes: 0 shows the default image unless
	 * pressed, 1 pressed, 2 scrolled, 10 one slide step, 100 show, 200 hide.
	 */
	@SuppressLint("HandlerLeak")
	private Handler interHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (floatButtonStatus != 1) {
					showDefaultImage();
				}
				break;

			case 1:
				showPressImage();
				break;
			case 2:
				showScrollImage();
				break;
			case 10:
				fly(msg);
				break;
			case 100:
				showInternal();
				break;
			case 200:
				hideInternal();
				break;
			}
		}
	};

	public FloatButtonView(Context context) {
		super(context);
		setup(context);
	}

	public FloatButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public FloatButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void alignScreen(MotionEvent event) {
		// align screen
		if (this.alignScreenTask != null) {
			// Stops a running slide first: the flag ends its loop, the interrupt cuts its sleep
			// short, and removing queued code 10 messages drops its pending steps, so two slides
			// don't fight over the position.
			this.alignScreenTask.makeBreak = true;
			try {
				this.alignScreenTask.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.interHandler.removeMessages(10);
		}
		// Raw coordinates are relative to the screen and getX/getY to the view, so subtracting
		// gives the window's top-left corner; y is measured below the status bar unless the bar is
		// hidden.
		float left = event.getRawX();
		float top = event.getRawY()
				- (isStatusBarHiden() ? 0 : statusBarHeight);
		int startX = (int) (left - event.getX());
		int y = (int) (top - event.getY());
		int toY = (int) (top - event.getY());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int x = 0;
		// Left half targets x 0, right half the larger of screen width and height; e.g. on 1080 by
		// 1920, a release at x 700 is past 540, so the target is 1920.
		if (left > dm.widthPixels / 2) {
			x = dm.widthPixels > dm.heightPixels ? dm.widthPixels
					: dm.heightPixels;
		}
		this.alignScreenTask = new AlignScreenTask(startX, y, x, toY);
		this.alignScreenTask.start();
		// The end position is saved before the slide finishes, its y kept at 0 or more as the
		// slide keeps it, so that the "x-y" string splits in two.
		saveFloatBtnPreference(x, toY < 0 ? 0 : toY);
		// The listener gets toY unclamped, while the slide and the saved value use 0 for a
		// negative y.
		if (eventListener != null) {
			eventListener.onAlignScreen(startX, y, x, toY);
		}
	}

	/**
	 * Handles code 10; both parts of "x-y" are kept non-negative by AlignScreenTask, so splitting
	 * on "-" gives two numbers.
	 */
	final void fly(Message msg) {
		try {
			String s = msg.obj.toString();
			String p[] = s.split("-");
			updateFloatBtnPosition(Integer.valueOf(p[0]), Integer.valueOf(p[1]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fixed 25 scaled by display density, e.g. density 2.0 gives 50 pixels.
	 */
	public static int getStatusBarHeight(Context context) {
		return Math.round(25
				* context.getResources().getDisplayMetrics().density);
	}

	final void hideInternal() {
		try {
			if (floatButtonViewIsShow) {
				wm.removeView(this);
				floatButtonViewIsShow = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Worker thread for one slide; it only posts positions. y is clamped to 0 once here and stays
	 * fixed for the whole slide.
	 */
	private class AlignScreenTask extends Thread {
		private int fromX;
		private int toX;
		private int toY;

		public boolean makeBreak = false;

		public AlignScreenTask(int startX, int startY, int endX, int endY) {
			this.fromX = startX;
			this.toX = endX;
			this.toY = endY < 0 ? 0 : endY;
		}

		public void run() {
			int x = this.fromX;

			// r counts pixels left; each pass moves 2, so 100 pixels take 50 steps.
			int r = Math.abs(this.fromX - this.toX);
			isFlying = true;

			// Waits run 14, 12 ... 2 ms, then 1 ms for every later step, so the slide speeds up.
			int time = 16;
			while (r > 0) {
				if (this.makeBreak) {
					break;
				}
				Message message = new Message();
				message.what = 10;
				x += fromX > toX ? -2 : 2;
				message.obj = (x < 0 ? 0 : x) + "-" + toY;
				interHandler.sendMessage(message);

				r -= 2;
				time -= 2;

				time = time > 0 ? time : 1;
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			isFlying = false;
			// After a drag the state is 2, so the default image returns; after a tap the state is
			// 1 and the pressed image stays.
			interHandler.sendEmptyMessageDelayed(0, 0);
		}
	}

	private class CustomOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Keeps the touch point under the finger: e1 gives the offset inside the view at the
			// down event, e2 the current screen position.
			interHandler.sendEmptyMessage(2);
			boolean isHiden = isStatusBarHiden();
			wmParams.x = (int) (e2.getRawX() - e1.getX());
			wmParams.y = (int) (e2.getRawY() - e1.getY() - (isHiden ? 0
					: statusBarHeight));
			try {
				wm.updateViewLayout(FloatButtonView.this, wmParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isFlying = true;
			if (eventListener != null) {
				eventListener.onMove(wmParams.x, wmParams.y);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			if (eventListener != null) {
				eventListener.onClick();
			}
			return super.onSingleTapUp(e);
		}

	}

	public void flushImage() {

		if (floatButtonStatus == 0 && floatButtonViewIsShow) {
			showDefaultImage();
		}
	}

	public boolean getFloatButtonIsShowStatus() {
		return floatButtonViewIsShow;
	}

	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}

	public void hide() {
		interHandler.sendEmptyMessage(200);
	}

	public void hideAlertMsg() {
		interHandler.sendEmptyMessage(401);
	}

	public boolean isFlying() {
		return isFlying;
	}

	/**
	 * Hidden means the visible frame is as tall as the display; the result is also stored in the
	 * static isStatusBarHide.
	 */
	public boolean isStatusBarHiden() {
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		isStatusBarHide = getResources().getDisplayMetrics().heightPixels == rect
				.height();
		return isStatusBarHide;
	}

	public boolean onTouchEvent(MotionEvent event) {

		// A release in the default state shows the pressed image before the slide starts; every
		// event, releases included, still goes to the gesture detector.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (floatButtonStatus == 0)
				interHandler.sendEmptyMessage(1);
			alignScreen(event);
			break;
		default:
			break;
		}

		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A saved string that doesn't split in two leaves the position unchanged; with nothing saved,
	 * x keeps its initial value and y is a third of the screen height.
	 */
	private void restoreFloatBtnPreference() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		String s = prefs.getString(PREF_FLOAT_BTN_LAYOUT_PARAM, "");

		if (s != null && s.length() > 0) {
			String[] p = s.split("-");

			if (p != null && p.length == 2) {
				int x = Integer.valueOf(p[0]);
				int y = Integer.valueOf(p[1]);

				wmParams.x = x;
				wmParams.y = y;
			}
		} else {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			wmParams.y = dm.heightPixels / 3;
		}
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
	}

	private void saveFloatBtnPreference(int x, int y) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());

		prefs.edit().putString(PREF_FLOAT_BTN_LAYOUT_PARAM,
				new StringBuilder().append(x).append("-").append(y).toString())
				.commit();
	}

	public void setDefaultImage(Bitmap bitmap) {
		this.ic_default = bitmap;
	}

	public void setFloatButtonStatus(int status) {
		this.floatButtonStatus = status;
	}

	public void setOnUserEventListener(OnUserEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Runs from every constructor, so the saved position is in wmParams before the view is ever
	 * added.
	 */
	private void setup(Context context) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams(
				Utility.dip2px(context, Configs.floatButtonViewWidth),
				Utility.dip2px(context, Configs.floatButtonViewHeight),
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		gestureDetector = new GestureDetector(context,
				new CustomOnGestureListener());
		statusBarHeight = getStatusBarHeight(context);
		restoreFloatBtnPreference();
	}

	public void setPressedLeftImage(Bitmap bitmap) {
		this.ic_pressed_left = bitmap;
	}

	public void setPressedRightImage(Bitmap bitmap) {
		this.ic_pressed_right = bitmap;
	}

	public void setScrolledImage(Bitmap bitmap) {
		this.ic_scrolled = bitmap;
	}

	/**
	 * Applies only when no position has been saved, so a stored slide end wins.
	 */
	public void setpFloatButtonLocation(int x, int y) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		String s = prefs.getString(PREF_FLOAT_BTN_LAYOUT_PARAM, "");

		if (s == null || s.length() <= 0) {
			wmParams.x = x;
			wmParams.y = y;
		}
	}

	/**
	 * Only posts code 100, so it may be called from any thread; showInternal adds the window
	 * later, once.
	 */
	public void show() {
		interHandler.sendEmptyMessage(100);
	}

	public void showAlertMsg() {
		interHandler.sendEmptyMessage(400);
	}

	final void showInternal() {
		try {
			showDefaultImage();
			if (!floatButtonViewIsShow) {
				wm.addView(FloatButtonView.this, wmParams);
				floatButtonViewIsShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDefaultImage() {
		floatButtonStatus = 0;
		setImageBitmap(ic_default);
	}

	/**
	 * Chooses the right-hand bitmap when the view's left edge is past the screen's middle.
	 */
	public void showPressImage() {
		floatButtonStatus = 1;
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		float width = getResources().getDisplayMetrics().widthPixels;
		if (location[0] > (width / 2)) {
			setImageBitmap(ic_pressed_right);
		} else {
			setImageBitmap(ic_pressed_left);
		}
	}

	public void showScrollImage() {
		floatButtonStatus = 2;
		setImageBitmap(ic_scrolled);
	}

	/**
	 * wmParams changes even when updateViewLayout throws, e.g. before the view is added, so the
	 * position applies at the next show.
	 */
	public void updateFloatBtnPosition(int x, int y) {
		try {
			wmParams.x = x;
			wmParams.y = y;
			wm.updateViewLayout(FloatButtonView.this, wmParams);

		} catch (Exception e) {

		}

	}

}
