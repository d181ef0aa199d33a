/*
 * Favourites two kinds of item through FavoriteUtils: a downloads-test audio and a bare Music
 * song. NewFavActivity must list both. Tapping a row must start playback with source "collect" and
 * the tapped index. In edit mode, a picked favourite must leave both the list and LocalDataStore.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.TestWait;
import static com.tortemex.fhdt.DownloadsTestSupport.audio;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.FavoriteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFavTest {

	@Before
	@After
	public void reset() {
		DownloadsTestSupport.reset();
	}

	@Test
	public void favouritesArePlayedAndRemoved() throws Exception {
		FavoriteUtils.toggleFavorite(audio(1001));
		// The short pause keeps the two toggles apart in time, because the index-based clicks
		// below assume a fixed row order.
		Thread.sleep(2);
		Music song = new Music();
		song.setSongid("s7");
		song.setSongname("月亮代表我的心");
		FavoriteUtils.toggleFavorite(song);
		NewFavActivity activity = Robolectric.setupActivity(NewFavActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.fav_list);
		assertEquals(2, list.getAdapter().getCount());

		shadowOf(list).performItemClick(1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("collect", play.getStringExtra("source"));
		assertEquals(1, play.getIntExtra("play_index", -1));

		// Once edit_btn is on, the row click picks row 0 instead of playing it, and rightTv
		// removes what was picked.
		activity.findViewById(R.id.edit_btn).performClick();
		shadowOf(list).performItemClick(0);
		activity.findViewById(R.id.rightTv).performClick();

		assertEquals("已取消收藏", TestWait.lastToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, LocalDataStore.getInstance().getFavorites().size());
	}
}
