/*
 * Seeds listen history through played, the same way playback records it, then drives
 * HistoryActivity. A tap must start the player on the tapped audio with source "listen_history".
 * Select-all plus delete must clear both the store and the list. Select-all after a manual pick
 * must count each row once.
 */
package com.tortemex.fhdt.activity;

import static com.tortemex.fhdt.DownloadsTestSupport.audio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsHistoryTest {

	private LocalDataStore store;

	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
		// store is fetched again after the reset, so each test works with the instance that is
		// current at that point.
		store = LocalDataStore.getInstance();
	}

	@Test
	public void historyIsPlayedAndDeleted() throws Exception {
		// The 2 ms sleep separates the two history records; the test expects the later one, 1004,
		// to be row 0.
		played(1001);
		Thread.sleep(2);
		played(1004);
		HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.history_list);
		assertEquals(2, list.getAdapter().getCount());

		shadowOf(list).performItemClick(0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("listen_history", play.getStringExtra("source"));
		// Row 0 carries 1004, the audio played last, so the history is shown newest first and its
		// list goes to the player.
		assertEquals(1004, ((AudioItem) ((List<?>) play.getSerializableExtra("play_list")).get(0)).getAudioId());

		activity.getEditButton().performClick();
		activity.selectAllButton().performClick();
		activity.findViewById(R.id.rightTv).performClick();

		TestWait.until(() -> "删除成功".equals(TestWait.lastToast()));
		assertTrue(store.getListenHistory().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void selectAllAfterPickingOneCountsEachItemOnce() throws Exception {
		played(1001);
		Thread.sleep(2);
		played(1004);
		HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.history_list);
		activity.getEditButton().performClick();
		shadowOf(list).performItemClick(0);
		activity.selectAllButton().performClick();
		assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.rightTv)).getText().toString());
	}

	/** As the player service records a played audio. */
	private void played(int id) {
		AudioItem audio = audio(id);
		// The played operation type is set before insertAudioItem stores the row;
		// recordListenHistory then adds the history entry for the same audio.
		audio.setOperationType("played");
		store.insertAudioItem(audio);
		store.recordListenHistory(audio);
	}
}
