/*
 * Checks that AppListManager.load fills the list from the server's /list answer and starts every
 * page over at noDisplay. It also checks that a bad HTTP status, a body that is not a JSON array,
 * and a connection to a stopped server each reach onError. Each test starts its own AdServer on a
 * free port and points SdkUtils.serverUrl at it, and stops it afterwards.
 */
package com.ralnevio.v4.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnevio.v4.network.NetworkHelper;
import com.ralnevio.v4.network.ParamMap;
import com.ralnevio.v4.network.ResultCallback;
import com.ralnevio.v4.promo.SdkUtils;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubs.AdServer;

/**
 * The request to the stand-in ad server, and the list that AppListManager loads through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {
	private HttpServer server;

	/** Records what a request answers, waiting five seconds at most. */
	static class Answer implements ResultCallback {
		volatile String result;
		volatile Exception error;

		public void onSuccess(String result) {
			this.result = result;
		}

		public void onError(Exception ex) {
			this.error = ex;
		}

		/**
		 * Polls every 10 ms for up to 500 rounds, so a callback run on another thread is seen
		 * within about five seconds. The fields are volatile for that cross-thread read. On
		 * timeout it still returns, with both fields null.
		 */
		Answer await() throws InterruptedException {
			for (int i = 0; i < 500 && this.result == null && this.error == null; i++)
				Thread.sleep(10);
			return this;
		}
	}

	private void startServer(File apps) throws IOException {
		// Port 0 lets the system pick a free port, which is read back from the server's address to
		// build the URL.
		this.server = AdServer.start(0, apps);
		SdkUtils.setServerUrl("http://127.0.0.1:" + this.server.getAddress().getPort());
	}

	@Before
	public void setUp() throws IOException {
		startServer(new File("stubs/apps.json"));
	}

	@After
	public void tearDown() {
		this.server.stop(0);
	}

	@Test
	public void loadsListThroughRequestWithEveryPageNotDisplayed() throws Exception {
		AppListManager manager = AppListManager.getInstance();
		Answer answer = new Answer();
		manager.load(answer);
		assertNull(answer.await().error);
		// 23 apps give (23 + 9) / 10 = 3 pages, which the loop at the end reads.
		assertEquals(23, manager.getCount());
		assertEquals("Sudoku", manager.getApp(13).optString("title"));
		// Marks page 1 so the second load can be seen to reset it to noDisplay.
		manager.setDisplayState(1, DisplayState.displayed);
		manager.load(answer = new Answer());
		assertNull(answer.await().error);
		for (int page = 0; page < 3; page++)
			assertEquals(DisplayState.noDisplay, manager.getDisplayState(page));
	}

	@Test
	public void badStatusBadDataAndRefusedConnectionReachOnError() throws Exception {
		Answer missing = new Answer();
		NetworkHelper.request("/missing", new ParamMap(), missing);
		assertTrue(missing.await().error instanceof IOException);

		// Replaces the server with one whose list file is not JSON, so load's parse fails with
		// JSONException.
		this.server.stop(0);
		File bad = File.createTempFile("apps", ".json");
		Files.write(bad.toPath(), "not a list".getBytes());
		startServer(bad);
		Answer badData = new Answer();
		AppListManager.getInstance().load(badData);
		assertTrue(badData.await().error instanceof JSONException);

		// With the server stopped, its port no longer answers, and the request fails as an
		// IOException.
		this.server.stop(0);
		Answer refused = new Answer();
		NetworkHelper.request("/list", new ParamMap(), refused);
		assertTrue(refused.await().error instanceof IOException);
	}
}
