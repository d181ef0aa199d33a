/*
 * Runs SearchActivity's search pages against the stub server, covering program and voice-story
 * lookup by name, audio lookup with its per-row menu, empty and error answers, and paged audio
 * loading. Each test starts the activity through ActivityLauncher.openSearch and picks a
 * SearchFragment by tag. It then types a keyword and fires the search action, or presses the audio
 * mode button, and waits for the fragment's lists to fill. Results are checked through the list
 * adapters, the intents and service starts captured by shadows, the local store, and the last
 * SuperToast found among the window manager's views.
 */
package com.tortemex.fhdt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.SearchActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubserver.StubServers;

/**
 * The search pages of SearchActivity: programs and voice stories by name, their audios by title (paged), and
 * music (songs and singers).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/** SearchActivity as ActivityLauncher.openSearch(type) starts it, and its page shown. */
	static SearchActivity open(int searchType) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openSearch(host, searchType);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/**
	 * Pages are tagged "page" plus their index; these tests use 0 for programs and 1 for voice
	 * stories.
	 */
	static SearchFragment page(SearchActivity activity, int index) {
		return (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("page" + index);
	}

	static void type(EditText edit, String text) {
		edit.setText(text);
		// Sends IME_ACTION_SEARCH, as the keyboard's search key would, so the search starts
		// without a button.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static void click(ListView list, int position) {
		// Builds the row view itself and passes the position both as position and as id to the
		// list's item click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The text of the last SuperToast (ToastUtil) on screen. */
	static String lastToast() {
		// Idles first so a toast posted by a callback is on screen before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// Walks the window's views from the newest and returns the first one holding a SuperToasts
		// message view. Views without it give null and are skipped, and if none is found the
		// method returns null.
		for (int i = views.size() - 1; i >= 0; i--) {
			TextView text = (TextView) views.get(i).findViewById(com.github.johnpersano.supertoasts.R.id.message_textview);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return null;
	}

	@Test
	public void programFoundByNameAndOpened() {
		SearchActivity activity = open(1);
		final SearchFragment page = page(activity, 0);
		type(page.searchEditText, "财经");
		// The single match is read and clicked at adapter position 1, one past the list's first
		// view.
		TestWait.until(() -> page.programs.size() == 1);
		assertEquals("财经早班车", ((TextView) page.normalList.getAdapter().getView(1, null, page.normalList)
				.findViewById(R.id.search_item_title)).getText());
		click(page.normalList, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the program id under ID and "search" as its source.
		assertEquals(101, detail.getIntExtra("ID", 0));
		assertEquals("search", detail.getStringExtra("source"));
	}

	@Test
	public void voiceStoryFoundOnItsPageAndOpened() {
		// Type 3 with page 1 is the pair this test uses for voice stories; the hit opens
		// VoiceStoryActivity with id 203.
		SearchActivity activity = open(3);
		final SearchFragment page = page(activity, 1);
		type(page.searchEditText, "西游");
		TestWait.until(() -> page.programs.size() == 1);
		click(page.normalList, 1);
		Intent story = shadowOf(activity).getNextStartedActivity();
		assertEquals(VoiceStoryActivity.class.getName(), story.getComponent().getClassName());
		assertEquals(203, story.getIntExtra("ID", 0));
	}

	@Test
	public void audiosFoundPlayedDownloadedAndFavourited() {
		SearchActivity activity = open(1);
		final SearchFragment page = page(activity, 0);
		// The text is set without the editor action; the audio mode button then runs the title
		// search.
		page.searchEditText.setText("财经早班车");
		activity.findViewById(R.id.search_mode_audio).performClick();
		TestWait.until(() -> page.audioItems.size() == 3);
		// Audio mode swaps the lists: searchModeList is shown and normalList is hidden.
		assertEquals(View.VISIBLE, page.searchModeList.getVisibility());
		assertEquals(View.GONE, page.normalList.getVisibility());

		click(page.searchModeList, 2);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
		List<?> playList = (List<?>) player.getSerializableExtra("play_list");
		// Clicking position 2 puts audio 1002 at the head of the player's list; position 1 holds
		// 1001, used below.
		assertEquals(1002, ((AudioItem) playList.get(0)).getAudioId());

		// the row's menu: download, then favourite
		ShadowStatFs.registerStats(DownloadPathUtil.getDownloadDir(), 100000, 100000, 100000);
		View row = page.searchModeList.getAdapter().getView(1, null, page.searchModeList);
		row.findViewById(R.id.search_item_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Fetched again after idling, because only a newly built view shows the menu that the
		// click opened.
		row = page.searchModeList.getAdapter().getView(1, null, page.searchModeList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.search_item_menu).getVisibility());
		row.findViewById(R.id.search_item_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(1001, ((AudioItem) download.getSerializableExtra("download_audio")).getAudioId());
		// The download reaches DownloadService as a started service with the audio under
		// download_audio, and the store already holds its "downloaded" row.
		assertTrue(LocalDataStore.getInstance().hasAudioOperation(1001, "downloaded"));
		assertEquals(activity.getString(R.string.download_tip2), lastToast());

		row.findViewById(R.id.search_item_fav).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		row = page.searchModeList.getAdapter().getView(1, null, page.searchModeList);
		// After favouriting, the button reads the unfavourite text and the row's menu is closed.
		assertEquals(activity.getString(R.string.search_unfavorite),
				((TextView) row.findViewById(R.id.search_item_fav)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.search_item_menu).getVisibility());
	}

	@Test
	public void noMatchShowsTheEmptyView() {
		SearchActivity activity = open(1);
		final SearchFragment page = page(activity, 0);
		type(page.searchEditText, "没有这个节目");
		// An empty result shows tv_search_empty and leaves programs empty.
		TestWait.until(() -> activity.findViewById(R.id.tv_search_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, page.programs.size());
	}

	@Test
	public void anAnswerWithCodeZeroShowsItsMessage() {
		SearchActivity activity = open(1);
		final SearchFragment page = page(activity, 0);
		// the request trims the keyword, so the server gets none
		type(page.searchEditText, "   ");
		// The message from the code-zero answer appears as a toast, and programs stays empty.
		TestWait.until(() -> "参数错误: keyword".equals(lastToast()));
		assertEquals(0, page.programs.size());
	}

	@Test
	public void loadMoreStopsAtTheLastPage() {
		SearchActivity activity = open(3);
		final SearchFragment page = page(activity, 1);
		page.searchEditText.setText("西游记");
		activity.findViewById(R.id.search_mode_audio).performClick();
		TestWait.until(() -> page.audioItems.size() == 20);
		// Each onLoadMore asks for the next page. Pages of 20, 20 and 15 give 55 audios, and the
		// 55th carries the stub's chapter 55 name.
		new SearchAudioLoadMoreListener(page).onLoadMore();
		TestWait.until(() -> page.audioItems.size() == 40);
		new SearchAudioLoadMoreListener(page).onLoadMore();
		TestWait.until(() -> page.audioItems.size() == 55);
		assertEquals("西游记 第55回", page.audioItems.get(54).getAudioName());
		// the last page hides "load more"
		ListView list = page.searchModeList;
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, ((android.view.ViewGroup) footer).getChildAt(0).getVisibility());
		// asked anyway, a page past the last adds nothing and stays on the last page
		int requests = StubServers.requests.size();
		new SearchAudioLoadMoreListener(page).onLoadMore();
		// The first request logged after the count must be the one for page 4. Afterwards
		// pageIndex reads 3 and audioItems still holds 55.
		TestWait.until(() -> StubServers.requests.size() > requests && page.pageIndex == 3);
		assertTrue(StubServers.requests.get(requests).contains("page=4"));
		assertEquals(55, page.audioItems.size());
	}
}
