/*
 * Starts DownloadService with the intents the app's screens send. Results are read from
 * LocalDataStore rows found by audio id and "downloaded", from the server's request log and from
 * recorded broadcasts. Before each test the store is reset, 64 MiB of free space is reported, and
 * the current request-log size is kept, so requested() sees only this test's requests. The service
 * controller is kept in a field so @After can destroy it. Downloads finish asynchronously, so
 * status changes are polled with TestWait.
 */
package com.tortemex.fhdt.service;

import static com.tortemex.fhdt.DownloadsTestSupport.audio;
import static com.tortemex.fhdt.DownloadsTestSupport.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DownloadsServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private LocalDataStore store;
	private ServiceController<DownloadService> service;
	private int requests;

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Before
	public void storage() {
		DownloadsTestSupport.reset();
		store = LocalDataStore.getInstance();
		// 64 << 20 is 67,108,864 bytes.
		DownloadsTestSupport.freeSpace(64 << 20);
		requests = StubServers.requests.size();
	}

	@After
	public void stop() {
		// service stays null if a test fails before starting it.
		if (service != null) {
			service.destroy();
		}
		DownloadsTestSupport.reset();
	}

	@Test
	public void downloadsOneAudioIntoTheDownloadFolder() {
		// what the download branches of the player, program, subject and search screens do
		AudioItem audio = audio(1001);
		// Matches what the screens do before ACTION_DOWNLOAD: the row is inserted as waiting, with
		// operation type "downloaded".
		audio.setDownLoadStatus(DownloadActions.STATUS_WAITING);
		audio.setOperationType("downloaded");
		store.insertAudioItem(audio);
		start(DownloadActions.ACTION_DOWNLOAD, audio);

		TestWait.until(() -> DownloadActions.STATUS_COMPLETED.equals(status(1001)));
		assertTrue(requested().contains("media.radio.example /audio/1001.mp3"));
		// The saved file must be 2085 bytes long.
		assertEquals(2085, new File(DownloadPathUtil.getDownloadFilePath("1001.mp3")).length());
		// The finished row must now be counted under program 101.
		assertEquals(1, store.queryAudiosByProgram(false, 101).size());
		assertTrue(broadcasts().contains("downloaded_num"));
	}

	@Test
	public void withoutStorageNothingIsQueued() {
		// the chosen folder is on a card that is no longer there
		PreferenceHelper.getInstance().putString(DownloadPathUtil.PATH_KEY, "/proc/sdcard1/download");

		start(DownloadActions.ACTION_ADD, audio(1001));

		assertEquals(app.getString(R.string.no_sdcard), TestWait.lastToast());
		// A null status means no row was ever created for 1001.
		assertNull(status(1001));
	}

	@Test
	public void anAudioAlreadyDownloadedIsNotQueuedTwice() {
		downloaded(1001);

		// An ArrayList is used because the extra must be Serializable. start() files a
		// non-AudioItem extra under download_list.
		start(DownloadActions.ACTION_ADD, new ArrayList<AudioItem>(Arrays.asList(audio(1001), audio(1002))));

		TestWait.until(() -> DownloadActions.STATUS_COMPLETED.equals(status(1002)));
		assertTrue(requested().contains("media.radio.example /audio/1002.mp3"));
		assertFalse(requested().contains("media.radio.example /audio/1001.mp3"));
		// Two rows count as downloaded: the one marked beforehand and 1002.
		assertEquals(2, store.getDownloadedAudios().size());
	}

	@Test
	public void aFailedDownloadLeavesItsRowUnfinished() {
		start(DownloadActions.ACTION_ADD, audio(1004)); // the stand-in has no file for 1004

		// 1004 cannot be fetched, so its row ends as failed and stays among the non-downloaded
		// ones.
		TestWait.until(() -> DownloadActions.STATUS_FAILED.equals(status(1004)));
		assertEquals(1, store.countNonDownloadedAudios());
		assertTrue(store.getDownloadedAudios().isEmpty());
	}

	@Test
	public void networkChangeStopsTheQueueAndResumeFinishesIt() {
		AudioItem audio = audio(1002);
		service = Robolectric.buildService(DownloadService.class).create();
		// The task goes straight onto the downloader's queue, without a start command.
		service.get().downloader.addTask(audio); // queued, not yet started
		command(new Intent(app, DownloadService.class).setAction(DownloadActions.ACTION_NETWORK_CHANGED));
		assertEquals(DownloadActions.STATUS_PAUSED, status(1002));

		command(new Intent(app, DownloadService.class).setAction(DownloadActions.ACTION_RESUME)
				.putExtra("download_audio", store.findAudioItem(1002, "downloaded")));

		TestWait.until(() -> DownloadActions.STATUS_COMPLETED.equals(status(1002)));
	}

	private void start(String action, Serializable extra) {
		Intent intent = new Intent(app, DownloadService.class).setAction(action);
		intent.putExtra(extra instanceof AudioItem ? "download_audio" : "download_list", extra);
		// create() followed by one startCommand with start id 1, the same sequence Android uses to
		// deliver the first start.
		service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	private void command(Intent intent) {
		// withIntent swaps the controller's intent, so the command reaches the service instance
		// already created.
		service.withIntent(intent).startCommand(0, 1);
	}

	/** What the stand-in received during this test. */
	private ArrayList<String> requested() {
		synchronized (StubServers.requests) {
			// Copies this test's part of the log under the lock, so later appends cannot change
			// the returned list.
			return new ArrayList<String>(StubServers.requests.subList(requests, StubServers.requests.size()));
		}
	}

	private String status(int audioId) {
		// Gives null when no "downloaded" row exists for the id.
		AudioItem row = store.findAudioItem(audioId, "downloaded");
		return row == null ? null : row.getDownLoadStatus();
	}

	private ArrayList<String> broadcasts() {
		ArrayList<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}
}
