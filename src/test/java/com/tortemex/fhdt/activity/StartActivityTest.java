/*
 * Tests StartActivity from its launcher, ad and push entry points. Each test sets a network state
 * first: wifi by default, or none or mobile through network(). It then launches the activity and
 * advances the main looper clock with wait() so that delayed start-up work runs. Results are read
 * from the next started activity or service, from dialogs, preferences and static fields, and from
 * the requests the stub servers log as "host path".
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.ad.cache.AdPreferences;
import com.tortemex.fhdt.entity.AudioItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.StubServers;

/**
 * Start: as the launcher starts it, StartActivity goes to home; a cached ad in its show time is shown and
 * its tap opens its link; one outside its show time is not; no network asks to retry, mobile data asks first;
 * an opened push goes to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/**
	 * Runs before each test, so a test that switches to mobile or to no network does not leave
	 * that state for the next test.
	 */
	@Before
	public void wifi() {
		network(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * A negative type clears the active network, which is how noNetworkAsksToRetry simulates being
	 * offline. Any other value installs a connected network of that ConnectivityManager type.
	 */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static ActivityController<StartActivity> launch() {
		// Builds the same MAIN/LAUNCHER intent the home screen sends. setup() then takes the
		// activity through create, start and resume.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
		return Robolectric.buildActivity(StartActivity.class, intent).setup();
	}

	static void wait(int millis) {
		// Advances the main looper's clock by the given time, which runs any posted work that
		// falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String startedClass(StartActivity activity) {
		// Takes the next started activity off the shadow's queue and returns its class name. It
		// returns null when nothing was started, and a second call will not see the same intent
		// again.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** A cached ad as AdService saves it: its JSON with the image it downloaded. */
	static void cacheAd(long end) throws Exception {
		// Writes the ad image into the cache directory and then stores the ad JSON, whose
		// localPath points at that file. The show window runs from a fixed start of 1417000000 to
		// the given end, in seconds. An end of 1417100000 closes the window 100000 seconds after
		// it opens, and adOutsideItsShowTimeIsNotShown expects that ad to stay hidden.
		Context app = RuntimeEnvironment.getApplication();
		File image = new File(app.getCacheDir(), "ifeng_ad.jpg");
		FileOutputStream out = new FileOutputStream(image);
		// Copies the stub's image bytes so the cached file is not empty.
		out.write(Files.readAllBytes(new File("stubs/data/files/img.radio.example/ad/601.png").toPath()));
		out.close();
		AdPreferences.putString(app, "KEY_IFENG_AD", "{\"title\":\"电台开放日\",\"detailImage\":\"http://img.radio.example/ad/601.png\","
				+ "\"link\":{\"url\":\"http://radio.example/m/event.html\"},\"adAction\":{\"adId\":\"601\",\"pvurl\":"
				+ "[\"http://ifengad.3g.tortemex.com/ad/pv.php?adid=601&UID=[phone_udid]\"]},\"adConditions\":{\"start\":1417000000,"
				+ "\"end\":" + end + ",\"showTime\":3},\"localPath\":\"" + image.getPath() + "\"}");
	}

	@Test
	public void launcherStartGoesToHome() {
		// Sets the province and city the location lookup reports during start-up. The asserts
		// below expect both values to be saved in the "location" preferences.
		System.setProperty("baidu.location.province", "北京");
		System.setProperty("baidu.location.city", "北京");
		StartActivity activity = launch().get();
		// Two seconds covers the start delay before StartActivity moves on to the home screen.
		wait(2000);

		assertEquals(NewMainActivity.class.getName(), startedClass(activity));
		assertTrue(activity.isFinishing());
		// On wifi the flag stays false. mobileDataAsksFirst expects it to be true after mobile
		// data has been accepted.
		assertFalse(NewMainActivity.ignoreNetworkChange);
		assertEquals("北京", activity.getSharedPreferences("location", Context.MODE_PRIVATE).getString("city", null));
		Intent adService = shadowOf(activity).getNextStartedService();
		// Skips any other started services until the one with the GetAd action appears. adService
		// ends up null if no such service was started.
		while (adService != null && !"com.tortemex.fhdt.ad.Service.action.GetAd".equals(adService.getAction())) {
			adService = shadowOf(activity).getNextStartedService();
		}
		assertEquals("北京", activity.getSharedPreferences("location", Context.MODE_PRIVATE).getString("province", null));
		assertTrue("the next ad is fetched", adService != null);
		// The start-up init request must reach the stub. Logged requests are kept as host, a
		// space, then the path.
		TestWait.until(() -> StubServers.requests.contains("https://fm.radio.example /fm/read/fmd/android/init_v1.html"));
	}

	@Test
	public void cachedAdIsShownAndItsTapOpensItsLink() throws Exception {
		// An end far after the fixed start keeps the ad inside its show window.
		cacheAd(4102444800L);
		StartActivity activity = launch().get();
		View ad = activity.findViewById(R.id.start_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// After 600 ms the ad's exposure URL must have been requested. The match is by host and
		// path prefix, so the query string does not matter.
		wait(600);
		TestWait.until(() -> StubServers.requests.stream().anyMatch(r -> r.startsWith("ifengad.3g.tortemex.com /ad/pv.php")));

		// Tapping the ad opens its link page, with the URL in the "s" extra and finishToMain set,
		// and StartActivity finishes.
		ad.performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(EmailAuthWebViewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://radio.example/m/event.html", link.getStringExtra("s"));
		assertTrue(link.getBooleanExtra("finishToMain", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adOutsideItsShowTimeIsNotShown() throws Exception {
		cacheAd(1417100000L);
		StartActivity activity = launch().get();
		assertEquals(View.GONE, activity.findViewById(R.id.start_ad).getVisibility());
		wait(2000);
		assertEquals(NewMainActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void noNetworkAsksToRetry() {
		// Starts with no active network, so start-up stops at the retry dialog and no activity is
		// started.
		network(-1);
		StartActivity activity = launch().get();
		wait(2000);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.remind_no_net), shadowOf(dialog).getMessage().toString());
		assertEquals(null, startedClass(activity));

		// The network is restored before the retry is pressed, so the retry finds a connection and
		// goes on to the home screen.
		network(ConnectivityManager.TYPE_WIFI);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A short idle runs the work that the button click posts.
		wait(10);
		assertEquals(NewMainActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void mobileDataAsksFirst() {
		network(ConnectivityManager.TYPE_MOBILE);
		StartActivity activity = launch().get();
		wait(2000);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.start_mobile_message), shadowOf(dialog).getMessage().toString());

		// Accepting mobile data continues to the home screen and sets the static flag that makes
		// it ignore network changes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		wait(10);
		assertEquals(NewMainActivity.class.getName(), startedClass(activity));
		assertTrue(NewMainActivity.ignoreNetworkChange);
	}
	@Test
	public void openedPushGoesToThePlayer() {
		Application app = RuntimeEnvironment.getApplication();
		// Sends the broadcast for an opened push notification, under the app's category. The Msg
		// JSON carries itemid 1001 and programid 101, and the receiver is expected to start
		// StartActivity.
		app.sendBroadcast(new Intent("com.tortemex.ipush.intent.NOTIFICATION_OPENED").addCategory("com.tortemex.fhdt")
				.putExtra("MsgId", "9").putExtra("Msg", "{\"content\":\"新一期\",\"feedback\":\"fb\","
						+ "\"extra\":{\"itemid\":\"1001\",\"programid\":\"101\",\"pushid\":\"77\"}}"));
		wait(10);
		Intent fromPush = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), fromPush.getComponent().getClassName());

		// Building StartActivity from the receiver's intent keeps the push extras, which steer it
		// to the player instead of the home screen.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, fromPush).setup().get();
		wait(2000);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tortemex.fhdt.activity.NewPlayerActivity", player.getComponent().getClassName());
		assertEquals("push", player.getStringExtra("source"));
		// The first item of the play list carries the item and program ids from the push extra.
		AudioItem audio = (AudioItem) ((List<?>) player.getSerializableExtra("play_list")).get(0);
		assertEquals(1001, audio.getItemid());
		assertEquals(101, audio.getProgramid());
		// StartActivity.source is static, so "push" stays set after this test has finished.
		assertEquals("push", StartActivity.source);
	}
}
