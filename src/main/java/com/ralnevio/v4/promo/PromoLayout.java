/*
 * Content view of the promo dialog: a vertical stack of header, divider, paged app grids and a
 * footer with page dots. Sizes come from the shorter screen side. unit is a quarter of the dialog
 * width, which is 0.8 of that side, and margin is a quarter of unit. The constructor draws a
 * rounded background that matches PromoDialog's window. It then builds pages of ten apps each from
 * AppListManager's count, builds an indicator with the same count, and reports page 0 if it has
 * not yet been displayed. PageListener handles later page changes through the package-visible
 * indicator field.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.v4.data.AppListManager;
import com.ralnevio.v4.data.DisplayState;
import com.ralnevio.v4.report.DisplayReporter;

class PromoLayout extends LinearLayout {
	private Context context = null;
	/**
	 * On a 1080x1920 screen minSize is 1080 and maxSize is 1920.
	 */
	private int minSize = 0;
	private int maxSize = 0;
	/**
	 * A quarter of the dialog width: 1080 gives 864 / 4 = 216 pixels.
	 */
	private double unit = 0.0;
	/**
	 * A quarter of unit, 54 pixels in that example. It sets spacing, footer height and dot size.
	 */
	private double margin = 0;
	private LinearLayout pageContainer;
	/**
	 * buildPages reassigns this field and adapter once per page, so afterwards both refer only to
	 * the last page.
	 */
	private GridView gridView;
	private BaseAdapter adapter;
	private PagerLayout pager;
	/**
	 * Package-visible so PageListener can move the selection. It stays null until late in the
	 * constructor, after the pager exists.
	 */
	PageIndicator indicator;
	private Bitmap background;
	private RelativeLayout header;
	private TextView titleView;
	private ImageView closeButton;
	private View divider;
	private RelativeLayout footer;
	
	@SuppressWarnings("deprecation")
	public PromoLayout(Context context) {
		super(context);
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		this.minSize = width <= height ? width : height;
		this.maxSize = width < height ? height : width;
		this.unit = (minSize * 0.8) / 4.0;
		this.margin = this.unit / 4.0;
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
				
		// Same size as the window set up in PromoDialog
		double dialogWidth = minSize * 0.8;
		// The terms sum to about 1.146875 times the width, so 864 wide gives 990 high and the
		// bitmap covers the whole window.
		double dialogHeight = dialogWidth / 4.0
			 	 + dialogWidth
			 	 - dialogWidth / 4.0 / 4.0
			 	 + (dialogWidth / 4.0 / 2.0)
			 	 - (dialogWidth / 4.0 / 10.0) 
			 	 - (dialogWidth / 4.0 / 4.0) 
			 	 - (dialogWidth / 4.0 / 4.0)
			 	 + (dialogWidth / 4.0 / 16.0)
			 	 - (dialogWidth / 4.0 / 4.0 / 2.0);
		
		// ARGB_8888 keeps an alpha channel, so the corners outside the rounded shape stay
		// transparent.
		Bitmap result = Bitmap.createBitmap((int) dialogWidth, (int) dialogHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// A white rounded rectangle with a 10-pixel corner radius fills the bitmap.
		canvas.drawRoundRect(rectF, 10, 10, paint);
		
		// Colour the header strip, clipped to the rounded shape
		Paint headerPaint = new Paint();	
		headerPaint.setColor(0xffffd65a);
		// SRC_IN paints only where the bitmap is already opaque, which keeps the top corners
		// rounded.
		headerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The strip is 0.6 unit tall, 129 pixels in the 1080 example, the same height as the
		// header view laid over it.
		Rect headerRect = new Rect(0, 0, result.getWidth(),  (int) ((this.unit * 6.0 / 10.0)));
		canvas.drawRect(headerRect, headerPaint);
		this.background = result;

		BitmapDrawable drawable = new BitmapDrawable(getResources(), background);
		if (SdkUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundDrawable(drawable);
		} else {
			setBackground(drawable);
		}
		
		setOrientation(LinearLayout.VERTICAL);
				
		this.header = new RelativeLayout(context);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (this.unit * 6.0 / 10.0));
		this.header.setId(0xaa7014);
		headerParams.setMargins((int) this.margin, 0, (int) this.margin, 0);
		this.header.setLayoutParams(headerParams);
		this.header.setPadding(0, 0, (int) this.margin / 2, 0);
		
		this.titleView = new TextView(context);
		// The title box is two units wide. Its text size, (2 × 216 − 54) / 6, gives 63 pixels in
		// the example.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams((int) (this.unit + this.unit),
				LayoutParams.MATCH_PARENT);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setPadding((int) this.margin / 2, 0, (int) this.margin / 2, 0);
		this.titleView.setText("精品应用推荐");
		this.titleView.setTextColor(0xff671515);
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(this.unit + this.unit - this.margin) / 6);
		
		this.closeButton = new ImageView(context);
		// The close button is a half-unit square, 108 pixels, at the right edge. No click handler
		// is set here; callers get the view through getCloseButton.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) this.unit / 2,
				(int) this.unit / 2);
		closeParams.alignWithParent = true;
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.closeButton.setLayoutParams(closeParams);
		BitmapDrawable closeDrawable = new BitmapDrawable(getResources(), SdkUtils.loadAssetBitmap("dgclose.png"));
		if (SdkUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			this.closeButton.setBackgroundDrawable(closeDrawable);
		} else {
			this.closeButton.setBackground(closeDrawable);
		}
		this.closeButton.setClickable(true);
		
		this.header.addView(this.titleView);
		this.header.addView(this.closeButton);
		
		this.divider = new View(context);
		this.divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
		this.divider.setBackgroundColor(0xfff56861);
				
		// buildPages creates pageContainer, so it must run before that view is added below.
		buildPages();
				
		this.footer = new RelativeLayout(context);
		// The footer is one margin tall and holds the indicator, whose dots are half a margin
		// square (27 pixels).
		this.footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) this.margin));
		
		// One indicator dot per page of ten apps
		IndicatorBuilder builder = new IndicatorBuilder(context);
		// Must match the page count in buildPages, because dots and pages are indexed alike. For
		// example, 25 apps give 3, 20 give 2, and 0 apps give none.
		int count = (AppListManager.getInstance().getCount() + 9) / 10;
		builder.setCount(count);
		builder.useDefaultSpacing();
		// The first drawable marks unselected pages and the second marks the current one.
		builder.setDrawables(new BitmapDrawable(getResources(), SdkUtils.loadAssetBitmap("dgp1.png")),
				new BitmapDrawable(getResources(), SdkUtils.loadAssetBitmap("dgp2.png")));
		builder.setItemSize((int)this.margin / 2, (int)this.margin / 2);
		this.indicator = new PageIndicator(builder);
		
		RelativeLayout.LayoutParams pageIndicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)this.margin / 2);
		pageIndicatorParams.alignWithParent = true;
		pageIndicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.indicator.setLayoutParams(pageIndicatorParams);
		this.indicator.setOrientation(HORIZONTAL);
		
		this.footer.addView(this.indicator);
		
		// Added in this order so the views stack from top to bottom.
		addView(this.header);
		addView(this.divider);
		addView(this.pageContainer);
		addView(this.footer);
		
		// The count check avoids asking for a page that does not exist. Page 0 is visible as soon
		// as the layout shows, so its display is reported here.
		if (AppListManager.getInstance().getCount() != 0) {
			DisplayState firstState = AppListManager.getInstance().getDisplayState(0);
			if (firstState == DisplayState.noDisplay) {
				DisplayReporter.getInstance().reportDisplay(0);
			}
		}
	}
	
	private void buildPages() {
		this.pageContainer = new LinearLayout(this.context);
		// Height 0 with weight 1 lets the container take the space left between the divider and
		// the footer.
		LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
		this.pageContainer.setLayoutParams(pageParams);		
		this.pageContainer.setOrientation(LinearLayout.VERTICAL);
		
		this.pager = new PagerLayout(this.context);
		LayoutParams pageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top gap is margin / 4 after truncation: 54 / 4 gives 13 pixels.
		pageViewParams.setMargins(0, (int)this.margin / 4, 0, 0);
		this.pageContainer.addView(this.pager, pageViewParams);
		
		// This uses the same ceiling division as the indicator count, so page i matches dot i; 25
		// apps give pages 0 to 2.
		for (int pageIndex = 0; pageIndex < (AppListManager.getInstance().getCount() + 9) / 10; pageIndex++) {
			this.gridView = new GridView(this.context);
			LayoutParams gridViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.gridView.setLayoutParams(gridViewParams);
			this.gridView.setGravity(Gravity.CENTER);
			this.gridView.setHorizontalSpacing((int)this.margin);
			this.gridView.setVerticalSpacing((int)this.margin);
			this.gridView.setNumColumns(3);
			this.gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// A transparent selector hides the grid's touch highlight.
			this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			this.gridView.setColumnWidth((int)this.unit);
			this.gridView.setVerticalScrollBarEnabled(false);
			
			// Each adapter gets its page index and an icon size of four fifths of a unit: (int)
			// 216 × 4 / 5 = 172 pixels.
			adapter = new AppGridAdapter(this.context, pageIndex, 	(int) this.unit * 4 / 5, (int) this.unit * 4 / 5);
			this.gridView.setAdapter(adapter);
			this.pager.addView(this.gridView);
		}
		
		// The listener is set after every page exists. PageListener tolerates a null indicator,
		// which is assigned only after this method returns.
		this.pager.setOnPageChangeListener(new PageListener(this));
	}
	
	public final View getCloseButton() {
		return this.closeButton;
	}
}
