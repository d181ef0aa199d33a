package com.tortemex.ipush.client.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tortemex.ipush.client.event.MessageEvent;
import com.tortemex.ipush.protocol.message.NotifyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the push client runs without the app's own Application
public class PushClientThreadTest {

	@Test
	public void notificationMessageIsBroadcastAndShownOnce() {
		Application app = RuntimeEnvironment.getApplication();
		PushService service = Robolectric.buildService(PushService.class).create().get();
		NotifyMessage notify = new NotifyMessage();
		notify.setMsgId(5);
		notify.setType((byte) 1);
		notify.setContent("fmlite");
		notify.setSessionId("{\"feedback\":\"fb\",\"notifyType\":\"1\",\"title\":\"T\",\"content\":\"C\"}");

		new PushClientThread(service).onEvent(new MessageEvent(notify, null));
		// the same msgId again is not newer than the stored one
		new PushClientThread(service).onEvent(new MessageEvent(notify, null));

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent received = sent.get(0);
		assertEquals("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED", received.getAction());
		assertEquals("fmlite", received.getCategories().iterator().next());
		assertEquals("5", received.getStringExtra("MsgId"));
		assertEquals(notify.getSessionId(), received.getStringExtra("Msg"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}
}
