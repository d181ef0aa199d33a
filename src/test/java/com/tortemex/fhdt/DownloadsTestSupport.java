package com.tortemex.fhdt;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ResponseParser;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadManager;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

import stubserver.Data;

/**
 * The downloads area's tests: audios as the stand-in serves them, downloaded rows, free space,
 * fresh singletons.
 */
public final class DownloadsTestSupport {
	/**
	 * Static helpers only; never instantiated.
	 */
	private DownloadsTestSupport() {
	}

	/** Audio ID of stubs/data/api/audios.json, parsed by the app. */
	public static AudioItem audio(int id) {
		try {
			// Finds the "audios" entry whose "audioid" equals the id, given as a string. Any
			// lookup or parse failure becomes an AssertionError, so tests need no throws clause.
			return ResponseParser.getInstance().parseAudioItem(Data.find(Data.list("audios"), "audioid", "" + id, "audio"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Audio ID as a finished download, as the download service leaves it. */
	public static AudioItem downloaded(int id) {
		AudioItem audio = audio(id);
		audio.setOperationType("downloaded");
		audio.setDownLoadStatus(DownloadActions.STATUS_COMPLETED);
		// The name is the id plus ".mp3", e.g. 1001 gives "1001.mp3", which is the name
		// DownloadsProgramTest creates in the download folder.
		audio.setAudioFileName(id + ".mp3");
		LocalDataStore.getInstance().insertAudioItem(audio);
		return audio;
	}

	/** The download folder's storage has BYTES free (blocks of 4 KB). */
	public static void freeSpace(long bytes) {
		// Rounds down to whole 4096-byte blocks: 10,000,000 bytes gives 2441 blocks free and
		// available. The total is fixed at 1 << 20 blocks, and the int cast wraps for sizes over
		// about 8 TB.
		ShadowStatFs.registerStats(DownloadPathUtil.getDownloadDir(), 1 << 20, (int) (bytes / 4096), (int) (bytes / 4096));
	}

	/** Each test has its own application and database: drop the singletons that hold the previous ones. */
	public static void reset() {
		try {
			for (Class<?> c : new Class<?>[] {LocalDataStore.class, DownloadManager.class}) {
				// Each class needs a static field named exactly "instance", or this throws. Once
				// it is null, the next getInstance builds a new one on the current test's
				// application.
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
