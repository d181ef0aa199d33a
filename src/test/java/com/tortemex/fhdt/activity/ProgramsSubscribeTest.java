/*
 * Exercises the subscription screens against stub servers, with the sid preference set per test
 * and set back to empty after each. SubscribeActivity is built from the intent the launcher
 * records on a host activity. Its list is read by inflating fresh rows, and long-press actions are
 * fed in as menu items whose menu info names a row. The add screen is checked both through clicks
 * and by calling its category response listener directly with a canned empty reply. The last test
 * reaches into FMApplication's private Volley queue to watch a passport request finish, while the
 * stub endpoint is held until the screen is destroyed and then made to fail.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.Endpoint;
import stubserver.StubServers;

/**
 * Subscriptions: mine listed and opened; a program of a category subscribed and unsubscribed again, and the
 * list handed back; one moved to the top and its newest audio played.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsSubscribeTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void signOut() {
		PreferenceHelper.getInstance().putString("sid", "");
	}

	/**
	 * Passes null as the launcher's second argument and builds the screen from the intent it
	 * recorded on the host.
	 */
	static SubscribeActivity open() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openSubscribe(host, null);
		return Robolectric.buildActivity(SubscribeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.program_remind_title))
				.getText().toString();
	}

	@Test
	public void mySubscriptionsListedAndAnotherAdded() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		SubscribeActivity activity = open();
		final ListView list = (ListView) activity.findViewById(R.id.program_remind_activity_lv);
		TestWait.until(() -> list.getAdapter().getCount() == 4);
		// Only requires 财经早班车 to be in row 1 or 2, without fixing its order. The concatenated
		// titles double as the failure message.
		assertTrue(title(list, 1) + title(list, 2), (title(list, 1) + title(list, 2)).contains("财经早班车"));
		list.performItemClick(null, 1, 1);
		// Idling the main looper lets work posted by the row click run before the started activity
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ProgramDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The add screen is started for a result, so its intent is taken from the for-result
		// record and replayed into a new controller.
		shadowOf(activity).clickMenuItem(R.id.menu_add_subscribe);
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		final AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class, forResult.intent).setup()
				.get();
		final ListView programs = (ListView) add.findViewById(R.id.program_listView);
		// Waits for three categories and for the first category's two programs.
		TestWait.until(() -> add.categories.size() == 3 && programs.getAdapter().getCount() == 2);
		// 电台's programs, most subscribed first: 今日新闻 is not subscribed yet
		TextView name = (TextView) programs.getAdapter().getView(1, null, programs).findViewById(R.id.program_name_txt);
		assertEquals("今日新闻", name.getText().toString());
		// Clicking subscribe_btn twice on freshly inflated rows takes the subscribed set from 2 to
		// 3 and back to 2. The count label reads 已订阅 3 个节目 in between.
		programs.getAdapter().getView(1, null, programs).findViewById(R.id.subscribe_btn).performClick();
		TestWait.until(() -> add.subscribedPrograms.size() == 3);
		assertEquals("已订阅 3 个节目", ((TextView) add.findViewById(R.id.subscribe_count)).getText().toString());
		programs.getAdapter().getView(1, null, programs).findViewById(R.id.subscribe_btn).performClick();
		TestWait.until(() -> add.subscribedPrograms.size() == 2);

		// Done sets RESULT_OK with the remaining programs under subscribeList and finishes, so the
		// caller gets back the 2 programs.
		add.findViewById(R.id.add_subscribe_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		@SuppressWarnings("unchecked")
		List<Program> handedBack = (List<Program>) shadowOf(add).getResultIntent().getSerializableExtra("subscribeList");
		assertEquals(2, handedBack.size());
		assertTrue(add.isFinishing());
	}

	@Test
	public void aCategoryWithoutProgramsShowsNone() {
		// Built with no intent. The wait only confirms that the first load has filled the program
		// list with two rows.
		final AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
		final ListView programs = (ListView) add.findViewById(R.id.program_listView);
		TestWait.until(() -> programs.getAdapter().getCount() == 2);
		// the answer for a category that has no programs
		new CategoryProgramsResponseListener(add, 9).onResponse("{\"code\":1,\"data\":{\"totalCount\":0,\"list\":[]}}");
		assertEquals(0, programs.getAdapter().getCount());
	}

	/** A long-press menu item on row POSITION of the list. */
	static MenuItem contextItem(int id, final int position) {
		// The override supplies an AdapterContextMenuInfo whose position and id are both POSITION,
		// with a null target view, so the activity can tell which row was long-pressed.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	@Test
	public void subscriptionMovedToTopAndItsNewestAudioPlayed() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		SubscribeActivity activity = open();
		final ListView list = (ListView) activity.findViewById(R.id.program_remind_activity_lv);
		TestWait.until(() -> list.getAdapter().getCount() == 4);
		// Remembers row 2's title before the move, because the move reorders the rows.
		final String second = title(list, 2);
		// The context-menu choice is routed through onMenuItemSelected with FEATURE_CONTEXT_MENU.
		// The wait then expects row 2's program to be in row 1.
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(R.id.menu_remind_top, 2));
		TestWait.until(() -> title(list, 1).equals(second));

		// Playing row 1, which is now the moved program, starts the player with a play_list whose
		// first item belongs to that program and with source subscribe.
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(R.id.menu_remind_play, 1));
		shadowOf(Looper.getMainLooper()).idle();
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<AudioItem> played = (List<AudioItem>) player.getSerializableExtra("play_list");
		assertEquals(second, played.get(0).getProgramName());
		assertEquals("subscribe", player.getStringExtra("source"));
	}

	@Test
	public void unsubscribeFailingAfterTheScreenIsGoneIsDropped() throws Exception {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openSubscribe(host, null);
		ActivityController<SubscribeActivity> screen = Robolectric.buildActivity(SubscribeActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.program_remind_activity_lv);
		TestWait.until(() -> list.getAdapter().getCount() == 4);
		// gone holds the stub passport handler until the screen is destroyed. finished is a
		// one-slot array so the listener lambda can set it.
		final CountDownLatch gone = new CountDownLatch(1);
		final boolean[] finished = new boolean[1];
		// requestQueue is a private field, so reflection reaches it to add a listener that flags
		// any finished request whose URL contains passport.
		Field queue = FMApplication.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(FMApplication.getInstance())).addRequestFinishedListener(
				request -> finished[0] |= request.getUrl().contains("passport"));
		// replace returns the previous endpoint, which is kept so finally can restore it. The new
		// handler blocks on gone, then throws so the unsubscribe request fails.
		Endpoint passport = StubServers.replace("passport", form -> {
			try {
				gone.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			throw new IllegalStateException("passport down");
		});
		try {
			// The unsubscribe for row 1 goes out while the handler is still blocked.
			screen.get().onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(R.id.menu_remind_unsubscribe, 1));
			shadowOf(Looper.getMainLooper()).idle();
			// the screen is destroyed (as on a rotation) while the unsubscribe is on its way; then it fails
			screen.pause().stop().destroy();
			// Releasing the handler only after destroy makes the failure arrive after the screen
			// is gone. The test ends once the request has finished without its handling failing
			// the run.
			gone.countDown();
			TestWait.until(() -> finished[0]);
		} finally {
			// A second countDown does nothing once the latch is at zero, and it unblocks the
			// handler if the try exited early. The original passport endpoint is then put back.
			gone.countDown();
			StubServers.replace("passport", passport);
		}
	}
}
