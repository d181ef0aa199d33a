/*
 * Tests VoiceStoryActivity, the page opened for a program of category 3: episode listing and
 * paging, playing, the paid-episode gate and purchase, subscribing, download and sharing. open()
 * waits until the first page has loaded. tap(), press() and share() drive the grid, the dialogs
 * and the share panel, and VoicePayTest and VoiceShareTest reuse them. Paid state sits in
 * PayEndpoints and the sign-in sits in the sid preference. Both are reset after the tests that set
 * them.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import stubserver.PayEndpoints;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class VoiceStoryTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void signOut() {
		// Overwrites sid after each test so that a sign-in does not carry into the next test.
		PreferenceHelper.getInstance().putString("sid", "");
	}

	/** Opens a voice story as the app does for a program of category 3, and waits for its first page. */
	static VoiceStoryActivity open(int programId) {
		// openProgramDetail sends a program of category 3 to VoiceStoryActivity. The test waits
		// for the loading dialog to close, which marks the first page as loaded.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Program program = new Program();
		program.setProgramId(programId);
		program.setCategoryid(3);
		ActivityLauncher.openProgramDetail(host, program);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(VoiceStoryActivity.class.getName(), intent.getComponent().getClassName());
		final VoiceStoryActivity activity = Robolectric.buildActivity(VoiceStoryActivity.class, intent).setup().get();
		TestWait.until(() -> !activity.loadingDialog.isShowing());
		return activity;
	}

	static GridView grid(VoiceStoryActivity activity) {
		return (GridView) activity.findViewById(R.id.voice_grid);
	}

	static void tap(VoiceStoryActivity activity, int position) {
		GridView grid = grid(activity);
		// Clicks the grid item with a view built by the adapter, using the position as the item id
		// as well.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Presses a button of the dialog on screen; its listener runs on the main looper. */
	static void press(int button) {
		// Clicks a button on the latest alert dialog. It then idles the main looper so the click's
		// listener has run before the caller continues.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void episodesListedAndOnePlayed() {
		VoiceStoryActivity activity = open(201);
		assertEquals("三国演义", ((TextView) activity.findViewById(R.id.voice_name)).getText().toString());
		assertEquals(3, grid(activity).getAdapter().getCount());

		tap(activity, 1);

		Intent played = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPlayerActivity.class.getName(), played.getComponent().getClassName());
		// Tapping episode 1 passes all three episodes to the player, with index 1 as the one to
		// play.
		assertEquals(3, ((List<?>) played.getSerializableExtra("play_list")).size());
		assertEquals(1, played.getIntExtra("play_index", -1));
		assertEquals("订阅", played.getStringExtra("category"));
	}

	@Test
	public void secondTabShowsEpisodesFiftyOneOn() {
		final VoiceStoryActivity activity = open(203);
		// Program 203 has 55 episodes. The first tab shows the first 50, the tab for 51-55 is
		// labelled, and the tab after it is hidden.
		assertEquals(50, grid(activity).getAdapter().getCount());
		assertEquals("51-55", ((TextView) activity.tabViews[2]).getText().toString());
		assertEquals(View.GONE, activity.tabViews[3].getVisibility());

		((TabHost) activity.findViewById(R.id.voice_tabhost)).setCurrentTab(1);
		// Switching to the second tab loads the next page, which has the remaining five episodes.
		TestWait.until(() -> grid(activity).getAdapter().getCount() == 5);

		View first = grid(activity).getAdapter().getView(0, null, grid(activity));
		assertEquals("51", ((TextView) first.findViewById(R.id.number_txt)).getText().toString());
		boolean asked = false;
		for (String request : StubServers.requests) {
			// The page-2 request must have been made with 50 episodes per page.
			asked |= request.contains("programid=203, page=2, percount=50");
		}
		assertTrue(StubServers.requests.toString(), asked);
	}

	/** Plays the free first episode of a voice story in the player, bound to its service, and presses next. */
	static void nextAfterFreeEpisode(int programId) throws Exception {
		// Binds the player service, then plays episode 0 of the story and waits until it is
		// playing. It then calls row(player, 1), presses next, and finally drops the player
		// singletons.
		new PlayerActivityTest().bindService();
		VoiceStoryActivity activity = open(programId);
		tap(activity, 0);
		NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TestWait.until(PlayerState::isPlaying);
		PlayerActivityTest.row(player, 1);
		player.nextButton.performClick();
		PlayerActivityTest.dropSingletons();
	}

	@Test
	public void paidEpisodeRefusedWhileUnpaid() throws Exception {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		VoiceStoryActivity activity = open(202);
		// While the program is unpaid, the download button is disabled.
		assertFalse(activity.findViewById(R.id.voice_download).isEnabled());

		tap(activity, 1);

		// A paid episode starts nothing and shows a notice that names the program.
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(activity.getString(R.string.voice_pay_notice, "鬼吹灯"),
				shadowOf(notice).getMessage().toString());
		// 可试听的剧集照常播放，播放器的下一个也不绕过购买
		nextAfterFreeEpisode(202);
		// Pressing next from the free episode is refused. The index stays at 1 and playback stops.
		TestWait.until(() -> "请购买后进行收听".equals(TestWait.lastToast()));
		assertEquals(1, PlayerState.getPlayIndex());
		assertFalse(PlayerState.isPlaying());
		// Once paid, the same next press plays episode 2.
		PayEndpoints.setPaid(1001, 202, true);
		try {
			nextAfterFreeEpisode(202);
			TestWait.until(() -> PlayerState.getPlayIndex() == 1 && PlayerState.isPlaying());
			assertEquals("鬼吹灯 第2期", ((AudioItem) PlayerState.getCurrentProgram()).getAudioName());
		} finally {
			PayEndpoints.setPaid(1001, 202, false);
		}
	}

	@Test
	public void purchaseOpensPayPageAndEpisodePlaysOnceBillingSaysPaid() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		final VoiceStoryActivity activity = open(202);
		tap(activity, 1);
		// Confirms two dialogs in turn. The story page then finishes after opening the pay page.
		press(DialogInterface.BUTTON_POSITIVE);
		press(DialogInterface.BUTTON_POSITIVE);
		TestWait.until(activity::isFinishing);

		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		// The pay URL carries an order id, and the program goes along in the "p" extra.
		assertTrue(pay.getStringExtra("s"), pay.getStringExtra("s").startsWith("http://radio.example/pay/pay.html?orderid="));
		assertEquals(202, ((Program) pay.getSerializableExtra("p")).getProgramId());
		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, pay).setup().get();
		// The pay page loads exactly the URL it was given.
		assertEquals(pay.getStringExtra("s"), shadowOf((WebView) page.findViewById(R.id.pay_webview)).getLastLoadedUrl());
		// 订单未支付：仍不能收听
		VoiceStoryActivity unpaid = open(202);
		tap(unpaid, 1);
		assertNull(shadowOf(unpaid).getNextStartedActivity());

		PayEndpoints.setPaid(1001, 202, true);
		try {
			VoiceStoryActivity paid = open(202);
			// After payment the download button is enabled, and the paid episode opens the player.
			assertTrue(paid.findViewById(R.id.voice_download).isEnabled());
			tap(paid, 1);
			assertEquals(NewPlayerActivity.class.getName(),
					shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
		} finally {
			PayEndpoints.setPaid(1001, 202, false);
		}
	}

	@Test
	public void programSubscribedAndUnsubscribed() {
		PreferenceHelper.getInstance().putString("sid", "sid-1001");
		VoiceStoryActivity activity = open(201);

		// Each tap toggles the subscription: isFav becomes 1 after the add toast and 0 after the
		// remove toast.
		activity.favoriteIcon.performClick();
		TestWait.until(() -> activity.getString(R.string.fav_add_success).equals(TestWait.lastToast()));
		assertEquals(1, activity.program.getIsFav());

		activity.favoriteIcon.performClick();
		TestWait.until(() -> activity.getString(R.string.fav_del_success).equals(TestWait.lastToast()));
		assertEquals(0, activity.program.getIsFav());
	}

	@Test
	public void downloadOpensTheEpisodeChoice() {
		VoiceStoryActivity activity = open(201);

		// Download opens the episode choice page with this program in the "program" extra.
		activity.findViewById(R.id.voice_download).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrepareDownloadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(201, ((Program) intent.getSerializableExtra("program")).getProgramId());
	}

	/** Opens the share panel and picks a platform icon. */
	static void share(VoiceStoryActivity activity, int icon) {
		// Opens the share panel, waits until its fragment is attached under the "programshare"
		// tag, and clicks the chosen icon inside it.
		activity.findViewById(R.id.voice_share).performClick();
		TestWait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("programshare") != null);
		DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("programshare");
		panel.getView().findViewById(icon).performClick();
	}

	@Test
	public void wechatShareFailsWithoutWechat() {
		VoiceStoryActivity activity = open(201);

		share(activity, R.id.wechat_icon);

		// Without WeChat a toast asks for it to be installed, but ShareSDK still records a share
		// attempt for the Wechat platform.
		TestWait.until(() -> "请确保您安装了微信".equals(TestWait.lastToast()));
		assertEquals("Wechat", ShareSDK.getShared().get(ShareSDK.getShared().size() - 1).platform);
	}
}
