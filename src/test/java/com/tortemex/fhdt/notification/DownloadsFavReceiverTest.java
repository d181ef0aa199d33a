package com.tortemex.fhdt.notification;

import com.tortemex.fhdt.TestWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortemex.fhdt.DownloadsTestSupport;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FavoriteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFavReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PushNotificationHelper helper;

	@Before
	public void fresh() {
		DownloadsTestSupport.reset();
	}

	@After
	public void reset() {
		helper.release();
		DownloadsTestSupport.reset();
	}

	@Test
	public void theFavouriteButtonOfAPushKeepsItsAudio() {
		helper = PushNotificationHelper.getInstance(app);
		AudioItem audio = DownloadsTestSupport.audio(1003);
		helper.audioItem = audio; // the pushed audio, once fetched

		app.sendBroadcast(new Intent("com.tortemex.fhdt.notification.fav"));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(FavoriteUtils.isFavorite(audio));
		assertEquals("收藏成功", TestWait.lastToast());
	}
}
