/*
 * Sends system and app broadcasts to the app's receivers under Robolectric and checks the
 * activities, notifications and services they start. broadcast() idles the main looper after each
 * send, so the receivers have run before anything is asserted. Before each test, static alert
 * flags on BaseActivity and NewMainActivity are reset, because they outlive the activities of a
 * single test. The push tests start PushService against the push stub server and poll with
 * TestWait, since messages travel both ways asynchronously. A push test calls release() on the
 * PushNotificationHelper singleton at its end.
 */
package com.tortemex.fhdt.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.BaseActivity;
import com.tortemex.fhdt.activity.DialogActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.notification.PushNotificationHelper;
import com.tortemex.fhdt.service.DownloadIntentService;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.protocol.message.FeedbackMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.PushServer;
import stubserver.StubServers;

/**
 * App-level receivers: a network change opens its alert once; the come-back reminder after a week opens
 * StartActivity; a push message from the push server becomes the push notification (its favourite button
 * keeps the fetched item), one of type 7 on Wi-Fi downloads its start image, one with no type is shown too;
 * exit closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartReceiversTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Before
	public void noAlert() {
		// Both fields are static, so without this a value left by one test would carry into the
		// next.
		BaseActivity.networkAlertState = 0;
		NewMainActivity.ignoreNetworkChange = false;
	}

	static void broadcast(Application app, Intent intent) {
		app.sendBroadcast(intent);
		// In Robolectric, sendBroadcast only queues delivery. Idling the main looper makes the
		// receivers run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkLostOpensItsAlertOnce() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device appear offline to the connectivity receiver.
		shadowOf(cm).setActiveNetworkInfo(null);
		broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The change is sent twice to show that a second one does not start another alert while
		// the first is still pending.
		broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals("NoNetWorkAlert", alert.getStringExtra("type"));
		// The first intent was already taken, so null here proves only one activity was started.
		assertNull("one alert at a time", shadowOf(app).getNextStartedActivity());

		// Building DialogActivity from the recorded intent shows its dialog, which is then the
		// latest dialog.
		DialogActivity dialogActivity = Robolectric.buildActivity(DialogActivity.class, alert).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.net_alert_no_network), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogActivity.isFinishing());
		// Confirming the alert must finish the activity and set the shared state back to 0.
		assertEquals(0, BaseActivity.networkAlertState);
	}

	@Test
	public void reminderAfterAWeekOpensStart() {
		Application app = RuntimeEnvironment.getApplication();
		// Puts the last exit 8 days back (691,200,000 ms), more than the week the reminder waits.
		PreferenceHelper.getInstance().putLong("mLastExitTime", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("凤凰电台推送通知：", notification.extras.getString(Notification.EXTRA_TITLE));
		// getSavedIntent reads the intent wrapped in the notification's PendingIntent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("local_push", open.getStringExtra("source"));
		// After the reminder, the last exit time must have moved to within a minute of now.
		assertTrue(PreferenceHelper.getInstance().getLong("mLastExitTime") > System.currentTimeMillis() - 60000);
	}

	@Test
	public void pushMessageBecomesTheNotification() {
		Application app = RuntimeEnvironment.getApplication();
		// The OT extra carries the start order that makes PushService connect to the push server.
		Intent start = new Intent(app, PushService.class).putExtra("OT", "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
		PushServer.dropClients(); // those of earlier tests
		// mark holds the server's message count, so the wait can see when the new client's report
		// arrives.
		int mark = PushServer.received.size();
		Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		TestWait.until(() -> PushServer.received.size() > mark); // its report

		// The current time gives a message id not used by earlier tests. The client's feedback is
		// later matched on this id.
		long msgId = System.currentTimeMillis();
		PushServer.notify(msgId, 2, "com.tortemex.fhdt", "{\"feedback\":\"fb1\",\"notifyType\":\"2\","
				+ "\"content\":\"新一期财经早班车\",\"extra\":{\"itemid\":\"1001\",\"type\":\"1\",\"pushid\":\"77\","
				+ "\"newimageurl\":\"\",\"target\":\"\",\"object\":\"\"}}");

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1332 is the notification id both push tests look for.
		TestWait.until(() -> shadowOf(nm).getNotification(1332) != null);
		// The client must acknowledge the message with a FeedbackMessage carrying the same id.
		TestWait.until(() -> PushServer.received.stream().anyMatch(m -> m instanceof FeedbackMessage && ((FeedbackMessage) m).getMsgId() == msgId));
		// The received message must be rebroadcast with the app's own package set, so it stays
		// inside the app.
		assertTrue("the message stays in the app", shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED".equals(i.getAction()) && app.getPackageName().equals(i.getPackage())));
		Intent open = shadowOf(shadowOf(nm).getNotification(1332).contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("push", open.getStringExtra("source"));
		// its favourite button works once requestItemById has fetched the item
		TestWait.until(() -> {
			// The broadcast is sent again on every poll, because the item may not have been
			// fetched when the first click arrives.
			broadcast(app, new Intent("com.tortemex.fhdt.notification.fav"));
			return app.getString(R.string.fav_add_success).equals(TestWait.lastToast());
		});
		// a message of type 7 on Wi-Fi: its start image is downloaded
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network, which the type 7 message below depends on.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// msgId + 1 keeps this message distinct from the first. Its programid, 88, must reach the
		// download service.
		PushServer.notify(msgId + 1, 2, "com.tortemex.fhdt", "{\"feedback\":\"fb2\",\"notifyType\":\"2\",\"extra\":{\"type\":\"7\","
				+ "\"newimageurl\":\"http://img.radio.example/start/ad1.jpg\",\"target\":\"program\",\"object\":\"\",\"programid\":\"88\"}}");
		// Passes once DownloadIntentService has been started with program 88 taken from the
		// message.
		TestWait.until(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName()
				.equals(DownloadIntentService.class.getName()) && "88".equals(i.getStringExtra("program"))));
		PushNotificationHelper.getInstance(app).release();
	}

	@Test
	public void pushMessageWithNoTypeIsShown() {
		Application app = RuntimeEnvironment.getApplication();
		// Delivers the receive action directly, with the app package as its category, without the
		// push server. The extra has no type field.
		broadcast(app, new Intent("com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED").addCategory("com.tortemex.fhdt")
				.putExtra("MsgId", "5").putExtra("Msg", "{\"content\":\"新一期\",\"extra\":{\"itemid\":\"1001\",\"pushid\":\"78\"}}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1332));
		PushNotificationHelper.getInstance(app).release();
	}

	@Test
	public void exitBroadcastClosesTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Home has to be open for the test to see the exit finish it.
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		long before = System.currentTimeMillis();
		// The intent is explicit, so it reaches ExitBroadcastReceiver alone.
		broadcast(app, new Intent(app, ExitBroadcastReceiver.class));

		assertTrue(home.isFinishing());
		assertTrue(PreferenceHelper.getInstance().getLong("mLastExitTime") >= before);
		boolean reported = false;
		// Drains every started service until none is left. String.valueOf turns a missing extra
		// into "null", so contains never sees null. %23 is the URL encoding of '#'.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			String url = String.valueOf(service.getStringExtra(app.getString(R.string.intent_key_stat_url)));
			reported |= url.contains("%23exit%23");
		}
		assertTrue("the exit is reported", reported);
	}
}
