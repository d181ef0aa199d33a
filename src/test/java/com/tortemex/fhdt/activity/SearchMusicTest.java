/*
 * Walks the music screens against stub servers. Each test chains activities by taking the intent
 * the previous screen recorded and building the next screen from it. The helpers assert the
 * expected target class before building, click rows with freshly inflated views, and read row
 * text. category builds the category screen straight from categoryid and type extras. Assertions
 * check what each tap hands the player (play_list, play_index, source). For search, they also
 * check that a song is downloaded into the download directory and recorded in LocalDataStore.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import stubserver.StubServers;

/**
 * The music screens: the music home's categories and scenes, a category's tags or rankings, a tag's singers,
 * a singer's songs and albums, an album's and a ranking's songs, and the music search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMusicTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/** The activity that FROM started last, started. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the started intent off the shadow's queue, so each call reads the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails on the class name before building, so a misrouted tap shows up here rather than as
		// a later cast error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(AdapterView<?> list, int position) {
		// Uses position as both the position and the id of the click, and passes an inflated row
		// so listeners that read the clicked view get one.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * The tests use (1, 0) for the tag listing and (2, 1) for the rankings listing.
	 */
	static MusicCategoryActivity category(int categoryId, int type) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MusicCategoryActivity.class);
		intent.putExtra("categoryid", categoryId).putExtra("type", type);
		return Robolectric.buildActivity(MusicCategoryActivity.class, intent).setup().get();
	}

	@Test
	public void musicHomeOpensCategoriesAndPlaysScenes() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openMusic(host);
		MusicActivity activity = next(host, MusicActivity.class);
		final AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.category_gridview);
		// Four tiles: tile 1 leads to a category screen, and tile 2 plays a scene.
		TestWait.until(() -> grid.getAdapter().getCount() == 4);

		click(grid, 1);
		Intent ranking = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicCategoryActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals(2, ranking.getIntExtra("categoryid", 0));
		assertEquals(1, ranking.getIntExtra("type", 0));

		// A scene tile goes straight to the player, with Scene 401 under music_theme,
		// musicFromMain true and its 2 songs in play_list.
		click(grid, 2);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(401, ((Scene) player.getSerializableExtra("music_theme")).getThemeid());
		assertTrue(player.getBooleanExtra("musicFromMain", false));
		assertEquals(2, ((List<?>) player.getSerializableExtra("play_list")).size());
	}

	@Test
	public void tagsLeadToSingersTheirSongsAndAlbums() {
		final MusicCategoryActivity tags = category(1, 0);
		final ListView tagList = (ListView) tags.findViewById(R.id.listView);
		TestWait.until(() -> tagList.getAdapter().getCount() == 2);
		click(tagList, 0);
		final MusicSongsterListActivity singers = next(tags, MusicSongsterListActivity.class);
		final ListView singerList = (ListView) singers.findViewById(R.id.listView);
		// Waits on the singers field rather than the adapter count.
		TestWait.until(() -> singers.singers.size() == 2);
		assertEquals("周然", text(singerList, 1, R.id.songster_name));

		click(singerList, 1);
		final MusicSongsterDetailActivity singer = next(singers, MusicSongsterDetailActivity.class);
		TestWait.until(() -> singer.songs.size() == 3);
		assertEquals("周然", ((TextView) singer.findViewById(R.id.singer_name_tv)).getText().toString());
		assertEquals("专辑:2", ((TextView) singer.findViewById(R.id.album_count)).getText().toString());
		// Clicking song row 2 sends play_index 1, with 夜路 at list index 1, one less than the
		// clicked row.
		click(singer.songsListView, 2);
		Intent player = shadowOf(singer).getNextStartedActivity();
		assertEquals(1, player.getIntExtra("play_index", -1));
		assertEquals("夜路", ((Music) ((List<?>) player.getSerializableExtra("play_list")).get(1)).getSongname());

		// radio_button1 switches the singer screen to its album list, which must become visible
		// with its two albums.
		singer.findViewById(R.id.radio_button1).performClick();
		TestWait.until(() -> singer.albums.size() == 2);
		ListView albumList = (ListView) singer.findViewById(R.id.singer_albumlist_iv);
		assertEquals(View.VISIBLE, albumList.getVisibility());
		click(albumList, 1);
		final MusicAlbumActivity album = next(singer, MusicAlbumActivity.class);
		// The album name is checked before its songs are waited for, so it is already shown once
		// the screen is set up.
		assertEquals("夜色", ((TextView) album.findViewById(R.id.album_name_tv)).getText().toString());
		TestWait.until(() -> album.musics.size() == 2);
		click((ListView) album.findViewById(R.id.listView), 1);
		player = shadowOf(album).getNextStartedActivity();
		assertEquals("musicalbum", player.getStringExtra("source"));
		assertEquals("灯下", ((Music) ((List<?>) player.getSerializableExtra("play_list")).get(0)).getSongname());
	}

	@Test
	public void rankingsPlayTheirSongs() {
		final MusicCategoryActivity rankings = category(2, 1);
		final ListView list = (ListView) rankings.findViewById(R.id.listView);
		TestWait.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("新歌榜", text(list, 0, R.id.music_category_list_adapter_tv));
		click(list, 0);
		final MusicRankingDetailActivity ranking = next(rankings, MusicRankingDetailActivity.class);
		TestWait.until(() -> ranking.musics.size() == 3);
		// Row 3 maps to play_index 2, and the song at that index of play_list is 晨光.
		click((ListView) ranking.findViewById(R.id.ranking_listView), 3);
		Intent player = shadowOf(ranking).getNextStartedActivity();
		assertEquals("musicranking", player.getStringExtra("source"));
		assertEquals(2, player.getIntExtra("play_index", -1));
		assertEquals("晨光", ((Music) ((List<?>) player.getSerializableExtra("play_list")).get(2)).getSongname());
	}

	@Test
	public void musicSearchFindsSongsAndSingersAndDownloadsASong() {
		MusicCategoryActivity tags = category(1, 0);
		tags.findViewById(R.id.btn_search).performClick();
		final SearchActivity search = next(tags, SearchActivity.class);
		final EditText edit = (EditText) search.findViewById(R.id.search_src_text);
		final ListView songs = (ListView) search.findViewById(R.id.song_listView);
		edit.setText("灯");
		// Sends IME_ACTION_SEARCH through the editor, as the keyboard's search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// header, 灯下 and 早安的灯, footer
		TestWait.until(() -> songs.getAdapter().getCount() == 4);
		assertEquals("灯下", text(songs, 1, R.id.songname));

		// Registers 100000 total, free and available blocks for the download directory.
		ShadowStatFs.registerStats(DownloadPathUtil.getDownloadDir(), 100000, 100000, 100000);
		songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_download).performClick();
		// Song 6001 is saved as 6001.mp3. Waiting for a non-empty file covers the asynchronous
		// download. Afterwards LocalDataStore must mark it downloaded and the row's download
		// button must be disabled.
		final File file = new File(DownloadPathUtil.getDownloadFilePath("6001.mp3"));
		TestWait.until(() -> file.length() > 0);
		assertTrue(LocalDataStore.getInstance().hasMusic("6001", "downloaded"));
		assertTrue(!songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_download).isEnabled());

		// no singer is called 灯: the empty view
		search.findViewById(R.id.radio_singer).performClick();
		// Switching to singers with 灯 still in the box leaves nothing to show, so the wait keys on
		// the empty view becoming visible.
		TestWait.until(() -> search.findViewById(R.id.tv_search_empty).getVisibility() == View.VISIBLE);
		edit.setText("周");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView singers = (ListView) search.findViewById(R.id.singer_listView);
		// The new query for 周 fills the singer list and must hide the empty view again.
		TestWait.until(() -> singers.getAdapter().getCount() == 3);
		assertEquals("周然", text(singers, 1, R.id.songster_name));
		assertEquals(View.GONE, search.findViewById(R.id.tv_search_empty).getVisibility());
	}
}
