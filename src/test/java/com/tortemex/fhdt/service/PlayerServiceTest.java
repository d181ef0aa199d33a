/*
 * Drives PlayerService through its binder, through play_status extras and through broadcasts that
 * become play_status. Results are read from the static PlayerState and ExitTimerState, from
 * LocalDataStore and from the notification manager. Every media source reports the duration set by
 * media(), so Robolectric's clock decides when an audio ends: idling the looper past the duration
 * finishes it. Static state and the singletons made on one test's application are reset before and
 * after each test, because each test runs on a new application. play() builds the queue from test
 * data, sets PlayerState, then restarts the current item.
 */
package com.tortemex.fhdt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.activity.ExitTimerActivity;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.notification.PlayNotificationHelper;
import com.tortemex.fhdt.notification.PushNotificationHelper;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.ExitTimerState;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;
import stubserver.StubServers;

/**
 * The playback service driven as the app drives it: by its binder, by play_status extras (notification, media
 * keys, headset), its queue, history and notification; the end of the list, the sleep timer and "after this
 * audio".
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Before
	public void reset() throws Exception {
		// Two minutes is long enough that no audio ends unless a test shortens it.
		media(120000);
		PlayerState.setPlayList(null);
		PlayerState.setPlayState("stop");
		ExitTimerState.state = ExitTimerState.IDLE;
		dropSingletons();
	}

	@After
	public void timerOff() throws Exception {
		// Writes back the period that afterThisAudioExitsWhenItEnds changes, so its exit choice
		// does not carry into later tests.
		PreferenceHelper.getInstance().putString("period", "不开启");
		dropSingletons();
	}

	/** Singletons made on a test's application, which the next test does not have. */
	static void dropSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] {LocalDataStore.class, PlayNotificationHelper.class, PushNotificationHelper.class}) {
			// Each class needs a static field named instance, or getDeclaredField throws
			// NoSuchFieldException.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	static void media(int duration) {
		// The second MediaInfo argument is the preparation delay. At 0, prepare completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** Plays item INDEX of the audios IDS as the player does (PlayerState, then restartCurrent), bound by binder. */
	static PlayerService play(int index, int... ids) throws Exception {
		// The service is created but never started, only bound.
		PlayerBinder binder = (PlayerBinder) Robolectric.buildService(PlayerService.class).create().get().onBind(null);
		List<PlayableAudio> list = new ArrayList<PlayableAudio>();
		for (int id : ids) {
			JSONObject json = Data.find(Data.list("audios"), "audioid", String.valueOf(id), "音频");
			// The looked-up entry's audio array is replaced by one entry holding only the id
			// before parsing.
			json.put("audio", new JSONArray().put(new JSONObject().put("audioid", id)));
			list.add(ResponseParser.getInstance().parseAudio(json));
		}
		PlayerState.setPlayList(list);
		PlayerState.setPlayIndex(index);
		binder.getService().restartCurrent();
		// Returns only after playback has begun.
		TestWait.until(PlayerState::isPlaying);
		return binder.getService();
	}

	static int current() {
		return ((AudioItem) PlayerState.getCurrentProgram()).getAudioId();
	}

	/** Delivers the next play_status the app sent to the service, as Android would. */
	void deliver(PlayerService service) {
		Intent intent = shadowOf(app).getNextStartedService();
		// Skips recorded starts of other services. It fails if no PlayerService start was
		// recorded.
		while (!PlayerService.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(app).getNextStartedService();
		}
		service.onStartCommand(intent, 0, 1);
		// The idle runs whatever the command posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks choice POSITION of the sleep timer screen, which closes. */
	static void chooseTimer(int position) {
		ExitTimerActivity timer = Robolectric.buildActivity(ExitTimerActivity.class).setup().get();
		ListView periods = (ListView) timer.findViewById(R.id.exit_timer_list);
		// The position is passed as both the position and the item id.
		periods.performItemClick(periods.getAdapter().getView(position, null, periods), position, position);
		assertTrue(timer.isFinishing());
	}

	@Test
	public void obeysItsBinderAndPlayStatusAndKeepsQueueHistoryAndNotification() throws Exception {
		PlayerService service = play(0, 1001, 1002, 1003);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1331 is the playback notification id.
		assertNotNull(shadowOf(manager).getNotification(1331));
		// Clearing the recorded starts means deliver() only sees those sent from here on.
		shadowOf(app).clearStartedServices();

		service.onStartCommand(new Intent(app, PlayerService.class).putExtra("play_status", "pause"), 0, 1);
		assertEquals("pause", PlayerState.getPlayState());
		// Pausing must write the playlist file into the app's files directory.
		assertTrue(new File(app.getFilesDir(), "playlist").isFile());
		service.onStartCommand(new Intent(app, PlayerService.class).putExtra("play_status", "play"), 0, 1);
		assertTrue(PlayerState.isPlaying());

		// the media key "next", through MediaButtonReceiver
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)), null);
		shadowOf(Looper.getMainLooper()).idle();
		// MediaButtonReceiver turned the key into a service start, which deliver hands to the
		// service.
		deliver(service);
		TestWait.until(() -> current() == 1002 && PlayerState.isPlaying());

		// the headset pulled out pauses
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		deliver(service);
		assertEquals("pause", PlayerState.getPlayState());

		List<PlayableAudio> history = LocalDataStore.getInstance().getListenHistory();
		// Two audios have played. The newest, 1002, is first.
		assertEquals(2, history.size());
		assertEquals(1002, ((AudioItem) history.get(0)).getAudioId());
	}

	@Test
	public void holdsItsWakeAndWifiLocksOnlyWhilePlaying() throws Exception {
		PlayerService service = play(0, 1001);
		WifiManager wifi = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
		service.onStartCommand(new Intent(app, PlayerService.class).putExtra("play_status", "pause"), 0, 1);
		// While paused, the wake lock must not be held and no Wi-Fi lock must be active. Playing
		// takes both again.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, shadowOf(wifi).getActiveLockCount());

		service.onStartCommand(new Intent(app, PlayerService.class).putExtra("play_status", "play"), 0, 1);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(1, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void theLastAudioEndsPlayback() throws Exception {
		media(2000);
		// Index 1 is 1003, the last item. A 3 s idle ends its 2 s run, and playback must stop on
		// it.
		play(1, 1002, 1003);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("stop", PlayerState.getPlayState());
		assertEquals(1003, current());
	}

	@Test
	public void theSleepTimerExitsAtZero() throws Exception {
		Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
		AppManager.getInstance().addActivity(shown);
		// Choice 1 must set 10 minutes, 600,000 ms, and start ExitService.
		chooseTimer(1);
		assertEquals(10 * 60 * 1000L, ExitTimerState.duration);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ExitService.class.getName(), start.getComponent().getClassName());

		Robolectric.buildService(ExitService.class, start).create().startCommand(0, 1);
		// After 9 minutes at most 60,000 ms may remain, and the activity must still be open. One
		// more minute and 2 s must close it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertFalse(shown.isFinishing());
		assertTrue(ExitTimerState.duration <= 60 * 1000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
		assertTrue(shown.isFinishing());
	}

	@Test
	public void afterThisAudioExitsWhenItEnds() throws Exception {
		Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
		AppManager.getInstance().addActivity(shown);
		// Choice 6 stores the period that exits after the current audio.
		chooseTimer(6);
		assertEquals("播放完当前音频后退出", PreferenceHelper.getInstance().getString("period"));

		media(2000);
		play(0, 1001, 1002);
		// The 2 s audio ends within the 3 s idle. The app must exit, and 1001 must still be
		// current, with no move to the next audio.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shown.isFinishing());
		assertEquals(1001, current());
	}
}
