/*
 * Drives the home screen under Robolectric against the stub servers. Each test opens
 * NewMainActivity the way the start screen does and waits with TestWait for the list adapter to
 * fill from the server. It then clicks views built straight from the adapters and checks the
 * intent Robolectric records as the next started activity. The row, gridItem and gridText helpers
 * build views from adapter positions without scrolling, so every position below is an adapter
 * position. The stored index is cleared before each test, so the content under test has to come
 * from the server during the run.
 */
package com.tortemex.fhdt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.Endpoint;
import stubserver.StubServers;

/**
 * Home: the focus banner, the shortcuts and the rows from the API (kept in "program_index"); a tap on each
 * kind of item opens its screen with the extras the adapter builds; an answer with code 0 shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

	/**
	 * Runs once for the class, so the servers are up before any activity sends a request.
	 */
	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Before
	public void noSavedIndex() {
		// Because this is emptied before each test, the later check that program_index contains
		// "slabs" can only pass if this run stored the server's answer again.
		PreferenceHelper.getInstance().putString("program_index", "");
	}

	/** Home as StartActivity opens it. */
	static NewMainActivity openHome() {
		Context app = RuntimeEnvironment.getApplication();
		// setup() moves the activity through create, start, resume and visible, so its list view
		// exists when it is returned.
		Intent intent = new Intent(app, NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
	}

	/** Taps V and gives back the screen it opened. */
	static Intent tap(NewMainActivity home, View v) {
		v.performClick();
		// getNextStartedActivity removes the intent it returns, so each tap must be followed by
		// exactly one read. It gives null if the click started nothing.
		return shadowOf(home).getNextStartedActivity();
	}

	static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new view on every call, so two calls for
		// the same position give two separate views.
		return list.getAdapter().getView(position, null, list);
	}

	static View gridItem(View row, int position) {
		GridView grid = (GridView) row.findViewById(R.id.grid_view);
		// Only the thumbnail inside the cell is returned, because that is the view the tests
		// click.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.thumb_image);
	}

	@Test
	public void rowsFromTheApiAndEachKindOfItemOpensItsScreen() {
		NewMainActivity home = openHome();
		ListView list = (ListView) home.findViewById(R.id.fragment_newmain_list);
		// Seven rows are expected. Position 0 holds the focus pager, 1 the shortcuts, and 2 to 6
		// the content rows checked below. The wait polls until the server answer has reached the
		// adapter.
		TestWait.until(() -> list.getAdapter().getCount() == 7);
		assertTrue(PreferenceHelper.getInstance().getString("program_index").contains("slabs"));
		View programs = row(list, 2);
		assertEquals("精选节目", ((TextView) programs.findViewById(R.id.title)).getText().toString());
		assertEquals("财经早班车", gridText(programs, 0));

		// The first cell of the program row must open program detail with ID 101, plus the source
		// and category extras the adapter sets for items on home.
		Intent program = tap(home, gridItem(programs, 0));
		assertEquals("com.tortemex.fhdt.activity.ProgramDetailActivity", program.getComponent().getClassName());
		assertEquals(101, program.getIntExtra("ID", 0));
		assertEquals("home", program.getStringExtra("source"));
		assertEquals("首页", program.getStringExtra("category"));

		Intent audio = tap(home, gridItem(row(list, 3), 0));
		assertEquals("com.tortemex.fhdt.activity.NewPlayerActivity", audio.getComponent().getClassName());
		// The play list travels as a serializable List. Its first element's item id identifies the
		// tapped audio.
		assertEquals(1001, ((AudioItem) ((List<?>) audio.getSerializableExtra("play_list")).get(0)).getItemid());
		assertTrue(audio.getBooleanExtra("needLoadPlayList", false));

		Intent story = tap(home, gridItem(row(list, 4), 1));
		assertEquals("com.tortemex.fhdt.activity.VoiceStoryActivity", story.getComponent().getClassName());
		assertEquals(202, story.getIntExtra("ID", 0));

		Intent scene = tap(home, gridItem(row(list, 5), 0));
		assertEquals("com.tortemex.fhdt.activity.NewPlayerActivity", scene.getComponent().getClassName());
		// A scene opens the same player as an audio. It is told apart by the music_theme extra,
		// and its play list holds two entries.
		assertEquals(401, ((Scene) scene.getSerializableExtra("music_theme")).getThemeid());
		assertEquals(2, ((List<?>) scene.getSerializableExtra("play_list")).size());

		Intent subject = tap(home, gridItem(row(list, 6), 1));
		assertEquals("com.tortemex.fhdt.activity.SubjectDetailActivity", subject.getComponent().getClassName());
		assertEquals(2, ((Subject) subject.getSerializableExtra("subject")).getId());

		// Clicking a content row's header opens the full list for that row's channel, which is 11
		// here.
		Intent more = tap(home, row(list, 2).findViewById(R.id.header));
		assertEquals("com.tortemex.fhdt.activity.ProgramListActivity", more.getComponent().getClassName());
		assertEquals(11, more.getIntExtra("channelid", 0));

		View shortcuts = row(list, 1);
		assertEquals("com.tortemex.fhdt.activity.RankActivity",
				tap(home, shortcuts.findViewById(R.id.first_image)).getComponent().getClassName());
		assertEquals("com.tortemex.fhdt.activity.DownloadedPagerActivity",
				tap(home, shortcuts.findViewById(R.id.fourth_image)).getComponent().getClassName());

		// instantiateItem builds the page view for position 0, so it can be clicked without
		// swiping the pager.
		ViewPager focus = (ViewPager) row(list, 0).findViewById(R.id.focus_view);
		assertEquals(4, focus.getAdapter().getCount());
		Intent focusProgram = tap(home, (View) focus.getAdapter().instantiateItem(focus, 0));
		assertEquals("com.tortemex.fhdt.activity.ProgramDetailActivity", focusProgram.getComponent().getClassName());
		assertEquals(101, focusProgram.getIntExtra("ID", 0));

		// the menu: search, settings, and the personal page in place of the home's rows
		shadowOf(home).clickMenuItem(R.id.menu_main_search);
		assertEquals("com.tortemex.fhdt.activity.SearchActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.menu_main_configure);
		assertEquals("com.tortemex.fhdt.activity.ConfigureActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.menu_main_personal);
		// Idling the main looper lets the work queued by the menu click run before the personal
		// list's visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.fragment_personalfm_list).isShown());
	}

	static String gridText(View row, int position) {
		GridView grid = (GridView) row.findViewById(R.id.grid_view);
		// Builds a new cell view just as gridItem does, but reads the cell's title text instead of
		// returning its image.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void answerWithCodeZeroShowsItsMessage() {
		// replace returns the handler it displaced, and the finally block puts it back so later
		// tests get the normal page answer. For every request, the lambda throws ApiError carrying
		// the message the test waits for.
		Endpoint page = StubServers.replace("page", form -> {
			throw new Endpoint.ApiError("首页正在维护");
		});
		try {
			NewMainActivity home = openHome();
			ListView list = (ListView) home.findViewById(R.id.fragment_newmain_list);
			TestWait.until(() -> "首页正在维护".equals(lastToast()));
			// After the error the list must stay empty but still visible.
			assertEquals(0, list.getAdapter().getCount());
			assertEquals(View.VISIBLE, list.getVisibility());
		} finally {
			StubServers.replace("page", page);
		}
	}

	/** The text of the last SuperToast (ToastUtil) on screen. */
	static String lastToast() {
		// The idle lets a pending toast show first. Views are scanned from newest to oldest so the
		// latest toast wins. Windows without the message view give null and are skipped. Null is
		// returned when no toast is on screen.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			TextView text = (TextView) views.get(i).findViewById(com.github.johnpersano.supertoasts.R.id.message_textview);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return null;
	}
}
