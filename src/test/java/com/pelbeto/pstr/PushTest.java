/*
 * Robolectric tests of push registration, messages and permission prompts. With the phone-state
 * permission and a device id, opening the main screen starts the app's GCM service, and handling
 * it posts the registration to the local server. Without the permission or a network nothing
 * starts. handle runs the service on an intent at once, which also shows incoming messages turning
 * into notifications. Rationale dialogs are checked to open this app's details page in settings.
 */
package com.pelbeto.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calvetec.saver.innestle.GCMIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.Backend;

public class PushTest extends AppTest {

	/**
	 * JUnit builds a new instance for each test, so this reads the application Robolectric set up
	 * for that test.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** Runs the app's GCM service on an intent, as the system would. */
	static void handle(Intent intent) {
		// create and then handleIntent call onHandleIntent directly on the calling thread, without
		// the service's worker thread.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	@Test
	public void registrationReachesTheBackendAndRemovalToo() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The device id set here is expected back in the email field of the registration.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		openMain();
		// Robolectric only records started services, and handle runs this one. It reaches
		// onRegistered only if it carries the REGISTRATION action and a registration_id extra,
		// which the next lines rely on.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals("com.calvetec.saver.innestle.GCMIntentService", registration.getComponent().getClassName());
		handle(registration);
		String regId = registration.getStringExtra("registration_id");
		// The server records each POST in arrival order, so index 0 is this registration and index
		// 1 the removal below.
		Map<String, String> registered = Backend.registrations.get(0);
		assertEquals("Battery Saver(VE)", registered.get("name"));
		assertEquals("356938035643809", registered.get("email"));
		assertEquals(regId, registered.get("regId"));

		// An intent with unregistered and no registration_id takes the onUnregistered branch,
		// which is expected to post unregister=1 with the same id.
		handle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", regId));
		assertEquals("1", Backend.registrations.get(1).get("unregister"));
		assertEquals(regId, Backend.registrations.get(1).get("regId"));
	}

	static void assertRequested(Activity activity, String permission, int requestCode) {
		// Only the last request is checked, and only its first permission.
		assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void withoutThePermissionItIsRequestedAndNothingRegisters() {
		assertRequested(openMain().get(), Manifest.permission.READ_PHONE_STATE, 100);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void offlineNothingRegisters() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openMain();
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Clicks SETTINGS on the rationale dialog and checks that this app's details page opens. */
	static void settingsOpensTheDetailsPage(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This is read from the application's shadow because the dialog may start the page from a
		// context other than the activity; FLAG_ACTIVITY_NEW_TASK is what lets a non-activity
		// context start it.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
		// ACTION_APPLICATION_DETAILS_SETTINGS reads its target as package: followed by the package
		// name.
		assertEquals("package:com.calvetec.saver.innestle", opened.getDataString());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void phoneRationaleSettingsOpensTheDetailsPage() {
		// Forcing the rationale flag sends the permission helper down its rationale path, and the
		// title of that dialog is checked below.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		openMain();
		settingsOpensTheDetailsPage("Access Phone");
	}

	@Test
	public void messageShowsAsANotification() {
		// The RECEIVE action goes to onMessage. The text travels in the price extra and is
		// expected back both in a broadcast's message extra and as the notification text.
		handle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", "Saver 2.0 is out"));
		assertEquals("Saver 2.0 is out", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("message"));
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Battery Saver(VE)", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Saver 2.0 is out", notification.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification is expected to open the launcher activity, read here from the
		// pending intent's saved intent.
		assertEquals(StartSplash.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void storagePermissionIsRequestedWithCode100() {
		StartSplash splash = launch();
		MarshmallowPermission.readExternalStoragePermission(splash, splash);
		// Storage uses request code 100, the same as phone state, while location below uses 110.
		assertRequested(splash, Manifest.permission.READ_EXTERNAL_STORAGE, 100);
	}

	@Test
	public void locationPermissionIsRequestedWithCode110() {
		StartSplash splash = launch();
		MarshmallowPermission.readLocationPermission(splash, splash);
		assertRequested(splash, Manifest.permission.ACCESS_FINE_LOCATION, 110);
	}

	@Test
	public void locationRationaleSettingsOpensTheDetailsPage() {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		StartSplash splash = launch();
		MarshmallowPermission.readLocationPermission(splash, splash);
		// The title is compared exactly as the dialog spells it.
		settingsOpensTheDetailsPage("Access Loacation");
	}
}
