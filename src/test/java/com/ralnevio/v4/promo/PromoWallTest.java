/*
 * Drives the wall end to end. A bare Activity gets an ActivityTracker, and refresh loads the list
 * from an AdServer on a free port. The tests then read the dialog's views, swipe the pager, and
 * count the display reports the server keeps in AdServer.reports. The helpers poll with settle,
 * because loading, icons and reports finish on background threads and reach the UI only when the
 * main looper is idled. Reports are cleared and the app key is set before each test, so counts and
 * the appkey field start fresh.
 */
package com.ralnevio.v4.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.v4.data.AppListManager;
import com.ralnevio.v4.data.DisplayState;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.AdServer;

/**
 * The wall as a host Activity starts it, against the stand-in ad server and stubs/apps.json.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoWallTest {
	private HttpServer server;
	private ActivityTracker tracker;

	@Before
	public void setUp() throws Exception {
		startServer(new File("stubs/apps.json"));
		AdServer.reports.clear();
		SdkUtils.setAppKey("test-key");
	}

	@After
	public void tearDown() {
		if (this.tracker != null)
			this.tracker.release();
		this.server.stop(0);
	}

	private void startServer(File apps) throws Exception {
		this.server = AdServer.start(0, apps);
		SdkUtils.setServerUrl("http://127.0.0.1:" + this.server.getAddress().getPort());
	}

	private Activity startHost() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		this.tracker = new ActivityTracker(activity);
		this.tracker.refresh();
		return activity;
	}

	/** One step of a wait, five seconds at most in 500: lets background work run, then what it posted. */
	private static void settle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog waitForWall() throws InterruptedException {
		// Stops at the first dialog or after 500 steps, and returns null if none appeared, so
		// callers must check the result.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++)
			settle();
		return ShadowDialog.getLatestDialog();
	}

	private static void waitForReports(int count) throws InterruptedException {
		for (int i = 0; i < 500 && AdServer.reports.size() < count; i++)
			settle();
		// Asserts the exact count, so one report too many fails as well as one too few.
		assertEquals(count, AdServer.reports.size());
	}

	private static PromoLayout layoutOf(Dialog dialog) {
		return (PromoLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ViewGroup pagerOf(PromoLayout layout) {
		// The pager is the first child of the layout's third child.
		return (ViewGroup) ((ViewGroup) layout.getChildAt(2)).getChildAt(0);
	}

	/**
	 * Sends a down, a move and an up at mid-height, 10 ms apart. A move of 60% of the width passes
	 * the touch slop, so the pager takes the gesture and turns one page on the up. A fromX greater
	 * than toX moves to the next page.
	 */
	private static void swipe(View pager, float fromX, float toX) {
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	private static void assertSelectedDot(PromoLayout layout, int index) {
		// The normal drawable is read from a dot other than index. Every other dot must share it,
		// and the dot at index must not.
		Object normal = layout.indicator.getChildAt(index == 0 ? 1 : 0).getBackground();
		for (int i = 0; i < layout.indicator.getChildCount(); i++) {
			assertEquals(i != index, layout.indicator.getChildAt(i).getBackground() == normal);
		}
	}

	/** Report number index is of page, with the app key and apps number first to last. */
	private static void assertReport(int index, int page, int first, int last) {
		// The expected packages are com.example.appN with N counted from 1, so page 0 carries app1
		// to app10.
		StringBuilder apps = new StringBuilder("apps=");
		for (int i = first; i <= last; i++)
			apps.append(i == first ? "" : ",").append("com.example.app").append(i);
		// The report is split on &, so the check does not depend on the order of its fields.
		List fields = Arrays.asList(((String) AdServer.reports.get(index)).split("&"));
		assertTrue(fields.toString(), fields.contains("page=" + page) && fields.contains("appkey=test-key")
				&& fields.contains(apps.toString()));
	}

	@Test
	public void refreshShowsWallOnceAndReportsFirstPage() throws Exception {
		startHost();
		Dialog dialog = waitForWall();
		assertTrue(dialog.isShowing());
		PromoLayout layout = layoutOf(dialog);
		TextView title = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		assertEquals("精品应用推荐", title.getText().toString());
		// 23 apps: pages of 10, 10 and 3 in three columns, and a dot a page
		ViewGroup pager = pagerOf(layout);
		assertEquals(3, pager.getChildCount());
		assertEquals(3, layout.indicator.getChildCount());
		assertSelectedDot(layout, 0);
		GridView first = (GridView) pager.getChildAt(0);
		assertEquals(3, first.getNumColumns());
		assertEquals(10, first.getAdapter().getCount());
		assertEquals(3, ((GridView) pager.getChildAt(2)).getAdapter().getCount());
		PromoItem item = (PromoItem) first.getAdapter().getItem(1);
		assertEquals("Weathe", item.getLabel().getText().toString());
		// The icon arrives from a background fetch and is set on the main thread, so this waits
		// for it.
		for (int i = 0; i < 500 && item.getImage().getDrawable() == null; i++)
			settle();
		assertNotNull(item.getImage().getDrawable());
		waitForReports(1);
		assertReport(0, 0, 1, 10);

		// A second refresh while the wall shows returns before loading, so no new dialog and no
		// new report appear.
		this.tracker.refresh();
		for (int i = 0; i < 50; i++)
			settle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(1, AdServer.reports.size());
	}

	@Test
	public void closeButtonDismissesWall() throws Exception {
		startHost();
		Dialog dialog = waitForWall();
		layoutOf(dialog).getCloseButton().performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void swipeMovesOnePageReportsItOnceAndStopsAtEnds() throws Exception {
		startHost();
		PromoLayout layout = layoutOf(waitForWall());
		ViewGroup pager = pagerOf(layout);
		int width = pager.getWidth();
		waitForReports(1);
		swipe(pager, width * 0.8f, width * 0.2f);
		// Page 1 starts one pager width in, so scrollX equals the width.
		assertEquals(width, pager.getScrollX());
		assertSelectedDot(layout, 1);
		waitForReports(2);
		assertReport(1, 1, 11, 20);

		// The first of these swipes reaches page 2. The second would go past the last page and is
		// ignored, so scrollX stays at 2 * width.
		swipe(pager, width * 0.8f, width * 0.2f);
		swipe(pager, width * 0.8f, width * 0.2f);
		assertEquals(2 * width, pager.getScrollX());
		assertSelectedDot(layout, 2);
		waitForReports(3);
		// Page 2 holds apps 21 to 23, the three left over of 23.
		assertReport(2, 2, 21, 23);
		// From page 2, two right swipes reach page 0, and the third is ignored at the first page.
		for (int i = 0; i < 3; i++)
			swipe(pager, width * 0.2f, width * 0.8f);
		assertEquals(0, pager.getScrollX());
		assertSelectedDot(layout, 0);
		// Pages already shown stay marked displayed, so returning to them sends nothing. The
		// settle loop gives any extra report time to arrive before the count is checked.
		assertEquals(DisplayState.displayed, AppListManager.getInstance().getDisplayState(1));
		for (int i = 0; i < 50; i++)
			settle();
		assertEquals(3, AdServer.reports.size());
	}

	@Test
	public void secondActivityOfSameClassGetsNoControllerAndReleaseDismisses() throws Exception {
		Activity first = startHost();
		Dialog dialog = waitForWall();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityTracker other = new ActivityTracker(second);
		// For a second Activity of the same class, findTracker returns the first tracker, so the
		// second tracker has no controller of its own.
		assertSame(this.tracker, other.findTracker(second));
		// Releasing the second tracker leaves the first one's wall showing.
		other.release();
		assertTrue(dialog.isShowing());

		this.tracker.release();
		assertFalse(dialog.isShowing());
		// Once released, the first Activity has no tracker left to find.
		assertNull(other.findTracker(first));
		// This refresh shows no new wall, so the latest dialog is still the dismissed one.
		other.refresh();
		for (int i = 0; i < 50; i++)
			settle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void noWallWithoutNetworkOnFailedLoadOrAfterRelease() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, refresh returns before loading, so no dialog appears.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		this.tracker = new ActivityTracker(activity);
		this.tracker.refresh();
		for (int i = 0; i < 50; i++)
			settle();
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The network is back but the server is stopped, so the load ends in onError and nothing
		// is shown.
		this.server.stop(0);
		this.tracker.refresh();
		for (int i = 0; i < 50; i++)
			settle();
		assertNull(ShadowDialog.getLatestDialog());

		startServer(new File("stubs/apps.json"));
		this.tracker.refresh();
		// Releasing right after refresh marks the controller destroyed, so a load that finishes
		// later shows nothing.
		this.tracker.release();
		for (int i = 0; i < 50; i++)
			settle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wholePagesGetNoEmptyPageAndEmptyListGetsNoPageNorReport() throws Exception {
		JSONArray apps = new JSONArray(new String(Files.readAllBytes(new File("stubs/apps.json").toPath()), "UTF-8"));
		// Removing index 20 three times drops the last three apps and leaves 20. That makes
		// exactly two pages, with no empty third.
		for (int i = 0; i < 3; i++)
			apps.remove(20);
		startWithList(apps.toString());
		startHost();
		PromoLayout layout = layoutOf(waitForWall());
		assertEquals(2, pagerOf(layout).getChildCount());
		assertEquals(2, layout.indicator.getChildCount());
		waitForReports(1);

		this.tracker.release();
		// Clears the latest dialog so that waitForWall waits for the new one.
		ShadowDialog.reset();
		// An empty list gives (0 + 9) / 10 = 0 pages, yet the wall still opens, with no pages and
		// no dots.
		startWithList("[]");
		startHost();
		layout = layoutOf(waitForWall());
		assertEquals(0, pagerOf(layout).getChildCount());
		assertEquals(0, layout.indicator.getChildCount());
		for (int i = 0; i < 50; i++)
			settle();
		// With no page to show, nothing is reported, so the count stays at the one report from the
		// first wall.
		assertEquals(1, AdServer.reports.size());
	}

	private void startWithList(String list) throws Exception {
		// The list is written to a new file as UTF-8 and served by a new server on a new port.
		this.server.stop(0);
		File file = File.createTempFile("apps", ".json");
		Files.write(file.toPath(), list.getBytes("UTF-8"));
		startServer(file);
	}
}
