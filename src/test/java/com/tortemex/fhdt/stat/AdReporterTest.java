package com.tortemex.fhdt.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.service.IfengStatIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

	@Test
	public void adRecordIsSentToTheStatHost() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("adid", "3");

		AdReporter.reportAd(params);

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(IfengStatIntentService.class.getName(), started.getComponent().getClassName());
		String url = started.getStringExtra(app.getString(R.string.intent_key_stat_url));
		String host = app.getString(R.string.stat_url);
		assertTrue(url, url.startsWith(host));
		String record = URLDecoder.decode(url.substring(host.length()), "UTF-8");
		assertTrue(record, record.matches("\\d{4}-\\d{2}-\\d{2}\\+\\d{2}:\\d{2}:\\d{2}#ad#adid=3"));
	}
}
