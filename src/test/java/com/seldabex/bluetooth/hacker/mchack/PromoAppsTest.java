/*
 * Runs MainActivity's promoted-apps fetch against a local HttpServer whose URL is put in the
 * staticlink system property, then checks the POST body, the grid, the shared AdData list and the
 * exit list. setUp empties the shared list and routes AsyncTask work through an executor that
 * counts fetches and releases a latch when the first one ends. homeServing starts the server,
 * builds home, waits on that latch and then drains the main looper so post-execute work lands.
 * tearDown puts the property back and stops the server.
 */
package com.seldabex.bluetooth.hacker.mchack;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldabex.exit.ExitListActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PromoAppsTest {

	/**
	 * Three apps with empty icon URLs; the grid shows two of them, while the whole list of three
	 * is published.
	 */
	static final String THREE_APPS = "{\"data\":["
			+ "{\"app_name\":\"Red Notes\",\"package_name\":\"com.example.rednotes\",\"app_icon\":\"\"},"
			+ "{\"app_name\":\"Green Maps\",\"package_name\":\"com.example.greenmaps\",\"app_icon\":\"\"},"
			+ "{\"app_name\":\"Blue Radio\",\"package_name\":\"com.example.blueradio\",\"app_icon\":\"\"}]}";

	/**
	 * Captured before any test changes the property, so tearDown can put back the outside value.
	 */
	private final String staticlink = System.getProperty("staticlink");
	/**
	 * A count of one: only the first fetch's end is awaited, and each test instance has its own
	 * latch.
	 */
	private final CountDownLatch fetched = new CountDownLatch(1);
	private final AtomicInteger fetches = new AtomicInteger();
	private final List<String> posted = new ArrayList<String>();
	private HttpServer server;

	@Before
	public void setUp() {
		// The list is static and outlives a test, so it is cleared or the exit list would show the
		// last test's apps.
		TapToStartActivity.AdData.setArrAdData(new ArrayList<TapToStartActivity.AdData>());
		// The fetch still runs on a worker thread; this only counts fetches and tells when one ended.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			fetches.incrementAndGet();
			new Thread(() -> {
				task.run();
				fetched.countDown();
			}).start();
		});
	}

	@After
	public void tearDown() {
		System.setProperty("staticlink", staticlink);
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts home against a server on localhost that answers with the body, and waits for its fetch. */
	private MainActivity homeServing(String body) throws IOException, InterruptedException {
		// Port 0 lets the system pick a free port, which is read back from getAddress when the URL
		// is built.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Records each request body, so a test can check that exactly one POST carried the
			// package name.
			posted.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			byte[] bytes = body.getBytes(UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// Set before the activity is built, since the fetch starts during setup.
		System.setProperty("staticlink", "http://localhost:" + server.getAddress().getPort() + "/homepagestatic.php");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits at most 10 seconds; the result is ignored, so a timeout shows up as failing
		// assertions, not as an error here.
		fetched.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static String cellName(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.appname)).getText().toString();
	}

	@Test
	public void gridShowsTwoDistinctAppsAndWholeListIsPublished() throws Exception {
		MainActivity home = homeServing(THREE_APPS);

		assertEquals(Arrays.asList("packagename=" + home.getPackageName()), posted);
		assertEquals(View.VISIBLE, home.findViewById(R.id.static_lay).getVisibility());
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// Two of the three apps are shown; which two, and their order, is not fixed, so only
		// distinctness and membership are checked.
		assertEquals(2, grid.getAdapter().getCount());
		assertNotEquals(cellName(grid, 0), cellName(grid, 1));
		assertTrue(THREE_APPS.contains(cellName(grid, 0)));
		assertTrue(THREE_APPS.contains(cellName(grid, 1)));
		assertEquals(3, TapToStartActivity.AdData.getArrAdData().size());
		// The full list keeps the server's order, so index 2 is the third entry, Blue Radio.
		assertEquals("com.example.blueradio", TapToStartActivity.AdData.getArrAdData().get(2).getPackage_name());
	}

	@Test
	public void tapAsksFirstYesOpensStoreNoOpensNothing() throws Exception {
		MainActivity home = homeServing(THREE_APPS);
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// The app is taken from the adapter, because the grid's choice of apps is not fixed.
		TapToStartActivity.AdData picked = (TapToStartActivity.AdData) grid.getAdapter().getItem(0);

		grid.performItemClick(null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to open " + picked.getApp_name() + " in Play Store?",
				shadowOf(ask).getMessage().toString());
		// Cancel must close the prompt and start nothing, which the null next intent confirms.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		grid.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + picked.getPackage_name(),
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void malformedJsonOrOfflineLeavesGridHiddenAndExitListEmpty() throws Exception {
		// Truncated JSON must fail to parse and leave the promo layout GONE.
		MainActivity broken = homeServing("{\"data\":[{\"app_name\":");
		assertEquals(View.GONE, broken.findViewById(R.id.static_lay).getVisibility());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, home must not start a fetch; the count staying at 1 after the
		// second activity proves none was queued.
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, offline.findViewById(R.id.static_lay).getVisibility());
		assertEquals(1, fetches.get());

		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		// The exit list reads the shared list, which stays empty after the failed parse and the
		// offline start.
		assertEquals(0, ((ListView) exit.findViewById(R.id.exit_list)).getAdapter().getCount());
		exit.findViewById(R.id.exit).performClick();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void backOnHomeShowsExitListOfPublishedApps() throws Exception {
		MainActivity home = homeServing(THREE_APPS);
		home.onBackPressed();
		Intent next = shadowOf(home).getNextStartedActivity();
		// Built from the exact intent home sent, so the test follows the real Back path.
		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class, next).setup().get();

		ListView list = (ListView) exit.findViewById(R.id.exit_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Red Notes", list.getAdapter().getItem(0));
		assertEquals("Blue Radio", list.getAdapter().getItem(2));

		list.performItemClick(null, 0, 0);
		// Row 0 is Red Notes, so its tap opens that app's market: link.
		assertEquals("market://details?id=com.example.rednotes", shadowOf(exit).getNextStartedActivity().getDataString());

		exit.findViewById(R.id.exit).performClick();
		assertTrue(exit.isFinishing());
	}
}
