/*
 * Opens ProgramDetailActivity for programs 101, 102, 202 and 999 with the Intent ActivityLauncher
 * builds, while StubServers answers the API calls. open returns only after the loading dialog
 * closes and the main looper is idle. The tests read the ListView through its adapter: audioNames
 * keeps only AudioItem rows so that fixed rows are skipped, and row builds a row on demand to
 * reach its buttons. Tests that need a signed-in user set the sid, and signOut clears it.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.AudioItem;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;

/**
 * Program detail: the program and its audios from the API, a tap plays, the order flips; an answer with
 * code 0 shows its message; loading past the last page keeps the list; subscribing then unsubscribing
 * leaves ProgramListManager as it was; shared from the share dialog; a paid program bought.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsDetailTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void signOut() {
		PreferenceHelper.getInstance().putString("sid", "");
	}

	/** Opens a program as the app does (ActivityLauncher) and waits for its first page. */
	static ProgramDetailActivity open(int programId) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Program program = new Program();
		program.setProgramId(programId);
		program.setCategoryid(1);
		ActivityLauncher.openProgramDetail(host, program);
		Intent intent = shadowOf(host).getNextStartedActivity();
		final ProgramDetailActivity activity = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup()
				.get();
		TestWait.until(() -> !activity.loadingDialog.isShowing());
		// Idling after the dialog closes runs anything posted by the page load before the test
		// reads the list.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	/** The audios the list shows, in order. */
	static List<String> audioNames(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows that are not AudioItem, such as the header, program and description rows, are
			// skipped.
			if (adapter.getItem(i) instanceof AudioItem) {
				names.add(((AudioItem) adapter.getItem(i)).getAudioName());
			}
		}
		return names;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void programShownAudioPlayedOrderFlipped() {
		ProgramDetailActivity activity = open(101);
		ListView list = activity.listView;
		// rows: refresh header, program, download button, description, audios
		assertEquals("财经早班车", ((android.widget.TextView) row(list, 1).findViewById(R.id.txtTitle)).getText().toString());
		// The audios arrive newest first: episode 3 at position 4, episode 2 at position 5,
		// episode 1 at position 6.
		assertEquals("[财经早班车 第3期, 财经早班车 第2期, 财经早班车 第1期]", audioNames(list).toString());
		// the description row on screen is drawn from the program the answer brought
		assertEquals("共 3 集", ((android.widget.TextView) list.getChildAt(3).findViewById(R.id.array_items_descrotion)).getText().toString());

		// Position 5 is the second audio, so play_index is 1 (position minus the four leading
		// rows), and all 3 audios are sent as the play list.
		list.performItemClick(row(list, 5), 5, 5);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("play_index", -1));
		assertEquals(3, ((List<?>) player.getSerializableExtra("play_list")).size());

		// The image button in the description row flips the order. The reload is awaited, and the
		// last request must ask for order=2.
		row(list, 3).findViewById(R.id.imgBtn).performClick();
		TestWait.until(() -> audioNames(activity.listView).get(0).equals("财经早班车 第1期"));
		assertTrue(StubServers.requests.get(StubServers.requests.size() - 1).contains("order=2"));
	}

	@Test
	public void codeZeroAnswerShowsItsMessage() {
		// Program 999 gets an answer with code 0; its message is toasted and the empty view is
		// shown.
		ProgramDetailActivity activity = open(999);
		assertEquals("节目不存在", TestWait.lastToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.program_detail_empty).getVisibility());
	}

	@Test
	public void loadMorePastLastPageKeepsTheList() {
		final ProgramDetailActivity activity = open(102);
		int before = StubServers.requests.size();
		// The listener is built directly on the activity. Asking for page=2 past the last page
		// must leave page at 1 and the two audios in place.
		new ProgramDetailLoadMoreListener(activity).onLoadMore();
		TestWait.until(() -> StubServers.requests.size() > before && activity.page == 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(StubServers.requests.get(before).contains("page=2"));
		assertEquals(2, audioNames(activity.listView).size());
	}

	@Test
	public void subscribeThenUnsubscribeLeavesProgramListManagerAsItWas() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		final ProgramListManager manager = ProgramListManager.getInstance();
		// none of the user's subscriptions loaded yet
		manager.setPrograms(new ArrayList<Program>());
		final ProgramDetailActivity activity = open(102);
		Program program = activity.program;
		// The favourite state is read before subscribing so the round trip can be compared to it
		// exactly.
		int stateBefore = manager.getFavoriteState(program);
		assertFalse(manager.isFavorite(102));

		row(activity.listView, 1).findViewById(R.id.imageview_favIcon).performClick();
		TestWait.until(() -> manager.isFavorite(102));
		assertEquals("订阅成功", TestWait.lastToast());
		assertEquals(1, activity.program.getIsFav());

		row(activity.listView, 1).findViewById(R.id.imageview_favIcon).performClick();
		// Unsubscribing goes through unfavoriteDialog, so the wait also needs that dialog closed
		// before the toast is read.
		TestWait.until(() -> !manager.isFavorite(102) && !activity.unfavoriteDialog.isShowing());
		assertEquals("已取消订阅", TestWait.lastToast());
		assertEquals(stateBefore, manager.getFavoriteState(program));
		String last = StubServers.requests.get(StubServers.requests.size() - 1);
		// last is passed as the failure message, so a mismatch prints the request that was
		// actually sent.
		assertTrue(last, last.contains("passport") && last.contains("type=0"));
	}

	@Test
	public void sharedFromTheShareDialog() {
		ProgramDetailActivity activity = open(101);
		// The menu item is clicked through the shadow, and the looper is idled so the programshare
		// DialogFragment is committed before it is looked up.
		shadowOf(activity).clickMenuItem(R.id.menu_program_share);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("programshare");
		share.getView().findViewById(R.id.weibo_icon).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("sinaweibo", intent.getStringExtra("who"));
		// The share text must include the program name, 财经早班车.
		assertTrue(intent.getStringExtra("shareContent").contains("财经早班车"));
	}

	@Test
	public void paidProgramBoughtThroughItsDialogs() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		ProgramDetailActivity activity = open(202);
		// Program 202 is the paid one, so its program row shows btnBuy.
		View buy = row(activity.listView, 1).findViewById(R.id.btnBuy);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Two confirm dialogs follow the buy click; the looper is idled before each positive
		// button is pressed, so the next dialog already exists.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the second dialog finishes the activity and starts PayWebViewActivity.
		TestWait.until(() -> activity.isFinishing());
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
	}
}
