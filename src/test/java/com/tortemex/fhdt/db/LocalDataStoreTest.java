/*
 * Exercises LocalDataStore against the Robolectric application's database in three areas:
 * favourites toggled through FavoriteUtils, the listen history built by recordListenHistory, and a
 * download row moving from waiting to completed. Each test instance takes the singleton when it is
 * constructed, and the After hook nulls its static field so the next test opens a fresh store.
 * Short sleeps separate records in time, because both favourites and history come back newest
 * first. Results are compared as id strings in which audio ids and song ids mix.
 */
package com.tortemex.fhdt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.download.DownloadActions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataStoreTest {
	/**
	 * FavoriteUtils writes the favourites and this store reads them back, so the assertions rely
	 * on both reaching the same database.
	 */
	private final LocalDataStore store = LocalDataStore.getInstance();

	@After
	public void dropInstance() throws Exception {
		// the store is a singleton over the database of the test's application
		Field instance = LocalDataStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void keepsFavouritesHistoryAndDownloads() throws Exception {
		AudioItem audio = audio(11, 5, 300);
		Music music = music("s7");

		FavoriteUtils.toggleFavorite(audio);
		// The sleep gives the music a later time, so the newest-first list puts s7 ahead of 11.
		Thread.sleep(2);
		FavoriteUtils.toggleFavorite(music);
		assertEquals("[s7, 11]", ids(store.getFavorites()));
		// A second toggle on the same audio removes it rather than adding it twice.
		FavoriteUtils.toggleFavorite(audio);
		assertEquals("[s7]", ids(store.getFavorites()));

		// PlayerService: a played row, then the history record
		audio.setOperationType("played");
		store.insertAudioItem(audio);
		store.recordListenHistory(audio);
		Thread.sleep(2);
		music.setOperationType("played");
		store.insertMusic(music);
		store.recordListenHistory(music);
		// History is newest first, so the music recorded after the audio comes first.
		assertEquals("[s7, 11]", ids(store.getListenHistory()));

		// a queued download, then the same row once finished
		AudioItem download = audio(21, 5, 400);
		download.setOperationType("downloaded");
		// While the row only waits, hasAudioOperation already sees it. It still counts as
		// non-downloaded and is left out of getDownloadedAudios.
		download.setDownLoadStatus(DownloadActions.STATUS_WAITING);
		store.insertAudioItem(download);
		assertTrue(store.hasAudioOperation(21, "downloaded"));
		assertEquals(1, store.countNonDownloadedAudios());
		assertEquals("[]", ids(store.getDownloadedAudios()));
		download.setDownLoadStatus(DownloadActions.STATUS_COMPLETED);
		// Updating the "downloaded" row to COMPLETED moves the counts. Program 5 then appears with
		// one audio and a total size of 400, the value given to audio 21.
		store.updateAudioItemByType(download, "downloaded");
		assertEquals(0, store.countNonDownloadedAudios());
		assertEquals("[21]", ids(store.getDownloadedAudios()));
		assertEquals("[21]", ids(store.queryAudiosByProgram(true, 5)));
		Program program = store.getDownloadedPrograms().get(0);
		assertEquals(5, program.getProgramId());
		assertEquals(1, program.getAudionum());
		assertEquals(400, program.getDownloadTotalfilesize());
	}

	@Test
	public void replayedAudioMovesToTopOfHistoryWithoutDuplicate() throws Exception {
		// Audio 1 is played, then 2, then 1 again. play skips the second insert, and the replay's
		// record moves 1 ahead of 2, with one entry each.
		play(audio(1, 5, 0));
		play(audio(2, 5, 0));
		play(audio(1, 5, 0));

		assertEquals("[1, 2]", ids(store.getListenHistory()));
	}

	@Test
	public void historyKeepsTheNewestHundred() throws Exception {
		// Plays 101 distinct audios in order. The oldest, id 1, falls out, leaving 100 entries
		// from 101 at the head down to 2 at the tail.
		for (int id = 1; id <= 101; id++) {
			play(audio(id, 5, 0));
		}

		List<PlayableAudio> history = store.getListenHistory();
		assertEquals(100, history.size());
		assertEquals(101, ((AudioItem) history.get(0)).getAudioId());
		assertEquals(2, ((AudioItem) history.get(99)).getAudioId());
	}

	private void play(AudioItem audio) throws InterruptedException {
		// A replayed audio keeps its single played row; only the history record is added again.
		if (!store.hasAudioOperation(audio.getAudioId(), "played")) {
			audio.setOperationType("played");
			store.insertAudioItem(audio);
		}
		store.recordListenHistory(audio);
		Thread.sleep(2); // the history is ordered by the time of the record
	}

	/**
	 * Sets just the fields the store assertions read: id, program id, total size and a name.
	 */
	private static AudioItem audio(int id, int programId, int size) {
		AudioItem audio = new AudioItem();
		audio.setAudioId(id);
		audio.setProgramid(programId);
		audio.setTotalFileSize(size);
		audio.setAudioName("audio " + id);
		return audio;
	}

	private static Music music(String songId) {
		Music music = new Music();
		music.setSongid(songId);
		music.setSongname("song " + songId);
		return music;
	}

	/**
	 * Renders a list as "[a, b]": AudioItems by numeric audio id, anything else cast to Music and
	 * shown by song id. Any other PlayableAudio would fail the cast.
	 */
	private static String ids(List<? extends PlayableAudio> items) {
		List<String> ids = new ArrayList<String>();
		for (PlayableAudio item : items) {
			ids.add(item instanceof AudioItem ? String.valueOf(((AudioItem) item).getAudioId()) : ((Music) item).getSongid());
		}
		return ids.toString();
	}
}
