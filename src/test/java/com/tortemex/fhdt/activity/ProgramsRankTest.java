/*
 * Walks the rank screens against stub servers: the rank overview with its two lists, one rank's
 * detail list, subscribing from a row's star, and opening a program. Signed-in state lives in the
 * shared sid preference. The test sets it at the start, and signOut sets it back to empty after
 * each test.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ProgramListManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServers;

/**
 * Ranks: the two rank lists, a rank's programs in order with their stars, a star subscribes, a tap opens
 * the program.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsRankTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void signOut() {
		PreferenceHelper.getInstance().putString("sid", "");
	}

	/**
	 * Reads a row's name from a freshly inflated view for that position; rows of both the overview
	 * and the detail list keep it under rank_item_name.
	 */
	static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.rank_item_name)).getText()
				.toString();
	}

	@Test
	public void rankOpenedItsProgramsRankedAndOneSubscribed() {
		PreferenceHelper.getInstance().putString("sid", "sid-1002");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openRank(host);
		final RankActivity ranks = Robolectric.buildActivity(RankActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		// Both adapters are set asynchronously. Waiting only for them to exist, then checking the
		// counts, tells a slow load apart from a wrong count.
		TestWait.until(() -> ranks.listView.getAdapter() != null && ranks.bokeListView.getAdapter() != null);
		assertEquals(2, ranks.listView.getAdapter().getCount());
		assertEquals(2, ranks.bokeListView.getAdapter().getCount());
		assertEquals("订阅榜", name(ranks.listView, 0));

		// A null view is enough for the item listener. The rank's id goes out as the string extra
		// rid, "1" for the first row.
		ranks.listView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(ranks).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("rid"));
		final RankDetailActivity detail = Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get();
		TestWait.until(() -> detail.listView.getAdapter() != null);
		ListView list = detail.listView;
		// a header, then every program by subscriptions, most first
		assertEquals(detail.programList.size() + 1, list.getAdapter().getCount());
		assertEquals("三国演义", name(list, 1));
		assertEquals("1", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.ordered_list_item_numeric_tag)).getText().toString());

		// programList index 0 backs row 1, the star clicked below.
		final int programId = detail.programList.get(0).programId;
		// Clearing the shared favorites first makes the next assertion a real starting point for
		// the star's add-then-remove toggle.
		ProgramListManager.getInstance().setPrograms(new ArrayList<Program>());
		assertTrue(!ProgramListManager.getInstance().isFavorite(programId));
		list.getAdapter().getView(1, null, list).findViewById(R.id.ordered_list_item_star_favorite).performClick();
		TestWait.until(() -> ProgramListManager.getInstance().isFavorite(programId));
		list.getAdapter().getView(1, null, list).findViewById(R.id.ordered_list_item_star_favorite).performClick();
		TestWait.until(() -> !ProgramListManager.getInstance().isFavorite(programId));

		// The last program is at row programList.size() because of the header offset. For three
		// programs that is row 3, which maps back to programList index 2.
		View last = list.getAdapter().getView(detail.programList.size(), null, list);
		list.performItemClick(last, detail.programList.size(), 0);
		Intent program = shadowOf(detail).getNextStartedActivity();
		assertEquals(detail.programList.get(detail.programList.size() - 1).programId, program.getIntExtra("ID", 0));
	}
}
