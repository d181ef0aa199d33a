package com.tortemex.ipush.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.service.IfengStatIntentService;
import com.tortemex.ipush.client.PushManager;
import com.tortemex.ipush.client.util.PushPrefs;
import com.tortemex.ipush.protocol.message.FeedbackMessage;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.ReportMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.PushServer;
import stubserver.StubServers;

/**
 * The push client as the app starts it: it connects to push-server.example (found through the hosts file),
 * reports the device and keeps the heartbeat on its alarm; a stored notification is acknowledged, shown,
 * reported, and its tap opens the app with the "opened" feedback; the alarm's and the tap's EventService stop
 * once their connection has run; the broadcasts stay in the app. Rules: a frame whose msgId is not newer
 * is not shown twice; frames cut anywhere are each read once; a connection closed in the middle of a frame is
 * given up, and a broken one made again on the next alarm; a notify after push is turned off stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<PushService> controller;
	/** How many frames the server had before this test's client connected. */
	private int mark;

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Before
	public void onlyThisClient() {
		// The push server keeps clients across tests, so notifications would also reach older
		// clients.
		PushServer.dropClients(); // those of earlier tests
	}

	@After
	public void stop() {
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void appStartConnectsReportsAndKeepsTheHeartbeat() throws Exception {
		// Starting the app sends the PushService order that connect() picks up.
		Robolectric.buildActivity(StartActivity.class).setup();
		ReportMessage report = (ReportMessage) connect();

		SharedPreferences prefs = app.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		assertEquals(prefs.getString("PUSH_DEVICE_ID", null), report.getAppId());
		assertEquals(app.getPackageName(), report.getReports().get(0).getName());
		assertEquals("1", new JSONObject(report.getSessionId()).getString("FirstRun"));
		// The address resolved from the hosts file is cached under cachedIp2.
		assertEquals(InetAddress.getByName("push-server.example").getHostAddress(), prefs.getString("cachedIp2", null));

		// Mark taken before the alarm so only its heartbeat is counted.
		int beat = PushServer.received.size();
		EventService event = alarm();
		assertFalse("it waits for its connection", shadowOf(event).isStoppedBySelf());
		// One kind-3 message, the flag back to 0, and the event service then stops itself.
		TestWait.until(() -> received(beat, 3).size() == 1 && PushPrefs.getHeartBeatFlag(app) == 0 && shadowOf(event).isStoppedBySelf());
	}

	@Test
	public void notificationIsAcknowledgedShownAndOpened() {
		PushManager.start(app);
		connect();
		PushServer.notify(41, 1, "com.tortemex.fhdt", "{\"feedback\":\"fb41\",\"notifyType\":\"1\",\"title\":\"早间新闻\","
				+ "\"content\":\"新一期上线\",\"extra\":{\"pushid\":\"88\"}}");

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Type-0 feedback acknowledges receipt; the notification must be shown once.
		TestWait.until(() -> shadowOf(nm).getAllNotifications().size() == 1 && feedbacks(41, 0) == 1);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("早间新闻", shown.extras.getString(Notification.EXTRA_TITLE));
		// Percent-encoded "#pushaccess#pushid=88".
		assertTrue(statUrls().contains("%23pushaccess%23pushid%3D88"));

		Intent order = shadowOf(shown.contentIntent).getSavedIntent();
		EventService tap = Robolectric.buildService(EventService.class, order).create().get();
		tap.onStartCommand(order, 0, 1); // not the controller's, which runs the main looper (its connection) at once
		assertFalse("it waits for its connection", shadowOf(tap).isStoppedBySelf());
		// The tap sends type-1 feedback before the event service stops.
		TestWait.until(() -> feedbacks(41, 1) == 1 && shadowOf(tap).isStoppedBySelf());
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("push", open.getStringExtra("source"));
		assertEquals("41", open.getBundleExtra("message").getString("MsgId"));
		assertTrue(statUrls().contains("%23openpush%23pushid%3D88"));
		// Every push broadcast must name the app's package, so it does not leave the app.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().filter(i -> String.valueOf(i.getAction()).startsWith("com.tortemex.ipush.intent."))
				.allMatch(i -> app.getPackageName().equals(i.getPackage())));
	}

	@Test
	public void frameNotNewerThanTheStoredOneIsNotShownTwice() {
		PushManager.start(app);
		connect();
		String payload = "{\"feedback\":\"fb\",\"notifyType\":\"1\",\"title\":\"T\",\"content\":\"C\"}";
		// The second 7 and the 6 are not newer than the stored id; only 7 and 8 are shown.
		for (long msgId : new long[] { 7, 7, 6, 8 }) {
			PushServer.notify(msgId, 1, "com.tortemex.fhdt", payload);
		}

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestWait.until(() -> feedbacks(8, 0) == 1 && shadowOf(nm).getAllNotifications().size() >= 2);
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, feedbacks(7, 0));
		assertEquals(0, feedbacks(6, 0));
	}

	@Test
	public void framesCutAnywhereAreEachShownOnce() {
		PushManager.start(app);
		connect();
		String payload = "{\"feedback\":\"fb\",\"notifyType\":\"1\",\"title\":\"T\",\"content\":\"C\"}";
		byte[] first = PushServer.frame(51, 1, "com.tortemex.fhdt", payload);
		// Both frames differ only in msgId and have the same length, which this copy relies on.
		byte[] stream = Arrays.copyOf(first, 2 * first.length);
		System.arraycopy(PushServer.frame(52, 1, "com.tortemex.fhdt", payload), 0, stream, first.length, first.length);
		// two bytes; the rest of the first frame with three bytes of the second; the rest of the second
		PushServer.sendInPieces(stream, 2, first.length + 3);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// each is acknowledged before it is shown
		TestWait.until(() -> feedbacks(51, 0) == 1 && feedbacks(52, 0) == 1 && shadowOf(nm).getAllNotifications().size() >= 2);
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void connectionClosedInTheMiddleOfAFrameIsGivenUp() throws Exception {
		PushManager.start(app);
		connect();
		PushService service = controller.get();
		// Only the first 10 bytes of a frame, so the client is left in the middle of it.
		PushServer.sendInPieces(Arrays.copyOf(PushServer.frame(61, 1, "com.tortemex.fhdt", "{}"), 10));
		// Lets the client read the partial bytes before the server goes away.
		Thread.sleep(300); // read before the server goes away
		PushServer.dropClients();
		// A connection that is given up clears worker and leaves the state paused.
		TestWait.until(() -> service.worker == null);
		assertEquals(PushState.paused, service.state);
	}

	@Test
	public void notifyAfterPushIsTurnedOffStopsTheService() {
		PushManager.start(app);
		connect();
		// Turned off before the notify arrives, so that notify must not be acknowledged.
		PushManager.stop(app);
		PushServer.notify(71, 1, "com.tortemex.fhdt", "{\"feedback\":\"fb\",\"notifyType\":\"1\"}");
		TestWait.until(() -> shadowOf(controller.get()).isStoppedBySelf());
		assertEquals(0, feedbacks(71, 0));
	}

	@Test
	public void brokenConnectionIsMadeAgainOnTheNextAlarm() {
		PushManager.start(app);
		connect();
		PushService service = controller.get();
		PushServer.dropClients();
		TestWait.until(() -> service.worker == null);
		assertEquals(PushState.paused, service.state);

		// Mark taken before the alarm; reconnecting must send one new report from one client.
		int again = PushServer.received.size();
		alarm();
		TestWait.until(() -> received(again, 1).size() == 1 && PushServer.clientCount() == 1);
		assertEquals(PushState.running, service.state);
	}

	/** Starts PushService with the order the app gave, and waits for its report. */
	private Message connect() {
		// Only messages after this mark belong to this test's client.
		mark = PushServer.received.size();
		Intent start = shadowOf(app).getNextStartedService();
		// Other services started by the app are skipped.
		while (!PushService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(app).getNextStartedService();
		}
		controller = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		// Binds go to this controller's service instead of a new one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), controller.get().onBind(start));
		TestWait.until(() -> received(mark, 1).size() == 1);
		return received(mark, 1).get(0);
	}

	/** Runs the EventService order of the alarm PushService set; gives back that EventService. */
	private EventService alarm() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent order = shadowOf(alarm.operation).getSavedIntent();
			if (EventService.class.getName().equals(order.getComponent().getClassName())) {
				// The heartbeat alarm repeats every 2 minutes.
				assertEquals(2 * 60 * 1000L, alarm.interval);
				EventService event = Robolectric.buildService(EventService.class, order).create().get();
				event.onStartCommand(order, 0, 1); // not the controller's, which runs the main looper (its connection) at once
				return event;
			}
		}
		// Null when no EventService alarm is set.
		return null;
	}

	private static List<Message> received(int from, int kind) {
		List<Message> found = new ArrayList<Message>();
		// Server threads append to this list while it is read.
		synchronized (PushServer.received) {
			for (Message message : PushServer.received.subList(from, PushServer.received.size())) {
				// Kind 1 is the report, 2 the feedback.
				if (message.getKind() == kind) {
					found.add(message);
				}
			}
		}
		return found;
	}

	private int feedbacks(long msgId, int type) {
		int count = 0;
		for (Message message : received(mark, 2)) {
			FeedbackMessage feedback = (FeedbackMessage) message;
			// Type 0 acknowledges receipt; type 1 is sent when the notification is opened.
			count += feedback.getMsgId() == msgId && feedback.getType() == type ? 1 : 0;
		}
		return count;
	}

	/** The stat URLs handed to IfengStatIntentService. */
	private String statUrls() {
		StringBuilder urls = new StringBuilder();
		// Drains the started-service queue, so a later call sees only services started after this
		// one.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if (IfengStatIntentService.class.getName().equals(started.getComponent().getClassName())) {
				urls.append(started.getStringExtra(app.getString(R.string.intent_key_stat_url))).append('\n');
			}
		}
		return urls.toString();
	}
}
