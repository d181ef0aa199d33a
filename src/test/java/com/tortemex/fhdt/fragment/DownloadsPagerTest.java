/*
 * Checks DownloadedPagerActivity, whose pager fragment shows downloaded programs on one page and
 * downloaded audios on the other. DownloadsTestSupport.reset runs around each test, and
 * downloaded(id) is called once for each audio expected among the downloads before the activity is
 * built. The first test plays all downloads and opens a program. It then edits, selects all and
 * deletes on the audios page, and expects the programs page to empty as well. The second test
 * swaps the pager fragment out through the back stack and checks that its page is reattached under
 * the pager on return.
 */
package com.tortemex.fhdt.fragment;

import static com.tortemex.fhdt.DownloadsTestSupport.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.DownloadedActivity;
import com.tortemex.fhdt.activity.DownloadedPagerActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.db.LocalDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsPagerTest {

	/**
	 * Running before and after clears leftovers from an earlier test and from this one.
	 */
	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
	}

	@Test
	public void downloadedProgramsAndAudiosArePlayedOpenedAndDeleted() {
		downloaded(1001);
		downloaded(1002);
		downloaded(1008);
		DownloadedPagerActivity activity = Robolectric.setupActivity(DownloadedPagerActivity.class);
		// Lets work posted during setup run before the lists are counted.
		shadowOf(Looper.getMainLooper()).idle();
		DownloadedPagerFragment pager = (DownloadedPagerFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		View programs = pager.programFragment.getView();
		ListView programList = (ListView) programs.findViewById(R.id.list);
		// The three downloaded audios fall into two programs.
		assertEquals(2, programList.getAdapter().getCount());

		programs.findViewById(R.id.playAll).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
		// Play all hands all three audios to the player as the play_list extra.
		assertEquals(3, ((List<?>) play.getSerializableExtra("play_list")).size());
		shadowOf(programList).performItemClick(1);
		Intent program = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadedActivity.class.getName(), program.getComponent().getClassName());
		// The second program row carries programme id 101.
		assertEquals(101, program.getIntExtra("programmeId", 0));

		// the audios page: edit, select all, delete
		((ViewPager) activity.findViewById(R.id.downloaded_pager)).setCurrentItem(1);
		View audios = pager.audioFragment.getView();
		assertEquals(3, ((ListView) audios.findViewById(R.id.list)).getAdapter().getCount());
		audios.findViewById(R.id.leftTv).performClick();
		audios.findViewById(R.id.checkboxcontrol).performClick();
		audios.findViewById(R.id.rightTv).performClick();

		// Deletion ends with this toast. The store then has no downloaded audios, and the programs
		// list counted earlier now counts 0.
		TestWait.until(() -> "删除成功".equals(TestWait.lastToast()));
		assertTrue(LocalDataStore.getInstance().getDownloadedAudios().isEmpty());
		assertEquals(0, programList.getAdapter().getCount());
	}

	@Test
	public void thePagesShowAgainWhenTheDownloadsReturnFromTheBackStack() {
		downloaded(1001);
		DownloadedPagerActivity activity = Robolectric.setupActivity(DownloadedPagerActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager manager = activity.getSupportFragmentManager();
		// A blank fragment replaces the pager on the back stack, which destroys the pager's view;
		// popping it brings the view back.
		manager.beginTransaction().replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
		manager.executePendingTransactions();
		manager.popBackStackImmediate();
		shadowOf(Looper.getMainLooper()).idle();

		DownloadedPagerFragment pager = (DownloadedPagerFragment) manager.findFragmentById(R.id.fragment_container);
		// The program page's view must sit under the pager in the activity's current layout, not
		// in a view left over from before the replace.
		assertEquals(activity.findViewById(R.id.downloaded_pager), pager.programFragment.getView().getParent());
	}
}
