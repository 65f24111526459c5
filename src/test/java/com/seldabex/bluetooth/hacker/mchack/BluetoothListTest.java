/*
 * Drives Bluetooth_ListView under Robolectric against the shadow of the default adapter. open sets
 * whether Bluetooth is on before the screen is built. found sends ACTION_FOUND broadcasts and
 * drains the main looper so the receivers run. row and text read rendered list rows back. The
 * tests cover the scan and de-duplication by name, how row text is formatted, the sample entry
 * shown after the scan timeout, the Bluetooth-off prompt, the ways back to MainActivity, and the
 * staged pairing dialog that ends in Result.
 */
package com.seldabex.bluetooth.hacker.mchack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothListTest {

	/**
	 * Every helper and assertion goes through this one adapter, so the enabled state set in open
	 * and the isDiscovering checks refer to the same shadow state.
	 */
	private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

	private Bluetooth_ListView open(boolean bluetoothOn) {
		// Must come before buildActivity, because setup runs the lifecycle that decides between
		// scanning and the turn-on prompt.
		shadowOf(bluetooth).setEnabled(bluetoothOn);
		return Robolectric.buildActivity(Bluetooth_ListView.class).setup().get();
	}

	private void found(Bluetooth_ListView screen, String address, String name) {
		BluetoothDevice device = bluetooth.getRemoteDevice(address);
		shadowOf(device).setName(name);
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(Bluetooth_ListView screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Passing a null convertView makes the adapter inflate a fresh row each call, so the rows
		// read back are not shared.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String message(Dialog dialog) {
		// Works only for dialogs that are ProgressDialogs, which the pairing dialog is expected to
		// be.
		return shadowOf((ProgressDialog) dialog).getMessage().toString();
	}

	@Test
	public void scanListsEachNameOnceAndClosesDialogWhenDiscoveryFinishes() {
		Bluetooth_ListView screen = open(true);
		Dialog scanning = ShadowDialog.getLatestDialog();
		assertTrue(scanning.isShowing());
		assertEquals("Scanning...", shadowOf(scanning).getTitle().toString());
		assertTrue(bluetooth.isDiscovering());

		found(screen, "00:11:22:33:44:55", "Phone A");
		// The same name at a second address must not add a row; the first address found, ending
		// 55, is the one kept.
		found(screen, "00:11:22:33:44:66", "Phone A");
		screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(scanning.isShowing());
		assertEquals(1, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Phone A", text(row(screen, 0), R.id.text));
		assertEquals("00:11:22:33:44:55", text(row(screen, 0), R.id.text1));
	}

	@Test
	public void rowsNameUnknownDevicesAndCutLongNames() {
		Bluetooth_ListView screen = open(true);
		found(screen, "00:11:22:33:44:01", null);
		found(screen, "00:11:22:33:44:02", "Seventeen letters");
		found(screen, "00:11:22:33:44:03", "Eighteen letters!!");

		assertEquals("Unknown", text(row(screen, 0), R.id.text));
		assertEquals("Seventeen letters", text(row(screen, 1), R.id.text));
		// Names up to 17 characters stay whole; the 18-character name is cut to its first 14
		// characters plus "...", giving "Eighteen lette...".
		assertEquals("Eighteen lette...", text(row(screen, 2), R.id.text));

		ListView empty = new ListView(screen);
		// Even with an empty list, the adapter gives a row for position 0 that reads "No Data".
		View placeholder = new Adapter(screen, new ArrayList<NetworkModel>(), screen.getResources()).getView(0, null, empty);
		assertEquals("No Data", text(placeholder, R.id.text));
	}

	@Test
	public void nothingFoundListsSampleAfterTimeoutAndScanAgainScans() {
		Bluetooth_ListView screen = open(true);
		Dialog scanning = ShadowDialog.getLatestDialog();

		// Seven seconds is past the scan timeout, and with nothing found the list falls back to a
		// sample device.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

		assertFalse(scanning.isShowing());
		assertEquals("Samsung Galaxy S5", text(row(screen, 0), R.id.text));

		// Stopping discovery first means isDiscovering being true after the click proves that r1
		// started a new scan.
		bluetooth.cancelDiscovery();
		screen.findViewById(R.id.r1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Scanning...", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		assertTrue(bluetooth.isDiscovering());
	}

	@Test
	public void bluetoothOffAsksAndYesTurnsItOnAndScans() {
		Bluetooth_ListView screen = open(false);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("We Require to Turn on Bluetooth to Hack Device",
				((TextView) ask.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		// Time spent waiting on the prompt must not close the scanning dialog opened after Yes,
		// which the second 7-second wait below does close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

		ask.findViewById(R.id.dialog_clear_btn_yes).performClick();

		assertTrue(bluetooth.isEnabled());
		assertFalse(ask.isShowing());
		Dialog scanning = ShadowDialog.getLatestDialog();
		assertEquals("Scanning...", shadowOf(scanning).getTitle().toString());
		assertTrue(scanning.isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertFalse(scanning.isShowing());
	}

	@Test
	public void bluetoothOffNoAndBackGoHome() {
		Bluetooth_ListView screen = open(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_no).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		Bluetooth_ListView other = open(true);
		other.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void tapOnRowPairsStepByStepThenOpensResult() throws InterruptedException {
		Bluetooth_ListView screen = open(true);
		found(screen, "00:11:22:33:44:55", "Phone A");

		row(screen, 0).performClick();

		List<String> messages = new ArrayList<String>();
		Dialog pairing = ShadowDialog.getLatestDialog();
		Intent next = null;
		// Polls for at most 300 rounds of 100 ms of real time, idling the looper each round, and
		// records a message only when it differs from the last one, so messages ends as the
		// ordered list of stages.
		for (int i = 0; i < 300 && next == null; i++) {
			String shown = message(pairing);
			if (messages.isEmpty() || !messages.get(messages.size() - 1).equals(shown)) {
				messages.add(shown);
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		// The four stages must appear in exactly this order before Result is started with the
		// tapped device's name.
		assertEquals(Arrays.asList("Checking security...", "Please wait....", "Pairing devices...", "Hacking phone..."), messages);
		assertEquals(Result.class.getName(), next.getComponent().getClassName());
		assertEquals("Phone A", next.getStringExtra("name"));
		assertFalse(pairing.isShowing());
		assertTrue(screen.isFinishing());
	}
}
