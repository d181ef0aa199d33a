/*
 * Calls DownloadIntentService's handler directly, twice, with the extras a type 7 push would
 * carry. It checks that the served image is saved byte for byte as startpage.jpg, and that its url
 * and program are stored in preferences. Counting server requests after each call shows that the
 * second call with the same url fetches nothing.
 */
package com.tortemex.fhdt.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tortemex.fhdt.util.FileUtils;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubserver.Data;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DownloadsIntentServiceTest {

	@Test
	public void savesTheStartPageImageThatAPushNames() throws Exception {
		// Started inside the test because the class has no @BeforeClass.
		StubServers.start();
		String url = "http://img.radio.example/start/ad1.jpg";

		push(url);
		int fetched = fetches();
		push(url); // the same image again: nothing to fetch

		byte[] served = Files.readAllBytes(Data.file("files/img.radio.example/start/ad1.jpg").toPath());
		File saved = new File(FileUtils.ROOT_PATH + FileUtils.APP_DIR + "startpage.jpg");
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		assertEquals(url, PreferenceHelper.getInstance().getString("last_start_ad_url"));
		assertEquals("88", PreferenceHelper.getInstance().getString("last_start_ad_program"));
		// The first call must have made exactly one request, and the repeat must not add another.
		assertEquals(1, fetched);
		assertEquals(1, fetches());
	}

	private static int fetches() {
		synchronized (StubServers.requests) {
			// Server threads append to the shared request log, so it is read under its lock. Each
			// entry is the host, a space, then the path.
			return Collections.frequency(StubServers.requests, "img.radio.example /start/ad1.jpg");
		}
	}

	/** What IpushReceiver starts for a push of type 7 on Wi-Fi. */
	private void push(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadIntentService.class);
		intent.putExtra("url", url);
		intent.putExtra("target", "program");
		intent.putExtra("program", "88");
		intent.putExtra("adid", "5");
		// onHandleIntent runs on the calling thread, so the download has finished when push
		// returns.
		Robolectric.buildIntentService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
	}
}
