package com.tortemex.fhdt.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.fhdt.ad.Model.AdModel;
import com.tortemex.fhdt.ad.Model.ClientInfo;
import com.tortemex.fhdt.ad.Service.AdService;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServers;

/**
 * Launch ads: the ad list fetched, its image saved and the ad cached for the next start (with the Umeng
 * events and the saved broadcast); the daily client report sent once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdServiceTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/** Runs the AdService work that CALL asks for, as the platform would. */
	static void runAdService(Application app, Runnable call) {
		call.run();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AdService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(AdService.class, intent).create().handleIntent().destroy();
	}

	@Test
	public void adIsFetchedAndCachedForTheNextStart() {
		Application app = RuntimeEnvironment.getApplication();
		int events = MobclickAgent.getEvents().size();
		runAdService(app, () -> AdHelper.getAdAsync(app, "320x480", "5.2.0", "device-1", "fmlite", true));

		AdModel ad = AdHelper.getCurrentAdModel(app);
		assertEquals("电台开放日", ad.getTitle());
		assertEquals("601", ad.getAdAction().getAdId());
		assertTrue(new File(ad.getLocalPath()).length() > 0);
		assertTrue(StubServers.requests.stream().anyMatch(r -> r.startsWith("img.radio.example /ad/601.png")));
		assertTrue(MobclickAgent.getEvents().subList(events, MobclickAgent.getEvents().size()).contains("event:Ad_request"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.tortemex.fhdt.ad.ACTION_AD_SAVED".equals(i.getAction())));
	}

	@Test
	public void clientIsReportedOnceADay() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(AdHelper.shouldReport(app));
		runAdService(app, () -> AdHelper.dailyReport(app,
				new ClientInfo("device-1", "5.2.0", "android_15", "robolectric", "320x480", "fmlite")));

		assertTrue(StubServers.requests.stream().anyMatch(r -> r.startsWith("deliver3g.example /LogReceiver/savelog")
				&& r.contains("\"uid\":\"device-1\"")));
		assertFalse(AdHelper.shouldReport(app));
	}
}
