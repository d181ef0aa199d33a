/*
 * Posts stat urls by calling IfengStatIntentService's handler directly. A url the server accepts
 * is sent and not kept. A url that cannot be reached is kept in LocalDataStore, and
 * EventCollector.flush starts the service again with it. The first test takes its url from the
 * service a reminder broadcast starts.
 */
package com.tortemex.fhdt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.receiver.RemindBroadcastReceiver;
import com.tortemex.fhdt.stat.EventCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class IfengStatIntentServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void reminderRecordReachesTheStatsHost() {
		StubServers.start();
		app.sendBroadcast(new Intent(app, RemindBroadcastReceiver.class)); // its record goes through AdReporter
		// The idle runs the receiver. The next started service then carries the stat url it built.
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf(app).getNextStartedService().getStringExtra(app.getString(R.string.intent_key_stat_url));

		post(url);

		// Matches a request with a timestamp, the #remind# tag, three key=value pairs each ending
		// in $, and a fourth pair before the closing brace.
		String record = "stat.radio.example /stat\\?\\{record=\\d{4}-\\d\\d-\\d\\d\\+\\d\\d:\\d\\d:\\d\\d#remind#(\\w+=[^$]*\\$){3}\\w+=[^$]*}";
		assertTrue(StubServers.requests.toString(), StubServers.requests.stream().anyMatch(r -> r.matches(record)));
		// A url that was sent must not stay in the store.
		assertFalse(LocalDataStore.getInstance().hasStatUrl(url));
	}

	@Test
	public void failedUrlIsKeptAndSentAgainOnFlush() {
		String url = "http://stat.radio.example:1/stat?record=x"; // nothing listens on port 1

		post(url);

		// A failed send must leave the url in the store.
		assertTrue(LocalDataStore.getInstance().hasStatUrl(url));
		EventCollector.getInstance().flush();
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(url, again.getStringExtra(app.getString(R.string.intent_key_stat_url)));
	}

	private void post(String url) {
		Intent intent = new Intent(app, IfengStatIntentService.class);
		intent.putExtra(app.getString(R.string.intent_key_stat_url), url);
		// onHandleIntent runs synchronously, so the send has finished when post returns.
		Robolectric.buildIntentService(IfengStatIntentService.class, intent).create().get().onHandleIntent(intent);
	}
}
