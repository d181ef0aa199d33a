/*
 * Drives the login page against the servers started by StubServers. Each test opens
 * AccountActivity the way the app does, through ActivityLauncher from a blank host activity, and
 * waits until the captcha image has loaded. It then fills the fields and clicks login, or clicks
 * the Weibo button. A sign-in counts as done when the next started activity is LogoutActivity, and
 * the test then checks what PreferenceHelper holds. A refusal is judged by the last toast text and
 * by the request log of StubServers.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountEndpoints;
import stubserver.StubServers;

/**
 * Log in: a passport account (captcha, login, then the device sign-in) and a Weibo user each end signed in
 * on the account page; a wrong password, an empty field and a wrong captcha are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	/**
	 * Runs once before all tests of the class; every request the tests cause goes to the servers
	 * started here.
	 */
	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/** Opens the login page as the app does, and waits for its captcha. */
	static AccountActivity open() {
		// ActivityLauncher starts the page from an existing activity, so a plain host is built
		// first. Its started intent is then built into the real AccountActivity, which gets the
		// same extras as in the app.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openAccount(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		final AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
		// The captcha image arriving means the captcha request has been answered, so
		// AccountEndpoints.lastCaptcha is read only after the server has issued the code this page
		// shows.
		TestWait.until(() -> ((ImageView) activity.findViewById(R.id.imgAuth)).getDrawable() != null);
		return activity;
	}

	/**
	 * Fills the account, password and captcha fields and clicks login; callers that expect a
	 * server answer wait for it with TestWait.
	 */
	static void login(AccountActivity activity, String account, String password, String captcha) {
		((EditText) activity.findViewById(R.id.txtLoginAccount)).setText(account);
		((EditText) activity.findViewById(R.id.txtLoginPassword)).setText(password);
		((EditText) activity.findViewById(R.id.txtLoginAuth)).setText(captcha);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	static boolean signedIn(Activity activity) {
		// Peeks instead of taking the intent, so repeated calls inside TestWait.until do not
		// consume it; true only when the next started activity is LogoutActivity.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(LogoutActivity.class.getName());
	}

	@Test
	public void passportAccountSignsIn() {
		AccountActivity activity = open();
		login(activity, "wang@radio.example", "secret123", AccountEndpoints.lastCaptcha);
		TestWait.until(() -> signedIn(activity));
		assertTrue(activity.isFinishing());
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		assertEquals("sid-1001", prefs.getString("sid"));
		assertEquals("听友小王", prefs.getString("uname"));
		assertEquals(1001, prefs.getInt("userid"));
		assertEquals(1, prefs.getInt("vipLeverid"));
		// The login must have sent a broadcast whose action is update_login.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "update_login".equals(i.getAction())));
		// The request log must contain type=ifeng, the device sign-in request that follows the
		// passport login.
		assertTrue(StubServers.requests.toString().contains("type=ifeng"));
	}

	@Test
	public void weiboUserSignsIn() {
		AccountActivity activity = open();
		// The Weibo button needs none of the fields; its sign-in is judged by the session id, name
		// and user type it stores.
		activity.findViewById(R.id.account_sina).performClick();
		TestWait.until(() -> signedIn(activity));
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		assertEquals("sid-1002", prefs.getString("sid"));
		assertEquals("微博听友", prefs.getString("username"));
		assertEquals("sina", prefs.getString("key_user_type"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		AccountActivity activity = open();
		login(activity, "wang@radio.example", "wrong-one", AccountEndpoints.lastCaptcha);
		TestWait.until(() -> "用户名或密码错误".equals(TestWait.lastToast()));
		assertFalse(signedIn(activity));
		// A refused login must leave no session id stored.
		assertNull(PreferenceHelper.getInstance().getString("sid"));
	}

	@Test
	public void emptyAccountIsRefusedBeforeAnyRequest() {
		AccountActivity activity = open();
		// Counting requests before the click shows the blank account is refused locally: the toast
		// is checked at once without waiting, and the count must not change.
		int sent = StubServers.requests.size();
		// The account is only spaces, so the page must treat whitespace alone as an empty account.
		login(activity, "  ", "secret123", AccountEndpoints.lastCaptcha);
		assertEquals("帐号不能为空", TestWait.lastToast());
		assertEquals(sent, StubServers.requests.size());
	}

	@Test
	public void wrongCaptchaIsRefused() {
		AccountActivity activity = open();
		// Example: a captcha of 9999 gives (9999 + 1) % 10000 = 0, typed as "0"; 1234 gives 1235.
		// The typed code therefore always differs from the issued one, which must be numeric for
		// parseInt.
		String wrong = String.valueOf((Integer.parseInt(AccountEndpoints.lastCaptcha) + 1) % 10000);
		login(activity, "wang@radio.example", "secret123", wrong);
		TestWait.until(() -> "验证码错误".equals(TestWait.lastToast()));
		assertFalse(signedIn(activity));
	}
}
