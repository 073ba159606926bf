/*
 * Checks three builder rules. PageIndicator spaces its dots and keeps the selected index within
 * its dot count. PromoDialog closes on back unless it is built with disableCancel. A PromoItem
 * built with no title shows an empty label.
 */
package com.ralnevio.v4.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the builders behind the wall.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildersTest {
	@Test
	public void indicatorSpacesDotsAndClampsSelectedIndex() {
		ColorDrawable normal = new ColorDrawable(Color.GRAY);
		ColorDrawable selected = new ColorDrawable(Color.RED);
		PageIndicator indicator = new PageIndicator(new IndicatorBuilder(RuntimeEnvironment.getApplication())
				.setCount(3).useDefaultSpacing().setDrawables(normal, selected));
		// With default spacing, every dot but the last gets a right margin of 4 and the last gets
		// none. The first dot starts out selected.
		assertEquals(4, ((LinearLayout.LayoutParams) indicator.getChildAt(0).getLayoutParams()).rightMargin);
		assertEquals(0, ((LinearLayout.LayoutParams) indicator.getChildAt(2).getLayoutParams()).rightMargin);
		assertSame(selected, indicator.getChildAt(0).getBackground());
		// Index 7, past the three dots, selects the last dot, and -1 below selects the first; each
		// time the other dots go back to normal.
		indicator.setSelectedIndex(7);
		assertSame(selected, indicator.getChildAt(2).getBackground());
		assertSame(normal, indicator.getChildAt(0).getBackground());
		indicator.setSelectedIndex(-1);
		assertSame(selected, indicator.getChildAt(0).getBackground());
		assertSame(normal, indicator.getChildAt(2).getBackground());
	}

	@Test
	public void dialogCancelsOnBackUnlessDisabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A set-up Activity gives the dialog a window to show in.
		PromoDialog dialog = new PromoDialog(new DialogBuilder(activity).setContentView(new View(activity)));
		dialog.show();
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		// Built with no content view, only to check that back leaves it showing.
		PromoDialog kept = new PromoDialog(new DialogBuilder(activity).disableCancel());
		kept.show();
		kept.onBackPressed();
		assertTrue(kept.isShowing());
	}

	@Test
	public void itemWithoutTitleShowsEmptyLabel() {
		PromoItem item = new PromoItemBuilder(RuntimeEnvironment.getApplication()).setSize(10, 10).build();
		assertEquals("", item.getLabel().getText().toString());
	}
}
