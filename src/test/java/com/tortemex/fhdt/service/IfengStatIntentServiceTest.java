package com.tortemex.fhdt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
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
	public void sentUrlIsNotKept() {
		StubServers.start();
		String url = app.getString(R.string.stat_url) + "2015-03-01%2B10%3A00%3A00%23exit%23";

		post(url);

		assertTrue(StubServers.requests.toString(), StubServers.requests.contains("stat.radio.example /stat?{record=2015-03-01+10:00:00#exit#}"));
		assertFalse(LocalDataStore.getInstance().hasStatUrl(url));
	}

	@Test
	public void failedUrlIsKeptAndSentAgainOnFlush() {
		String url = "http://stat.radio.example:1/stat?record=x"; // nothing listens on port 1

		post(url);

		assertTrue(LocalDataStore.getInstance().hasStatUrl(url));
		EventCollector.getInstance().flush();
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(url, again.getStringExtra(app.getString(R.string.intent_key_stat_url)));
	}

	private void post(String url) {
		Intent intent = new Intent(app, IfengStatIntentService.class);
		intent.putExtra(app.getString(R.string.intent_key_stat_url), url);
		Robolectric.buildIntentService(IfengStatIntentService.class, intent).create().get().onHandleIntent(intent);
	}
}
