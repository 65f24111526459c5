/*
 * Checks the Result screen opened with a "name" extra: its 11-cell folder grid, the banner, the
 * interstitial shown once it has loaded, and both ways back to MainActivity.
 */
package com.seldabex.bluetooth.hacker.mchack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	/**
	 * A new controller for each test; each test chooses how far to drive the lifecycle.
	 */
	private final ActivityController<Result> controller = Robolectric.buildActivity(Result.class,
			new Intent().putExtra("name", "Phone A"));

	/**
	 * Going home means MainActivity is started and this screen is finishing.
	 */
	private static void assertGoesHome(Result result) {
		Intent next = shadowOf(result).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void showsFolderGridBannerAndInterstitialOnceLoaded() {
		Result result = controller.setup().get();
		GridView grid = (GridView) result.findViewById(R.id.list_main);
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("Android", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text)).getText().toString());
		assertEquals("System", ((TextView) grid.getAdapter().getView(10, null, grid).findViewById(R.id.text)).getText().toString());
		View recycled = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, null, grid);
		// Passing row 0's view as convertView for position 2 must reuse it and overwrite its text
		// with the third folder, "data".
		grid.getAdapter().getView(2, recycled, grid);
		assertEquals("data", ((TextView) recycled.findViewById(R.id.text)).getText().toString());
		assertTrue(result.findViewById(R.id.adView).isShown());

		// Idling runs the load callback posted to the main looper, and only then is the
		// interstitial dialog shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAreaBeforeLoadGoesHomeWithoutInterstitial() {
		// Only create runs and the looper is not idled before the click, so the ad has not loaded
		// and no dialog may appear.
		Result result = controller.create().get();
		result.findViewById(R.id.back).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(ShadowDialog.getLatestDialog());
		assertGoesHome(result);
	}

	@Test
	public void backKeyGoesHome() {
		Result result = controller.setup().get();
		result.onBackPressed();
		assertGoesHome(result);
	}
}
