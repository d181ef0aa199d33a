/*
 * Drives ConfigureActivity, the settings screen, as ActivityLauncher.openConfigure starts it, and
 * checks each row through Robolectric shadows. open builds a host activity, takes the intent the
 * launcher started from the host and builds the settings activity from it. opened clicks a row and
 * reports what that click started. The cache test fills a file in the cache dir and confirms the
 * dialog, then waits for the file and the size label. The version test waits for the update
 * dialog. The push row toggles the push service state.
 */
package com.tortemex.fhdt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.ConfigureActivity;
import com.tortemex.fhdt.activity.ExitTimerActivity;
import com.tortemex.fhdt.activity.StorageConfigureActivity;
import com.tortemex.fhdt.activity.SystemNotificationActivity;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.ipush.client.PushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServers;

/**
 * Settings: the cache cleared after its confirmation; the version check offers the newer release for
 * download; each other row opens its screen, and push notifications are turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountConfigureTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	static ConfigureActivity open() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openConfigure(host);
		return Robolectric.buildActivity(ConfigureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	static String opened(Activity activity, int row) {
		activity.findViewById(row).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Explicit intents report their class name and implicit ones report their data URI, so
		// both kinds compare as a single string.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void cacheClearedAfterConfirmation() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The host and ConfigureActivity share the application, so this 4096-byte file lies in the
		// same cache dir the clear action empties.
		final File cached = new File(host.getCacheDir(), "image.cache");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[4096]);
		out.close();
		ConfigureActivity activity = open();
		activity.findViewById(R.id.configure_rl_clear_cache).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除缓存吗？", shadowOf(confirm).getMessage().toString());
		// Showing the confirmation deletes nothing; only the positive button clears.
		assertTrue(cached.exists());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The result is waited for rather than asserted at once: first the file disappears, then
		// the size label reads 0.00GB.
		TestWait.until(() -> !cached.exists());
		TestWait.until(() -> "0.00GB".equals(((TextView) activity.findViewById(R.id.configure_tv_clear_cache)).getText().toString()));
	}

	@Test
	public void newerVersionOfferedForDownload() {
		ConfigureActivity activity = open();
		activity.findViewById(R.id.configure_rl_check_edition_information).performClick();
		// The latest dialog may be null or a different one until the check's answer arrives, so
		// the wait also matches the new-version title.
		TestWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offered 5.3.0 appears in the message, and the request log shows the versioncheck
		// call was made.
		assertTrue(shadowOf(offer).getMessage().toString().contains("5.3.0"));
		assertTrue(StubServers.requests.toString().contains("versioncheck.html?"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the button runs before the started intent is
		// read; the download page is opened as a URI.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("http://fm-app.example/index.php/index/AppDownPage?s=androidlite",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void eachRowOpensItsScreen() {
		ConfigureActivity activity = open();
		// Two rows open app screens. The other three open implicit intents for a web page, a store
		// listing and a mail address.
		assertEquals(ExitTimerActivity.class.getName(), opened(activity, R.id.configure_rl_ding_shi_tui_chu));
		assertEquals(StorageConfigureActivity.class.getName(), opened(activity, R.id.configure_rl_storage_configure));
		assertEquals("http://radio-app.example/m/softList_android.html", opened(activity, R.id.configure_rl_mor_app));
		assertEquals("market://details?id=com.tortemex.fmlite", opened(activity, R.id.configure_rl_mark_to_us));
		assertEquals("mailto:feedback@radio.example", opened(activity, R.id.configure_rl_suggestion_feedback));

		activity.findViewById(R.id.configure_rl_push_configure).performClick();
		Intent push = shadowOf(activity).getNextStartedActivity();
		assertEquals(SystemNotificationActivity.class.getName(), push.getComponent().getClassName());
		SystemNotificationActivity notification = Robolectric.buildActivity(SystemNotificationActivity.class, push).setup().get();
		CheckBox receive = (CheckBox) notification.findViewById(R.id.notification_switch);
		// The switch starts checked with the state reading running. One click unchecks it and the
		// state reads stopped.
		assertTrue(receive.isChecked());
		assertEquals("PUSHSERVICE_STATE_RUNNING", PushManager.getState(notification)); // push never started
		receive.performClick();
		assertFalse(receive.isChecked());
		assertEquals("PUSHSERVICE_STATE_STOPPED", PushManager.getState(notification));
	}
}
