/*
 * Tests launch ads and the SDK's exposure hits. AdHelper calls start AdService, and runAdService
 * runs that service synchronously, so its results can be checked straight away: the cached ad
 * model, the downloaded image file, Umeng events, broadcasts and stub requests. The exposure test
 * uses IFAdvertAgent directly and advances the main looper one second at a time until the last of
 * its 12 URLs has been requested.
 */
package com.tortemex.fhdt.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.ad.Model.AdModel;
import com.tortemex.fhdt.ad.Model.ClientInfo;
import com.tortemex.fhdt.ad.Service.AdService;
import com.tortemex.ifadvertsdk.IFAdvertAgent;
import com.tortemex.params.IFAdvertParam;
import com.tortemex.params.IFInitParam;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServers;

/**
 * Launch ads: the ad list fetched, its image saved and the ad cached for the next start (with the Umeng
 * events and the saved broadcast), and not fetched again for the same ad; the daily client report sent once
 * a day; exposure hits each sent once, more than nine with the pause between.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAdServiceTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/** Runs the AdService work that CALL asks for, as the platform would. */
	static void runAdService(Application app, Runnable call) {
		// The call must start AdService. Its intent is then run through create, handleIntent and
		// destroy on the test thread, so the work is finished when this method returns.
		call.run();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AdService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(AdService.class, intent).create().handleIntent().destroy();
	}

	@Test
	public void adIsFetchedAndCachedForTheNextStart() {
		Application app = RuntimeEnvironment.getApplication();
		// Only the events logged after this count are checked below.
		int events = MobclickAgent.getEvents().size();
		runAdService(app, () -> AdHelper.getAdAsync(app, "320x480", "5.2.0", "device-1", "fmlite", true));

		AdModel ad = AdHelper.getCurrentAdModel(app);
		assertEquals("电台开放日", ad.getTitle());
		assertEquals("601", ad.getAdAction().getAdId());
		// The saved ad points at an image file on disk that is not empty.
		assertTrue(new File(ad.getLocalPath()).length() > 0);
		assertTrue(StubServers.requests.stream().anyMatch(r -> r.startsWith("img.radio.example /ad/601.png")));
		assertTrue(MobclickAgent.getEvents().subList(events, MobclickAgent.getEvents().size()).contains("event:Ad_request"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.tortemex.fhdt.ad.ACTION_AD_SAVED".equals(i.getAction())));

		// A second run with the same ad must not download its image again, so the image request
		// count stays the same.
		long images = StubServers.requests.stream().filter(r -> r.startsWith("img.radio.example /ad/601.png")).count();
		runAdService(app, () -> AdHelper.getAdAsync(app, "320x480", "5.2.0", "device-1", "fmlite", true));
		assertEquals("the same ad is not fetched again", images,
				StubServers.requests.stream().filter(r -> r.startsWith("img.radio.example /ad/601.png")).count());
	}

	@Test
	public void clientIsReportedOnceADay() {
		Application app = RuntimeEnvironment.getApplication();
		// The report is due before the first run and not due after it, on the same day.
		assertTrue(AdHelper.shouldReport(app));
		runAdService(app, () -> AdHelper.dailyReport(app,
				new ClientInfo("device-1", "5.2.0", "android_15", "robolectric", "320x480", "fmlite")));

		// The report request must carry the device id in its JSON uid field.
		assertTrue(StubServers.requests.stream().anyMatch(r -> r.startsWith("deliver3g.example /LogReceiver/savelog")
				&& r.contains("\"uid\":\"device-1\"")));
		assertFalse(AdHelper.shouldReport(app));
	}

	@Test
	public void moreThanNineExposuresAreEachSentOnce() {
		Application app = RuntimeEnvironment.getApplication();
		IFAdvertAgent agent = new IFAdvertAgent();
		agent.setInitParam(new IFInitParam(), app);
		IFAdvertParam param = new IFAdvertParam();
		param.setAdid("602");
		List<String> urls = new ArrayList<String>();
		// Twelve URLs, which is more than the ten the SDK sends before pausing.
		for (int i = 0; i < 12; i++) {
			urls.add("http://ifengad.3g.tortemex.com/ad/602/" + i);
		}
		param.setUrlList(urls);
		agent.sendAdvertReq(app, param);

		// ten are sent, then after a pause of ten seconds the rest
		TestWait.until(() -> {
			// Each poll advances the looper clock by one second, so the ten-second pause passes
			// within a bounded number of polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return exposures(11) > 0;
		});
		// Every exposure URL must have been requested exactly once, with no repeats across the
		// pause.
		for (int i = 0; i < 12; i++) {
			assertEquals("exposure " + i, 1, exposures(i));
		}
	}

	private static int exposures(int i) {
		// Locks the shared request list while counting, so requests added during the count do not
		// break it.
		synchronized (StubServers.requests) {
			return Collections.frequency(StubServers.requests, "ifengad.3g.tortemex.com /ad/602/" + i);
		}
	}
}
