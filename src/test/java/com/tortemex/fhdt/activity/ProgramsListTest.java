/*
 * Drives the program-list screen under Robolectric against stub servers that are started once per
 * class. Each test launches a plain host activity and lets the launcher helper fire its intent. It
 * then builds the list activity from that captured intent. Helpers find the pager page currently
 * scrolled into view and read the first title of its grid. The tests poll with TestWait until the
 * asynchronous loads settle before they assert. The first test also drives subscribing through the
 * shared ProgramListManager and the stored sid preference, and sets sid back to empty afterwards.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ProgramListManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServers;

/**
 * A channel's program list: its sub-channels on the left, the chosen one's programs in the tabs, a star
 * subscribes, a tap opens the program; a channel with one sub-channel shows no left column.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsListTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/**
	 * Builds the list activity the way the app would reach it. The launcher call only records a
	 * started intent on the host's shadow, so that intent is fetched and replayed into a new
	 * controller that runs through setup.
	 */
	static ProgramListActivity open(int categoryId, int channelId, String name) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openByCategoryId(host, categoryId, channelId, name);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(ProgramListActivity.class, intent).setup().get();
	}

	/** The grid of the tab on screen. */
	static GridView shownGrid(ProgramListActivity activity) {
		// Returns null when the layout has no pager, and also when no child sits at the pager's
		// scroll offset.
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.program_pager);
		for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A page counts as shown when its left edge equals the pager's horizontal scroll. For
			// example, with pages 480 wide and scrollX 480, only the second page (left 480)
			// matches. The grid lookup skips pages without a program grid.
			if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.program_grid) != null) {
				return (GridView) page.findViewById(R.id.program_grid);
			}
		}
		return null;
	}

	static String firstTitle(GridView grid) {
		// Returning null for both a missing grid and an empty adapter lets callers poll on
		// firstTitle != null without catching exceptions.
		if (grid == null || grid.getAdapter().getCount() == 0) {
			return null;
		}
		// Inflates a fresh row for position 0 with no recycled view, so the text read is what the
		// adapter binds now.
		return ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.lable)).getText().toString();
	}

	@Test
	public void subChannelsListedAndTheirProgramsOpened() {
		final ProgramListActivity activity = open(1, 1, "电台");
		final ListView channels = (ListView) activity.findViewById(R.id.channel_listView);
		// Waits for both the two sub-channel rows and the first tab's grid to be filled, since the
		// two loads finish separately.
		TestWait.until(() -> channels.getAdapter().getCount() == 2 && firstTitle(shownGrid(activity)) != null);
		// 最新更新 shows each program's newest audio as the title and the program below it
		assertEquals("财经早班车", firstTitle(shownGrid(activity)));
		// its star subscribes the program, and again unsubscribes it
		PreferenceHelper.getInstance().putString("sid", "sid-1002");
		// Empties the shared favorites first, so isFavorite(101) can only turn true through the
		// star click.
		ProgramListManager.getInstance().setPrograms(new ArrayList<Program>());
		GridView first = shownGrid(activity);
		// Each click goes to a freshly inflated row for position 0. The waits show that the first
		// click adds program 101 and the second removes it.
		first.getAdapter().getView(0, null, first).findViewById(R.id.imgBtn).performClick();
		TestWait.until(() -> ProgramListManager.getInstance().isFavorite(101));
		first.getAdapter().getView(0, null, first).findViewById(R.id.imgBtn).performClick();
		TestWait.until(() -> !ProgramListManager.getInstance().isFavorite(101));
		// Sets sid back to an empty string so the remaining steps run without the signed-in id.
		PreferenceHelper.getInstance().putString("sid", "");

		// Picking row 1 of the left column switches the tabs to that sub-channel. The wait then
		// keys on its first title replacing the old one.
		channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
		TestWait.until(() -> "今日新闻".equals(firstTitle(shownGrid(activity))));
		GridView grid = shownGrid(activity);
		// Tapping the first program records an intent for the detail screen that carries program
		// id 102 under the extra ID.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("ID", 0));
	}

	@Test
	public void oneSubChannelHidesTheLeftColumn() {
		final ProgramListActivity activity = open(5, 5, "情感");
		// Waits on the activity's categories field rather than the list view, because the left
		// column is the view under test and ends up GONE.
		TestWait.until(() -> activity.categories.size() == 1 && activity.findViewById(R.id.program_grid) != null);
		assertEquals(View.GONE, activity.findViewById(R.id.channel_listView).getVisibility());
	}
}
