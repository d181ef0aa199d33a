/*
 * Walks the registration paths against the servers of StubServers. open() reaches
 * RegisterAccountActivity as a user does, through the login page's register button once that
 * page's captcha has loaded. The e-mail path waits for the form's own captcha and submits; it then
 * either opens EmailAuthWebViewActivity on the verification URL or shows a refusal toast. The
 * mobile path asks for an SMS code, types AccountEndpoints.lastSmsCode and ends on the login page.
 * The last test drives EmailAuthWebViewActivity directly, checking the loaded URL and where the
 * back key leads.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.TestWait;
import com.tortemex.fhdt.util.ActivityLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;
import stubserver.StubServers;

/**
 * Register: by e-mail (captcha, then the verification page), by mobile (SMS code, then the login page);
 * a taken e-mail address is refused. The web page opens the forgotten-password page, and an ad link
 * that goes on to the home page when closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	/** The login page's register button opens the register page. */
	static RegisterAccountActivity open() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openAccount(host);
		final AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		// Waiting for the login page's captcha lets its request finish before the register page
		// asks for its own, so AccountEndpoints.lastCaptcha later holds the register form's code.
		TestWait.until(() -> ((ImageView) account.findViewById(R.id.imgAuth)).getDrawable() != null);
		account.findViewById(R.id.register).performClick();
		return Robolectric.buildActivity(RegisterAccountActivity.class, shadowOf(account).getNextStartedActivity())
				.setup().get();
	}

	static RegisterAccountActivity openByEmail(String email, String password) {
		final RegisterAccountActivity activity = open();
		activity.findViewById(R.id.register_by_email).performClick();
		// The click adds the e-mail form as a fragment; running the pending transactions attaches
		// it now, so findViewById can reach its fields.
		activity.getSupportFragmentManager().executePendingTransactions();
		// The e-mail form shows a captcha of its own; once its image has loaded, lastCaptcha holds
		// the code this form expects.
		TestWait.until(() -> ((ImageView) activity.findViewById(R.id.iv_auth)).getDrawable() != null);
		((EditText) activity.findViewById(R.id.et_email)).setText(email);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		((EditText) activity.findViewById(R.id.et_auth)).setText(AccountEndpoints.lastCaptcha);
		activity.findViewById(R.id.email_register).performClick();
		return activity;
	}

	@Test
	public void emailRegistrationOpensVerificationPage() {
		final RegisterAccountActivity activity = openByEmail("li@radio.example", "abc12345");
		// Registration answers later; peeking waits without consuming the intent that
		// getNextStartedActivity then takes.
		TestWait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(EmailAuthWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("邮箱验证", page.getStringExtra("title"));
		assertTrue(activity.isFinishing());

		EmailAuthWebViewActivity web = Robolectric.buildActivity(EmailAuthWebViewActivity.class, page).setup().get();
		// The verification page loads a URL built from the address given, with the e-mail as a
		// query parameter.
		assertEquals("http://id.radio.example/register/verify.html?email=li@radio.example",
				shadowOf((WebView) web.findViewById(R.id.webview_wv)).getLastLoadedUrl());
	}

	@Test
	public void takenEmailIsRefused() {
		RegisterAccountActivity activity = openByEmail("wang@radio.example", "abc12345");
		TestWait.until(() -> "该邮箱已被注册".equals(TestWait.lastToast()));
		// A refused address starts no activity, so the queue of started activities stays empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void mobileRegistrationLeadsToLogin() {
		final RegisterAccountActivity activity = open();
		// The mobile form is shown without any click, so only the pending transactions are run to
		// attach it.
		activity.getSupportFragmentManager().executePendingTransactions();
		((EditText) activity.findViewById(R.id.phone_number)).setText("13900000009");
		activity.findViewById(R.id.get_authcode).performClick();
		// The code area becomes visible once the SMS code request is answered, and the number
		// shown there must echo the one typed.
		TestWait.until(() -> activity.findViewById(R.id.authcode_area).getVisibility() == View.VISIBLE);
		assertEquals("13900000009", ((TextView) activity.findViewById(R.id.phone_number_textview)).getText().toString());

		((EditText) activity.findViewById(R.id.sms_code)).setText(AccountEndpoints.lastSmsCode);
		((EditText) activity.findViewById(R.id.password)).setText("abc12345");
		// With the SMS code issued by the server and a password, registration goes on to the login
		// page and closes the register page.
		activity.findViewById(R.id.mobile_register).performClick();
		TestWait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPagesForgottenPasswordAndAdLink() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openAccount(host);
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		account.findViewById(R.id.btnForgotPassword).performClick();
		EmailAuthWebViewActivity forgot = Robolectric.buildActivity(EmailAuthWebViewActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();
		assertEquals("https://id.radio.example/findpass/inputid",
				shadowOf((WebView) forgot.findViewById(R.id.webview_wv)).getLastLoadedUrl());
		// Back on a page opened from the login page only finishes it and starts nothing.
		forgot.onBackPressed();
		assertTrue(forgot.isFinishing());
		assertNull(shadowOf(forgot).getNextStartedActivity());

		// The last argument, true, marks the page as an ad link, so back starts NewMainActivity
		// instead of only closing as the forgotten-password page does.
		ActivityLauncher.openEmailAuth(host, "活动", "http://ads.example/landing.html", true);
		EmailAuthWebViewActivity ad = Robolectric.buildActivity(EmailAuthWebViewActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		ad.onBackPressed();
		assertEquals(NewMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}
}
