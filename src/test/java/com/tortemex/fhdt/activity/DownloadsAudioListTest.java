/*
 * Seeds two downloaded audios through DownloadsTestSupport and drives AudioListActivity's edit
 * mode. Select-all followed by delete must empty LocalDataStore's downloaded audios and return the
 * screen to its non-editing state.
 */
package com.tortemex.fhdt.activity;

import static com.tortemex.fhdt.DownloadsTestSupport.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.db.LocalDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsAudioListTest {

	/**
	 * Annotated for both before and after, so each test starts from the reset state and leaves it
	 * behind for the next one.
	 */
	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
	}

	@Test
	public void selectedAudiosAreDeleted() {
		downloaded(1001);
		downloaded(1008);
		AudioListActivity activity = Robolectric.setupActivity(AudioListActivity.class);

		activity.getEditButton().performClick();
		activity.getSelectAllButton().performClick();
		activity.getDeleteButton().performClick();

		// TestWait.until polls until the success toast appears, so the store is read only after
		// the delete has reported back.
		TestWait.until(() -> "删除成功".equals(TestWait.lastToast()));
		assertTrue(LocalDataStore.getInstance().getDownloadedAudios().isEmpty());
		assertEquals("编辑", activity.getEditButton().getText().toString());
		assertEquals(View.GONE, activity.getDeleteButton().getVisibility());
	}
}
