/*
 * Runs ExampleActivity under Robolectric against an AdServer on port 8765, the address
 * ExampleActivity sets, and walks through the wall as a user would. It waits for the dialog,
 * prints each page's titles once their icons arrive, and draws the dialog to target/wall.png. It
 * then swipes one page left, clicks close, and waits for two display reports. Every wait polls
 * with settle, because the list, icons and reports come from background threads and reach the UI
 * only when the main looper is idled.
 */
package com.ralnevio.v4.example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.AdServer;

/**
 * The start: the stand-in ad server on 127.0.0.1:8765 with stubs/apps.json, and ExampleActivity
 * run by Robolectric as its host app. Prints the wall, swipes, closes it and writes
 * target/wall.png. Run alone: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun {
	/**
	 * Each step sleeps 10 ms for background work, then runs whatever was posted to the main
	 * looper. Loops of 500 steps cap a wait at about five seconds.
	 */
	private static void settle(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws Exception {
		HttpServer server = AdServer.start(8765, new File("stubs/apps.json"));
		ActivityController host = Robolectric.buildActivity(ExampleActivity.class).setup();
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++)
			settle(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no wall shown", dialog);
		// The dialog's content view holds the wall. The wall's child 0 is the header, with the
		// title first and the close button second, and child 2 wraps the pager.
		ViewGroup wall = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup header = (ViewGroup) wall.getChildAt(0);
		ViewGroup pager = (ViewGroup) ((ViewGroup) wall.getChildAt(2)).getChildAt(0);
		System.out.println("Wall: " + ((TextView) header.getChildAt(0)).getText());
		for (int page = 0; page < pager.getChildCount(); page++) {
			GridView grid = (GridView) pager.getChildAt(page);
			StringBuilder titles = new StringBuilder();
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				ViewGroup cell = (ViewGroup) grid.getAdapter().getItem(i);
				titles.append(" [").append(((TextView) cell.getChildAt(1)).getText()).append(']');
				// Waits for the cell's icon from the ad server
				for (int step = 0; step < 500 && ((ImageView) cell.getChildAt(0)).getDrawable() == null; step++)
					settle(1);
			}
			System.out.println("Page " + (page + 1) + ":" + titles);
		}

		View decor = dialog.getWindow().getDecorView();
		// The decor view is drawn over a dark gray fill, so any part the wall leaves transparent
		// shows gray in the image.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		decor.draw(canvas);
		FileOutputStream png = new FileOutputStream("target/wall.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Wrote target/wall.png");

		float y = pager.getHeight() / 2f;
		// A drag from 80% to 20% of the width passes the touch slop. The pager takes the move from
		// the grid, and on the up it shows the next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.2f, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
		// scrollX divided by the width gives the 0-based page index, hence the + 1.
		System.out.println("Swiped left: page " + (pager.getScrollX() / pager.getWidth() + 1) + " shows");
		header.getChildAt(1).performClick();
		System.out.println("Close button clicked: wall showing = " + dialog.isShowing());
		// Two reports are expected: page 0 when the wall is shown and page 1 after the swipe.
		for (int i = 0; i < 500 && AdServer.reports.size() < 2; i++)
			settle(1);
		System.out.println("The stand-in ad server received " + AdServer.reports.size() + " display reports");
		// The host goes through pause, stop and destroy, so ExampleActivity releases its tracker
		// before the server stops.
		host.pause().stop().destroy();
		server.stop(0);
	}
}
