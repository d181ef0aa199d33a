/*
 * Seeds a paused row, a downloading row and a finished download. DownloadedPagerActivity must
 * count only the two unfinished ones and open DownloadingActivity from that count. In the queue, a
 * tap starts the download service with ACTION_RESUME for a paused row or ACTION_PAUSE for a
 * downloading one. In edit mode, delete sends ACTION_DELETE with the picked rows and drops their
 * downloaded operation from LocalDataStore.
 */
package com.tortemex.fhdt.activity;

import static com.tortemex.fhdt.DownloadsTestSupport.audio;
import static com.tortemex.fhdt.DownloadsTestSupport.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.download.DownloadActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsQueueTest {

	private LocalDataStore store;

	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
		store = LocalDataStore.getInstance();
	}

	@Test
	public void theQueueShowsUnfinishedDownloadsThatArePausedResumedAndDeleted() {
		// 1003 is finished, so it must be left out of both the count below and the queue list.
		row(1001, DownloadActions.STATUS_PAUSED);
		row(1002, DownloadActions.STATUS_DOWNLOADING);
		downloaded(1003);
		// the downloads screen opens the queue from its count of unfinished downloads
		DownloadedPagerActivity downloads = Robolectric.setupActivity(DownloadedPagerActivity.class);
		TextView count = (TextView) downloads.findViewById(R.id.downloading_number);
		assertEquals("正在下载（2）", count.getText().toString());
		// The count text is itself the control that opens the queue; its started Intent is
		// replayed into DownloadingActivity.
		count.performClick();
		Intent open = shadowOf(downloads).getNextStartedActivity();
		DownloadingActivity activity = Robolectric.buildActivity(DownloadingActivity.class, open).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.downloading_list);
		assertEquals(2, list.getAdapter().getCount());

		shadowOf(list).performItemClick(0);
		assertService(activity, DownloadActions.ACTION_RESUME, 1001);
		shadowOf(list).performItemClick(1);
		assertService(activity, DownloadActions.ACTION_PAUSE, 1002);

		activity.findViewById(R.id.edit_btn).performClick();
		shadowOf(list).performItemClick(0);
		activity.findViewById(R.id.downloadmanager_rl_rl_two_delete_tv_delete).performClick();
		// Only one row was picked, so download_list holds 1 item and the list shrinks from 2 rows
		// to 1.
		Intent delete = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadActions.ACTION_DELETE, delete.getAction());
		assertEquals(1, ((List<?>) delete.getSerializableExtra("download_list")).size());
		assertFalse(store.hasAudioOperation(1001, "downloaded"));
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * Writes an unfinished download row straight into the store with the given status, unlike
	 * downloaded, whose rows the queue leaves out.
	 */
	private void row(int id, String status) {
		AudioItem audio = audio(id);
		audio.setOperationType("downloaded");
		audio.setDownLoadStatus(status);
		store.insertAudioItem(audio);
	}

	/**
	 * Takes the next started service Intent, so calls must come in the same order as the clicks
	 * that started the services.
	 */
	private static void assertService(DownloadingActivity activity, String action, int audioId) {
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(action, intent.getAction());
		assertEquals(audioId, ((AudioItem) intent.getSerializableExtra("download_audio")).getAudioId());
	}
}
