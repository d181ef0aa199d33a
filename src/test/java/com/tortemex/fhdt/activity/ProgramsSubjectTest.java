/*
 * Covers the subject screens against stub servers. One test goes from the subject list to a
 * subject's detail and into the player. The other opens the detail directly, goes through the
 * download menu to the preparation screen, and checks the single service intent that queues the
 * chosen audios. Queued-download state is reset after each test through DownloadsTestSupport.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.download.DownloadActions;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import stubserver.StubServers;

/**
 * Subjects: the list, a subject's audios played; several of them chosen and queued for download as one list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsSubjectTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void forgetQueuedDownloads() {
		DownloadsTestSupport.reset();
	}

	@Test
	public void subjectsListedOneOpenedAndPlayed() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openSubjectList(host);
		SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		final ListView list = (ListView) subjects.findViewById(R.id.subject_listView);
		// The list holds four rows once loaded, and row 2's title is read from a freshly inflated
		// view.
		TestWait.until(() -> list.getAdapter().getCount() == 4);
		assertEquals("评书名段", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.subject_title))
				.getText().toString());

		// Row 1 opens a subject. The Subject travels as a Serializable extra, so its title is read
		// back from the intent.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(subjects).getNextStartedActivity();
		assertEquals("早间资讯", ((Subject) intent.getSerializableExtra("subject")).getTitle());
		final SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
		// Waits for the three audios and for the loading dialog to close, so the click below does
		// not land while loading is still shown.
		TestWait.until(() -> detail.audioItems.size() == 3 && !detail.loadingDialog.isShowing());
		ListView audios = (ListView) detail.findViewById(R.id.subject_detail_listView);
		// Clicking row 2 asks the player to start at play_index 1, one less than the clicked
		// position, with source_subject as its origin.
		audios.performItemClick(null, 2, 2);
		Intent player = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("play_index", -1));
		assertEquals("source_subject", player.getStringExtra("source"));
	}

	@Test
	public void chosenAudiosQueuedAsOneList() {
		// Builds the Subject by hand instead of going through the list, so only the detail and
		// preparation screens take part.
		Subject subject = new Subject();
		subject.setId(1);
		subject.setTitle("早间资讯");
		Intent open = new Intent().putExtra("subject", subject);
		SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, open).setup().get();
		// The menu item is fed in directly. The main looper is then idled so anything the handler
		// posted runs before the started activity is read.
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_subject_download));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The preparation screen receives the subject id under subjectid.
		assertEquals(1, intent.getIntExtra("subjectid", 0));

		final PrepareDownloadActivity prepare = Robolectric.buildActivity(PrepareDownloadActivity.class, intent).setup()
				.get();
		TestWait.until(() -> prepare.audioItems.size() == 3);
		ListView list = (ListView) prepare.findViewById(R.id.prepare_listView);
		// Rows 0 and 2 are chosen; the assertions below expect them queued as audios 1001 and
		// 1002, in that order.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		// a device with room for them
		ShadowStatFs.registerStats(prepare.getExternalFilesDir("download"), 1000, 1000, 1000);
		prepare.findViewById(R.id.prepare_download).performClick();
		// The whole selection arrives as one serialized list under download_list in a single
		// ACTION_ADD intent to DownloadService.
		Intent service = shadowOf(prepare).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(DownloadActions.ACTION_ADD, service.getAction());
		@SuppressWarnings("unchecked")
		List<AudioItem> queued = (List<AudioItem>) service.getSerializableExtra("download_list");
		assertEquals(2, queued.size());
		assertEquals(1001, queued.get(0).getAudioId());
		assertEquals(1002, queued.get(1).getAudioId());
	}
}
