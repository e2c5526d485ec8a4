/*
 * Robolectric tests of the four tabs on the main screen. They drive the tabs through system
 * broadcasts, settings, shadow services and button clicks, then read back the label texts. Each
 * test opens the app from the launcher and uses showTab for tabs past the first. The helpers idle
 * the main looper so that queued receivers and page changes have run before any assertion. The
 * last test counts registered receivers to check that they are released on destroy.
 */
package com.pelbeto.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.ILocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class MainScreenTest extends AppTest {

	/**
	 * Each test adds only the extras it checks; an extra left out reaches the tab as missing,
	 * which the unknown-codes test relies on for the status.
	 */
	static Intent battery() {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true);
	}

	/**
	 * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
	 * caller reads a label.
	 */
	static void broadcast(Activity activity, Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * ViewPager keeps one page on each side alive by default, so a farther tab is created only
	 * once setCurrentItem moves near it and the looper runs.
	 */
	static MainActivity showTab(MainActivity main, int position) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tab1ShowsTheBatteryTemperature() {
		MainActivity main = openMain().get();
		// EXTRA_TEMPERATURE is in tenths of a degree, so 357 is 35.7; the expected text shows only
		// the whole part, 35.
		broadcast(main, battery().putExtra(BatteryManager.EXTRA_TEMPERATURE, 357));
		assertEquals("Temperature: 35 \u2103", text(main, R.id.tvTemp));
	}

	@Test
	public void tab1AsksForWriteSettingsAndGetsTheCancelledResult() {
		// Denies the write-settings app op for this package, so opening the main screen is
		// expected to send the user to the write-settings screen.
		shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
						AppOpsManager.MODE_ERRORED);
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		// Tab1 starts it through the activity, so the main activity's shadow records it, with
		// request code 1.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
		assertEquals(1, asked.requestCode);
		// Pausing first follows the usual order: the activity is paused while the settings screen
		// covers it and gets the result before it resumes.
		controller.pause();
		// receiveResult calls onActivityResult on the activity, and MainActivity's loop hands it
		// on to Tab1.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have to set Permission True"));
		// Back without the permission: the screen is not opened again; only the phone-state request is left.
		controller.resume();
		// Activity.requestPermissions also goes through startActivityForResult, which is how the
		// permission request with code 100 shows up in this queue.
		assertEquals(100, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void tab1WritesTheBrightnessOnceAllowed() {
		// The stored brightness is set before opening, so the seek bar is expected to start at 80.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
		MainActivity main = openMain().get();
		SeekBar bar = (SeekBar) main.findViewById(R.id.seekBar1);
		assertEquals(80, bar.getProgress());
		// setProgress from code fires the change listener too, so the write reaches the system
		// setting without any touch.
		bar.setProgress(200);
		assertEquals(200, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals("Screen Brightness : 200", text(main, R.id.tvProgress));
	}

	@Test
	public void tab2ShowsTheLevelAndOpensTheUsageSummary() {
		MainActivity main = openMain().get();
		// A level of 3 on a scale of 5 is 3 * 100 / 5 = 60 percent.
		broadcast(main, battery().putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 5));
		assertEquals("Battery Level : 60 %", text(main, R.id.tvLevel));
		// A scale of 0 is expected to show 0 % here rather than end in a division failure.
		broadcast(main, battery().putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 0));
		assertEquals("Battery Level : 0 %", text(main, R.id.tvLevel));

		main.findViewById(R.id.btnSumm).performClick();
		// Before checkActivities(true), Robolectric records a started intent without resolving it,
		// so the summary screen counts as opened.
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
		// With checks on, starting an intent that no activity handles throws
		// ActivityNotFoundException; the tab is expected to catch it and show the unsupported
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.btnSumm).performClick();
		assertEquals("your device is not supported", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tab3FollowsAndSwitchesWifi() {
		MainActivity main = showTab(openMain().get(), 2);
		// The state reaches the tab only as a broadcast extra; the WifiManager itself is not
		// changed here.
		broadcast(main, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		assertEquals("Enabled", text(main, R.id.textViewWIFIstatus));
		WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		main.findViewById(R.id.buttonWIFIoff).performClick();
		assertFalse(wifi.isWifiEnabled());
		main.findViewById(R.id.buttonWIFIon).performClick();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void tab3ShowsAndSwitchesBluetooth() {
		MainActivity main = showTab(openMain().get(), 2);
		// The label reads Disabled on open, while the clicks give Enable and Disable, so the text
		// on open and the texts after the clicks are different strings.
		assertEquals("Disabled", text(main, R.id.textViewBLUETOOTHstatus));
		main.findViewById(R.id.buttonBLUETOOTHon).performClick();
		assertEquals("Enable", text(main, R.id.textViewBLUETOOTHstatus));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		main.findViewById(R.id.buttonBLUETOOTHoff).performClick();
		assertEquals("Disable", text(main, R.id.textViewBLUETOOTHstatus));
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void tab3ShowsGpsAndRereadsItOnResume() {
		// The label asks the location service itself, which answers from gps here.
		final boolean[] gps = {false};
		// The proxy answers every call on the location service with gps[0]; the one-element array
		// lets the test flip that answer after the lambda is created.
		ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
				(ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
						new Class<?>[] {ILocationManager.class}, (proxy, method, args) -> gps[0]));
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = showTab(controller.get(), 2);
		assertEquals("Disabled", text(main, R.id.textViewGPSstatus));
		// The button only opens the location settings; the answer then changes through gps[0], as
		// it would when the user switches it there.
		main.findViewById(R.id.buttonGPSchange).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		gps[0] = true;
		// The label is expected to change only once the activity pauses and resumes.
		controller.pause().resume();
		assertEquals("Enabled", text(main, R.id.textViewGPSstatus));
	}

	@Test
	public void tab5ListsTheBatteryDetails() {
		MainActivity main = showTab(openMain().get(), 3);
		broadcast(main, battery().putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200));
		assertEquals("Technology: Li-ion", text(main, R.id.tv1));
		assertEquals("Plugged: AC", text(main, R.id.tv2));
		assertEquals("Health: Good", text(main, R.id.tv3));
		assertEquals("Status: Charging", text(main, R.id.tv4));
		assertEquals("Voltage: 4200 mv", text(main, R.id.tv5));
		// The voltage text is also kept in the static Tab5.bvoltage, which is read here without
		// going through the view.
		assertEquals("4200 mv", Tab5.bvoltage);
	}

	@Test
	public void tab5NamesUnknownCodesUnknown() {
		MainActivity main = showTab(openMain().get(), 3);
		// Plug 0 and health 42 match no named constant, and no status extra is sent, so all three
		// are expected to read Unknown.
		broadcast(main, battery().putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_HEALTH, 42));
		assertEquals("Plugged: Unknown", text(main, R.id.tv2));
		assertEquals("Health: Unknown", text(main, R.id.tv3));
		assertEquals("Status: Unknown", text(main, R.id.tv4));
	}

	/**
	 * Counts the receivers registered on the application whose filters match a bare intent with
	 * this action.
	 */
	static int receivers(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
	}

	@Test
	public void tabsReleaseTheirReceivers() {
		ActivityController<MainActivity> controller = openMain();
		// Paging away and back makes tabs detach and reattach. The counts below expect one Wi-Fi
		// receiver and three battery receivers, so a reattached tab must not register twice.
		showTab(controller.get(), 2);
		showTab(controller.get(), 0);
		showTab(controller.get(), 3);
		assertEquals(1, receivers(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(3, receivers(Intent.ACTION_BATTERY_CHANGED));
		controller.pause().stop().destroy();
		assertEquals(0, receivers(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(0, receivers(Intent.ACTION_BATTERY_CHANGED));
	}
}
