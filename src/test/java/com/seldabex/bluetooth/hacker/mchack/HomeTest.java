/*
 * Checks MainActivity's buttons under Robolectric: the banner, Start, Rate, Share and Back. Each
 * test gets a new activity from the field initializer, and each action is read back from the next
 * intent the shadow recorded.
 */
package com.seldabex.bluetooth.hacker.mchack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.ads.AdView;
import com.seldabex.exit.ExitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The web store prefix; both the Rate fallback and the shared text are expected to be this
	 * plus the package name.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=";

	/**
	 * JUnit makes a new test instance for each test method, so every test starts from a freshly
	 * set-up home.
	 */
	private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startButtonOpensDeviceListAndClosesHome() {
		assertTrue(home.findViewById(R.id.adView) instanceof AdView);
		// isShown is true only when the view and all its ancestors are visible, so this checks the
		// banner actually shows on screen.
		assertTrue(home.findViewById(R.id.adView).isShown());

		home.findViewById(R.id.button_layout).performClick();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Bluetooth_ListView.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void rateOpensMarketAndWebPageWhereNothingHandlesMarket() {
		home.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=" + home.getPackageName(),
				shadowOf(home).getNextStartedActivity().getDataString());

		// With checkActivities on, starting an intent that resolves to nothing throws
		// ActivityNotFoundException. Registering a handler only for the web URL makes market: fail
		// and the web page succeed, which drives the fallback.
		shadowOf(home.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + home.getPackageName()));
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);

		home.findViewById(R.id.rate).performClick();
		assertEquals(STORE + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareOffersStoreLinkWithAppNameAsSubject() {
		home.findViewById(R.id.share).performClick();

		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(STORE + home.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
		// The subject is the app name followed by " :" and a newline.
		assertEquals(home.getString(R.string.app_name) + " :\n", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backOpensExitListAndClosesHome() {
		home.onBackPressed();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
