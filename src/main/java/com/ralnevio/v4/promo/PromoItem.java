/*
 * A single promoted-app cell: an AppIconView centred at the top with a one-line label below it.
 * Both are sized and filled from a PromoItemBuilder, which is read only in the constructor.
 * Callers reach the two views through getImage and getLabel to fill them after construction.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.v4.widget.AppIconView;

final class PromoItem extends RelativeLayout {
	private PromoItemBuilder data;
	private AppIconView image;
	private TextView label;
	private Context context;

	public PromoItem(Context context, PromoItemBuilder config) {
		super(context);
		this.data = config;
		this.context = context;

		// AbsListView.LayoutParams is the type that grid and list views expect for their item
		// views.
		setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.image = new AppIconView(this.context);
		// The icon size is used as given, so a width or height of 0 means 0 pixels, not wrap
		// content.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				this.data.width, this.data.height);
		imageParams.alignWithParent = true;
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A fixed id lets the label's BELOW rule refer to the icon. It only has to be unique
		// inside this item.
		this.image.setId(0xaa7013);
		if (SdkUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			this.image.setBackgroundDrawable(this.data.background);
		} else {
			this.image.setBackground(this.data.background);
		}
		
		addView(this.image, imageParams);

		this.label = new TextView(context);
		RelativeLayout.LayoutParams labelParams;
		// Wrap content applies only when both label sizes are 0. Otherwise the values are used as
		// pixel sizes, even when one of them is 0.
		if (this.data.labelWidth == 0 && this.data.labelHeight == 0) {
			labelParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} else {
			labelParams = new RelativeLayout.LayoutParams(this.data.labelWidth,
					this.data.labelHeight);
		}
		labelParams.alignWithParent = true;
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		labelParams.addRule(RelativeLayout.BELOW, this.image.getId());

		// Titles are cut to six characters. A missing title shows as an empty label.
		String lblText = this.data.title == null ? "" : this.data.title;
		if (this.data.title != null && this.data.title.length() > 6) {
			lblText = lblText.substring(0, 6);
		}
		
		SpannableString ss = new SpannableString(lblText);
		// The text is drawn at 80% size, in black.
		ss.setSpan(new RelativeSizeSpan(0.8f), 0, lblText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, lblText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.label.setText(ss);
		this.label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		this.label.setSingleLine();
		// The ellipsis appears only when the label is too narrow for the already shortened text.
		this.label.setEllipsize(TextUtils.TruncateAt.END);
		
		addView(this.label, labelParams);
	}

	public final AppIconView getImage() {
		return this.image;
	}

	public final TextView getLabel() {
		return this.label;
	}
}
