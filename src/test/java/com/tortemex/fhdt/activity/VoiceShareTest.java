/*
 * Tests sharing a voice story through the stubbed ShareSDK. openWeiboShare goes from the story's
 * share panel to ShareContentActivity. Each test sets the answer that ShareSDK gives, and then
 * checks the toast, whether the page closed, and the stub requests made after the share.
 * ShareSDK's answer is static, so it is set back to complete after every test.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class VoiceShareTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@After
	public void answerComplete() {
		// Restores the success answer so that a cancel or error set by one test does not affect
		// the next.
		ShareSDK.setAnswer(ShareSDK.ANSWER_COMPLETE);
	}

	/** A voice story shared to Sina Weibo: the share page it opens. */
	private ShareContentActivity openWeiboShare() {
		// Shares story 201 through the Weibo icon. The page it opens must be ShareContentActivity
		// with "sinaweibo" in the "who" extra.
		VoiceStoryActivity story = VoiceStoryTest.open(201);
		VoiceStoryTest.share(story, R.id.weibo_icon);
		Intent intent = shadowOf(story).getNextStartedActivity();
		assertEquals(ShareContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("sinaweibo", intent.getStringExtra("who"));
		return Robolectric.buildActivity(ShareContentActivity.class, intent).setup().get();
	}

	@Test
	public void sharedToWeiboAndRecorded() {
		final ShareContentActivity activity = openWeiboShare();
		// Records how many requests there were before the share, so only the newer ones are
		// searched below.
		int before = StubServers.requests.size();

		activity.findViewById(R.id.global_share_button).performClick();
		// A successful share closes the page.
		TestWait.until(activity::isFinishing);

		assertEquals("分享成功", TestWait.lastToast());
		// Takes the most recent share that ShareSDK recorded.
		Platform.ShareParams shared = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
		assertEquals("SinaWeibo", shared.platform);
		assertTrue(shared.text, shared.text.contains("三国演义") && shared.text.contains("http://radio.example/pp.php?"));
		// Waits for the share to be reported back as a comment request with cate=sina and
		// objectid=201.
		TestWait.until(() -> {
			for (String request : StubServers.requests.subList(before, StubServers.requests.size())) {
				if (request.contains("commentPro") && request.contains("cate=sina") && request.contains("objectid=201")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void shareCancelledOnThePlatform() {
		ShareContentActivity activity = openWeiboShare();
		// The cancel answer is set after the page opens and before the button is pressed. The page
		// stays open.
		ShareSDK.setAnswer(ShareSDK.ANSWER_CANCEL);

		activity.findViewById(R.id.global_share_button).performClick();

		TestWait.until(() -> "取消分享".equals(TestWait.lastToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareFailedOnThePlatform() {
		ShareContentActivity activity = openWeiboShare();
		ShareSDK.setAnswer(ShareSDK.ANSWER_ERROR);

		activity.findViewById(R.id.global_share_button).performClick();

		TestWait.until(() -> "分享失败".equals(TestWait.lastToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anUnknownPlatformClosesThePage() {
		// A "who" value the page does not handle makes it finish during setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareContentActivity.class).putExtra("who", "wechat");
		assertTrue(Robolectric.buildActivity(ShareContentActivity.class, intent).setup().get().isFinishing());
	}
}
