/*
 * Opens SubjectDetailActivity for subject 1 and feeds its handler the message that queues one
 * audio for download. It checks two refusals. With too little free space, the activity shows
 * space_not_enough and records nothing. With an audio already downloaded, it shows audio_existed.
 * In both cases no service is started.
 */
package com.tortemex.fhdt.activity;

import static com.tortemex.fhdt.DownloadsTestSupport.audio;
import static com.tortemex.fhdt.DownloadsTestSupport.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/**
 * The checks before one audio is queued (a subject's audio, downloaded from its long-press menu).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsRulesTest {

	@BeforeClass
	public static void servers() {
		// Started once for the class, since each test loads the subject from these servers before
		// sending the download message.
		StubServers.start();
	}

	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
	}

	@Test
	public void tooLittleFreeSpaceRefusesADownload() {
		DownloadsTestSupport.freeSpace(4096); // the audio is 8 KB
		SubjectDetailActivity detail = open();

		download(detail, 1001);

		assertEquals(detail.getString(R.string.space_not_enough), TestWait.lastToast());
		assertFalse(LocalDataStore.getInstance().hasAudioOperation(1001, "downloaded"));
		assertNull(shadowOf(detail).getNextStartedService());
	}

	@Test
	public void anAudioAlreadyDownloadedIsNotQueuedAgain() {
		// 64 << 20 is 67,108,864 bytes (64 MB), far above the 8 KB audio, so only the duplicate
		// rule can refuse this download.
		DownloadsTestSupport.freeSpace(64 << 20);
		downloaded(1001);
		SubjectDetailActivity detail = open();

		download(detail, 1001);

		assertEquals(detail.getString(R.string.audio_existed), TestWait.lastToast());
		assertNull(shadowOf(detail).getNextStartedService());
	}

	private static SubjectDetailActivity open() {
		Subject subject = new Subject();
		subject.setId(1);
		subject.setTitle("早间资讯");
		SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class,
				new Intent().putExtra("subject", subject)).setup().get();
		// The handler is used only after the subject's load finishes, which the loading dialog
		// closing signals.
		TestWait.until(() -> !detail.loadingDialog.isShowing());
		return detail;
	}

	/** What the audio's menu item "download" sends. */
	private static void download(SubjectDetailActivity detail, int audioId) {
		Message msg = detail.handler.obtainMessage(9);
		Bundle data = new Bundle();
		// The audio goes into the message's Bundle under key "ai".
		data.putSerializable("ai", audio(audioId));
		msg.setData(data);
		detail.handler.sendMessage(msg);
		// Idling the main looper makes the handler run the message, toast included, before
		// download returns to the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
