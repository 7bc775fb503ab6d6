/*
 * Shows a horizontal strip of items in its own system window beside the floating button and opens
 * a web page screen when an item is tapped. setData stores the list and stepColor the colors.
 * showPopWindow then builds one column per item through getView, getItemView, getImageView and
 * getTextView and adds the strip. Each item's list index is its view tag, which onClick uses to
 * find the item. isDisMiss tracks whether a strip is in the window manager, so it is added and
 * removed at most once each.
 */
package com.beldelin.platform.android.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.ImageUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 气泡类.
 * 
 */
public class PopWindow extends View implements View.OnClickListener {

	/**
	 * True when the button is in the left half of the screen, which puts the strip right after the
	 * button.
	 */
	private boolean alignLeft;
	private final String TAG = "com.beldelin.platform.android.floatbutton.PopWindow";
	private Context mContext;
	private int lColor;
	private int itemLdColor;
	private int itemLpColor;
	/**
	 * Items may be Strings or FloatViewItemsEntity objects; other types get no column in getView.
	 */
	private List tabsList = new ArrayList();
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	private LinearLayout viewLayout;
	/**
	 * Starts true, so the first showPopWindow adds a strip.
	 */
	private boolean isDisMiss = true;
	private Bitmap imageviewDefault = null;
	/* 设置imageView 的默认图片 */
	public void setDefaultLoadImage(Bitmap imageDefault) {
		this.imageviewDefault = imageDefault;
	}
	/**
	 * Only this constructor sets mContext; with the others it stays null until showPopWindow
	 * assigns it.
	 */
	public PopWindow(Context context) {
		super(context);

		mContext = context;
	}

	public PopWindow(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PopWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	ImageUtil.ImageCallback imageCallback = new ImageUtil.ImageCallback() {

		// A null ImageView is caught and logged instead of thrown.
		@Override
		public void loadImage(Bitmap bm, String imageUrl, ImageView myImageView) {
			try {
				myImageView.setImageBitmap(bm);
			} catch (NullPointerException e) {
				BeldelinUtil.logd("error", "ImageView = null");
			}

		}
	};
	/**
	 * A null or empty address gets the default bitmap at once; otherwise
	 * ImageUtil.setThumbnailView gets the address, imageCallback and the default bitmap.
	 */
	public void getImageFromWeb(final ImageView iv_imageView, String url) {

		if (url == null || url.equals("")) {
			iv_imageView.setImageBitmap(imageviewDefault);
			return;
		}
		ImageUtil.setThumbnailView(url, iv_imageView,
				mContext, imageCallback, false, imageviewDefault);

	}
	/*
	 * 创建一个显示图片的View
	 */
	private ImageView getImageView(Context context, String imgUrl) {
		ImageView imageView = new ImageView(context);
		// Only the file name after the last "/" is looked up in the assets, with a leading "/";
		// the web load runs only when that gives no bitmap.
		String[] s = imgUrl.split("/");
		Bitmap image = Utility.getBitmapFromAssets(mContext, "/"
				+ s[s.length - 1]);
		if (image == null) {
			getImageFromWeb(imageView, imgUrl);
		} else {
			imageView.setImageBitmap(image);
		}

		// The image takes weight 1 and the text weight 2 in the item's vertical column.
		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1f);
		imageViewParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(imageViewParams);
		return imageView;

	}

	@SuppressLint("NewApi")
	private LinearLayout getItemView(Context context, String text, int i,
			String imgUrl) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				Utility.dip2px(mContext, Configs.popWindowItemWidth),
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(getImageView(context, imgUrl));
		linearLayout.addView(getTextView(context, text));
		linearLayout.setPadding(Utility.dip2px(context, 5),
				Utility.dip2px(context, 3),
				Utility.dip2px(context, 5),
				Utility.dip2px(context, 3));
		linearLayout.setTag(i);
		linearLayout.setClickable(true);
		// getDeclaredMethod searches only LinearLayout's own class, so when setBackground isn't
		// declared there, the catch uses setBackgroundDrawable with the same normal and pressed
		// color drawable.
		if (Build.VERSION.SDK_INT >= 16) {
			Method f = null;
			try {
				f = linearLayout.getClass().getDeclaredMethod("setBackground",
						Drawable.class);
				f.invoke(
						linearLayout,
						Utility.stepImagePress(new ColorDrawable(itemLdColor),
								new ColorDrawable(itemLpColor)));
			} catch (Exception e) {
				linearLayout
						.setBackgroundDrawable(Utility.stepImagePress(
								new ColorDrawable(itemLdColor),
								new ColorDrawable(itemLpColor)));
			}

		} else {
			linearLayout.setBackgroundDrawable(Utility.stepImagePress(
					new ColorDrawable(itemLdColor), new ColorDrawable(
							itemLpColor)));
		}

		linearLayout.setOnClickListener(this);
		return linearLayout;
	}

	/*
	 * 创建一个 显示文字的View
	 */
	private TextView getTextView(Context context, String text) {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 2f);
		textView.setLayoutParams(linearLayoutParams);

		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	@SuppressLint("NewApi")
	private LinearLayout getView(Context context, List list) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayoutParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(lColor);
		// String items get an empty image address; entities supply their name and image address,
		// and i becomes the tag.
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size() - 1) {
				if (list.get(i) instanceof String) {
					String item = (String) list.get(i);
					String imgUrl = "";
					linearLayout.addView(getItemView(context, item, i, imgUrl));
				} else if (list.get(i) instanceof FloatViewItemsEntity) {
					FloatViewItemsEntity f = (FloatViewItemsEntity) list.get(i);
					String item = f.getName();
					String imgUrl = f.getImgUrl();
					linearLayout.addView(getItemView(context, item, i, imgUrl));
				}

			} else {
				if (list.get(i) instanceof String) {
					String item = (String) list.get(i);
					String imgUrl = "";
					linearLayout.addView(getItemView(context, item, i, imgUrl));
				} else if (list.get(i) instanceof FloatViewItemsEntity) {
					FloatViewItemsEntity f = (FloatViewItemsEntity) list.get(i);
					String item = f.getName();
					String imgUrl = f.getImgUrl();
					linearLayout.addView(getItemView(context, item, i, imgUrl));
				}
			}
		}
		return linearLayout;

	}

	// 当前气泡是否已关闭
	public boolean wmIsDisMiss() {
		return isDisMiss;
	}

	public void setDisMiss(boolean disMiss) {
		this.isDisMiss = disMiss;
	}

	/**
	 * The flag is set before removeView, so a removal that throws still counts as dismissed.
	 */
	public void disMissPopWindow() {

		try {
			if (!wmIsDisMiss()) {
				setDisMiss(true);
				wm.removeView(viewLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the platform's internal status_bar_height dimension by reflection; any failure returns
	 * 0.
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public boolean isStatusBarHiden() {
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		return getResources().getDisplayMetrics().heightPixels == rect
				.height();
	}

	@Override
	public void onClick(View view) {
		// The tag is the list index set in getItemView. Only a FloatViewItemsEntity supplies a
		// URL; a String item has none, and the page closes at once.
		int i = Integer.parseInt(view.getTag().toString());
		Intent intent = new Intent(mContext, WebviewActivity.class);
		intent.putExtra("url", tabsList.get(i) instanceof FloatViewItemsEntity
				? ((FloatViewItemsEntity) tabsList.get(i)).getLocationUrl() : null);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		disMissPopWindow();
	}

	/**
	 * An empty list is ignored, so the previous items stay.
	 */
	public void setData(List tabsList) {
		if (tabsList.size() < 1) {
			return;
		}
		this.tabsList = tabsList;
	}

	public void showPopWindow(Context context, View view, int x, int y) {
		mContext = context;
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, Utility.dip2px(mContext,
						Configs.popWindowHeight),
				WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float width = dm.widthPixels;

		if (x > (width / 2)) {
			alignLeft = false;
		} else {
			alignLeft = true;
		}

		// Example: on a 1080 pixel screen with a 150 pixel button, x 100 puts the strip at 150; x
		// 900 with 4 items of 120 pixels puts it at 1080-150-480 = 450.
		int rx = alignLeft ? view.getWidth() : (int) (width - view.getWidth()
				- tabsList.size() * Utility.dip2px(mContext,
						Configs.popWindowItemWidth));

		wmParams.x = rx;
		wmParams.y = y;
		try {
			// A strip is built only when none is showing; a repeated call recomputes wmParams
			// without applying them.
			if (wmIsDisMiss()) {
				viewLayout = getView(context, tabsList);
				wm.addView(viewLayout, wmParams);
				setDisMiss(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colors are read when the views are built, so call this before showPopWindow.
	 */
	public void stepColor(int backgroundColor, int itemColor, int itemPressedColor) {
		this.lColor = backgroundColor;
		this.itemLdColor = itemColor;
		this.itemLpColor = itemPressedColor;
	}

}
