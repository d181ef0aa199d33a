/*
 * Exercises NewPlayerActivity against a real PlayerService bound through Robolectric, with
 * StubServers answering the API calls. ShadowMediaPlayer reports every source as 120 s long. Every
 * test except the push one opens the player via open, which replays ActivityLauncher.openPlayer's
 * Intent and waits until PlayerState reports playing. row builds list rows on demand so their
 * buttons can be clicked. PlayerState and the LocalDataStore and PlayNotificationHelper singletons
 * are static, so bindService resets them before each test, and signOut clears the sid and the
 * singletons afterwards.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.notification.PlayNotificationHelper;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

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
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.Data;
import stubserver.PlayerEndpoints;
import stubserver.StubServers;

/**
 * The player opened as the app opens it (ActivityLauncher.openPlayer), bound to the playback service: playing,
 * the transport, what the user does from the player, and the comments.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Before
	public void bindService() throws Exception {
		dropSingletons();
		// The provider ignores the source and gives a duration of 120000 ms with no preparation
		// delay, which is why the duration text later reads 02:00.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		// PlayerState is static, so the previous test's list and state are cleared before the new
		// service is created.
		PlayerState.setPlayList(null);
		PlayerState.setPlayState("stop");
		Application app = RuntimeEnvironment.getApplication();
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		// Any bindService call for PlayerService is answered with this service's binder, so the
		// player talks to the instance created just above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				service.onBind(null));
	}

	@After
	public void signOut() throws Exception {
		PreferenceHelper.getInstance().putString("sid", "");
		dropSingletons();
	}

	/** Singletons made on a test's application, which the next test does not have. */
	static void dropSingletons() throws Exception {
		// Nulls each class's private static instance field by reflection so the next use has to
		// create it again; a class without that field throws NoSuchFieldException and fails the
		// setup.
		for (Class<?> type : new Class<?>[] {LocalDataStore.class, PlayNotificationHelper.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** An audio of audios.json as the app reads one. */
	static AudioItem audio(int id) throws Exception {
		// Data.find picks the audios entry whose audioid matches. An inner audio array with the
		// same id is added before ResponseParser parses the entry as the app would.
		JSONObject json = Data.find(Data.list("audios"), "audioid", String.valueOf(id), "音频");
		json.put("audio", new JSONArray().put(new JSONObject().put("audioid", id)));
		return ResponseParser.getInstance().parseAudio(json);
	}

	static NewPlayerActivity open(AudioItem audio, String source) {
		// A plain Activity is the launching context; its next started Intent carries whatever
		// openPlayer put in it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openPlayer(host, audio, source);
		Intent intent = shadowOf(host).getNextStartedActivity();
		NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup().get();
		// Returns only once PlayerState says playing, so callers start from an audio that is
		// already running.
		TestWait.until(PlayerState::isPlaying);
		return player;
	}

	static ListView list(NewPlayerActivity player) {
		return (ListView) player.findViewById(R.id.content_list);
	}

	/** Builds row POSITION as the list would: the rows set the player's views (tabs, comment input). */
	static View row(NewPlayerActivity player, int position) {
		return player.listAdapter.getView(position, null, list(player));
	}

	static Intent lastStartedService(Class<?> service) {
		Intent found = null;
		// Scans every started service and keeps the last match, so the newest start of that
		// service wins; the result is null when none matched.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				found = intent;
			}
		}
		return found;
	}

	@Test
	public void playsTheChosenAudioAndTicksItsProgress() throws Exception {
		NewPlayerActivity player = open(audio(1001), "home");

		assertEquals("财经早班车 第1期", ((TextView) player.findViewById(R.id.audio_name)).getText().toString());
		// the program's cover (itemdetail's player_bg) replaces the default one
		TestWait.until(() -> player.coverBitmap != null && player.coverBitmap != player.defaultCover);

		// Advancing the main looper by three seconds lets the progress ticks run, so the bar
		// should be at 2000 ms or more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(player.seekBar.getProgress() >= 2000);
		// positionView must show the same formatted time as the bar, and the 120000 ms duration
		// formats as 02:00.
		assertEquals(player.formatTime(player.seekBar.getProgress()), player.positionView.getText().toString());
		assertEquals("02:00", player.durationView.getText().toString());
	}

	@Test
	public void transportLoadsMoreAndSkipsPausesAndSeeks() throws Exception {
		NewPlayerActivity player = open(audio(1001), "home");
		// "load more" at the end of the playlist brings the program's next episodes
		player.onLoadMore();
		TestWait.until(() -> player.playList.size() == 3);

		// The transport's forward and back buttons are found in row 1, so that row is built before
		// anything is clicked.
		View controls = row(player, 1);
		player.nextButton.performClick();
		TestWait.until(() -> PlayerState.getPlayIndex() == 1 && PlayerState.isPlaying());
		assertEquals("财经早班车 第2期", ((AudioItem) PlayerState.getCurrentProgram()).getAudioName());

		controls.findViewById(R.id.forward_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The thresholds assume a jump of at least 15000 ms each way from a position near the
		// start of the second episode.
		assertTrue(player.playerService.getCurrentPosition() >= 15000);
		controls.findViewById(R.id.back_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.playerService.getCurrentPosition() < 15000);
		// setMax and setProgress only move the bar; the seek reaches the service through the
		// listener's onStopTrackingTouch.
		player.seekBar.setMax(120000);
		player.seekBar.setProgress(60000);
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.playerService.getCurrentPosition() >= 60000);

		// Play/pause switches the state synchronously, so neither check needs a wait.
		player.playPauseButton.performClick();
		assertEquals("pause", PlayerState.getPlayState());
		player.playPauseButton.performClick();
		assertTrue(PlayerState.isPlaying());

		player.prevButton.performClick();
		TestWait.until(() -> PlayerState.getPlayIndex() == 0 && PlayerState.isPlaying());

		// the related tab lists the category's other programs; one opens its detail
		row(player, 3).findViewById(R.id.related_btn).performClick();
		TestWait.until(() -> player.currentTab == NewPlayerActivity.TAB_RELATED);
		assertEquals("今日新闻", player.relatedPrograms.get(0).getProgramname());
		// The related rows follow the four fixed rows; row 4 is the first related program, whose
		// detail must open with ID 102.
		list(player).performItemClick(row(player, 4), 4, 4);
		Intent detail = shadowOf(player).getNextStartedActivity();
		assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("ID", 0));
	}

	@Test
	public void nextIsOffAtTheEndOfTheList() throws Exception {
		NewPlayerActivity player = open(audio(1003), "home");
		// Row 1 is built so nextButton's enabled state gets set. With 1003 at index 0 and at the
		// end of its list, next is off.
		row(player, 1);
		assertFalse(player.nextButton.isEnabled());
		// Calling myOnClick directly checks the handler's own guard: the index stays 0 and the
		// last-item toast is shown.
		player.myOnClick(player.nextButton);
		assertEquals("已经是最后一个了", TestWait.lastToast());
		assertEquals(0, PlayerState.getPlayIndex());
	}

	@Test
	public void favouritesSubscribesAndDownloadsFromThePlayer() throws Exception {
		PreferenceHelper.getInstance().putString("sid", "sid-1002");
		// Registers free blocks for the download folder so the space check before a download
		// passes.
		ShadowStatFs.registerStats(DownloadPathUtil.getDownloadDir(), 100000, 100000, 100000);
		NewPlayerActivity player = open(audio(1001), "home");
		AudioItem current = (AudioItem) PlayerState.getCurrentProgram();
		// signed in, the listen history goes to the server too
		TestWait.until(() -> StubServers.requests.toString().contains("/record.html?{sid=sid-1002"));

		player.findViewById(R.id.fav_btn).performClick();
		assertTrue(FavoriteUtils.isFavorite(current));

		// The subscribe button lives in row 2; success sets the current audio's isfav to 1, which
		// the next line polls for.
		row(player, 2).findViewById(R.id.subscribe).performClick();
		TestWait.until(() -> current.getIsfav() == 1);
		assertEquals("订阅成功", TestWait.lastToast());

		player.findViewById(R.id.download_btn).performClick();
		Intent download = lastStartedService(DownloadService.class);
		assertEquals(1001, ((AudioItem) download.getSerializableExtra("download_audio")).getAudioId());
		// Once the download is queued, the button is disabled.
		assertFalse(player.findViewById(R.id.download_btn).isEnabled());

		player.findViewById(R.id.status_icon).performClick();
		assertEquals(ExitTimerActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsCommentsAndSendsOne() throws Exception {
		PreferenceHelper.getInstance().putString("key_user_type", "2");
		PreferenceHelper.getInstance().putString("key_user_info", "{\"uid\":1001}");
		NewPlayerActivity player = open(audio(1001), "home");
		row(player, 3).findViewById(R.id.comment_btn).performClick();
		TestWait.until(() -> player.currentTab == NewPlayerActivity.TAB_COMMENTS && player.commentItems.size() == 2);
		// The adapter count of 7 includes the two comments. Row 4 is built next because it sets
		// commentInput and submitButton.
		assertEquals(7, player.listAdapter.getCount());

		row(player, 4);
		player.commentInput.setText("讲得真好");
		player.submitButton.performClick();
		TestWait.until(() -> player.commentItems.size() == 3);
		// The sent comment appears at index 0 as a NoPass instance, and the last body
		// PlayerEndpoints recorded carries its text.
		assertTrue(player.commentItems.get(0) instanceof NoPass);
		assertEquals("讲得真好", PlayerEndpoints.posted.get(PlayerEndpoints.posted.size() - 1).optString("comment_contents"));
		// The submit also leads to a commentPro.html request, which is waited for here.
		TestWait.until(() -> StubServers.requests.toString().contains("commentPro.html"));
	}

	@Test
	public void anEmptyCommentIsNotSentAndARefusedOneNotListed() throws Exception {
		NewPlayerActivity player = open(audio(1001), "home");
		row(player, 3).findViewById(R.id.comment_btn).performClick();
		TestWait.until(() -> player.currentTab == NewPlayerActivity.TAB_COMMENTS);
		row(player, 4);
		int posted = PlayerEndpoints.posted.size();

		// An empty input is refused on the client: after a second of idling, posted has not grown
		// and the two comments remain.
		player.submitButton.performClick();
		assertEquals("请填写评论内容！", TestWait.lastToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(posted, PlayerEndpoints.posted.size());
		assertEquals(2, player.commentItems.size());

		// a blank one is sent, and the comment host refuses it
		player.commentInput.setText("  ");
		player.submitButton.performClick();
		TestWait.until(() -> "发表失败！".equals(TestWait.lastToast()));
		// The refusal leaves the comment list unchanged at two items.
		assertEquals(2, player.commentItems.size());
	}
	@Test
	public void theNotificationOpensThePlayerAndBackGoesHome() throws Exception {
		open(audio(1001), "home");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 1331 is read back from NotificationManager, and its
		// PendingIntent's saved Intent opens a second player, as tapping it would.
		Intent fromNotification = shadowOf(shadowOf(manager).getNotification(1331).contentIntent).getSavedIntent();
		NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class, fromNotification).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("财经早班车 第1期", ((TextView) player.findViewById(R.id.audio_name)).getText().toString());
		assertTrue(PlayerState.isPlaying());
		// back on the same audio, the player loads its program's info
		TestWait.until(() -> StubServers.requests.toString().contains("programdetail.html?{programid=101,"));

		player.onBackPressed();
		// Back finishes the player and starts NewMainActivity instead of just returning.
		assertTrue(player.isFinishing());
		assertEquals(NewMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}
	@Test
	public void aPushPlaysItsAudioAmongItsProgramsAndBackGoesHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries a push message whose extra names item 1002 of program 101; the
		// short idle lets the receiver start StartActivity.
		app.sendBroadcast(new Intent("com.tortemex.ipush.intent.NOTIFICATION_OPENED").addCategory("com.tortemex.fhdt")
				.putExtra("MsgId", "9").putExtra("Msg", "{\"content\":\"新一期\",\"extra\":{\"itemid\":\"1002\",\"programid\":\"101\",\"pushid\":\"77\"}}"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
		// jumpToMainPage(false) is called directly instead of waiting on the start screen, and its
		// next started Intent opens the player.
		start.jumpToMainPage(false);
		NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		TestWait.until(PlayerState::isPlaying);
		// The push plays item 1002 inside its program's two-item list, at the second episode.
		assertEquals(2, PlayerState.getPlayList().size());
		assertEquals("财经早班车 第2期", ((AudioItem) PlayerState.getCurrentProgram()).getAudioName());

		player.onBackPressed();
		assertEquals(NewMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		// A null second Intent proves that back started only the main page.
		assertEquals(null, shadowOf(player).getNextStartedActivity());
	}
}
