/*
 * Covers DownloadedActivity for one program, opened in each test through DownloadedPagerActivity
 * and ActivityLauncher.openDownloadedProgram so it receives the Intent the app builds. Two
 * downloads are seeded first. The tests check batch delete in edit mode (count text, toast, file
 * on disk, editMode flag), then a single delete from a long press confirmed in an AlertDialog. A
 * third test checks that play-all starts NewPlayerActivity with both downloads from index 0.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.TestWait;
import static com.tortemex.fhdt.DownloadsTestSupport.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsProgramTest {

	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
	}

	@Test
	public void oneProgramsDownloadsAreSelectedAndDeleted() throws Exception {
		downloaded(1001);
		downloaded(1002);
		// An empty 1001.mp3 is created at the path DownloadPathUtil gives, so the test can prove
		// that the delete removes the file and not only the row.
		File file = new File(DownloadPathUtil.getDownloadFilePath("1001.mp3"));
		new FileOutputStream(file).close();
		Program program = new Program();
		program.setProgramId(101);
		program.setProgramName("财经早班车");
		DownloadedActivity activity = open(program);
		TextView count = (TextView) activity.findViewById(R.id.download_count);
		// A count of 2 depends on both seeded audios belonging to program 101.
		assertEquals("共2个", count.getText().toString());

		activity.findViewById(R.id.cancel_btn).performClick(); // 编辑
		activity.findViewById(R.id.selectall_btn).performClick();
		assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.delete_btn)).getText().toString());
		// The delete is triggered through bottom_bar. The checks after it run without TestWait, so
		// they expect the delete to be done when performClick returns.
		activity.findViewById(R.id.bottom_bar).performClick();

		assertEquals("删除成功", TestWait.lastToast());
		assertEquals("共0个", count.getText().toString());
		assertFalse(file.exists());
		assertFalse(activity.editMode);
	}

	@Test
	public void aLongPressedDownloadIsDeletedAlone() {
		downloaded(1001);
		downloaded(1002);
		Program program = new Program();
		program.setProgramId(101);
		DownloadedActivity activity = open(program);
		ListView list = (ListView) activity.findViewById(R.id.downloaded_listview);

		// onItemLongClick is called directly with a row built by the adapter; it must return true,
		// which consumes the long press and brings up the confirm dialog.
		assertTrue(activity.onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted before the count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("共1个", ((TextView) activity.findViewById(R.id.download_count)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void playAllStartsThePlayerWithTheProgramsDownloads() {
		downloaded(1001);
		downloaded(1002);
		Program program = new Program();
		program.setProgramId(101);
		DownloadedActivity activity = open(program);

		activity.findViewById(R.id.top_button).performClick();

		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("downloaded", play.getStringExtra("source"));
		assertEquals(2, ((List<?>) play.getSerializableExtra("play_list")).size());
		// play_index 0 means play-all starts from the first of the program's downloads.
		assertEquals(0, play.getIntExtra("play_index", -1));
	}

	/** As the downloaded programs page opens one program. */
	private static DownloadedActivity open(Program program) {
		// The pager activity is the launching context, and its next started Intent is replayed
		// into DownloadedActivity so the extras match what the app sends.
		DownloadedPagerActivity downloads = Robolectric.setupActivity(DownloadedPagerActivity.class);
		ActivityLauncher.openDownloadedProgram(downloads, program);
		Intent intent = shadowOf(downloads).getNextStartedActivity();
		return Robolectric.buildActivity(DownloadedActivity.class, intent).setup().get();
	}
}
