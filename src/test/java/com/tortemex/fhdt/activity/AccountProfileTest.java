/*
 * Covers the signed-in account page and the personal-information form. The first test seeds a
 * session into PreferenceHelper, opens LogoutActivity through ActivityLauncher and changes the
 * nickname in ChangeNickActivity. It hands that page's result back to the account page by hand,
 * then logs out and checks the cleared preferences and the update_login broadcast. The other tests
 * fill UnLoginedPersonalInformationActivity: one submits it to the server, the other switches its
 * login type to see which background the password field draws.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServers;

/**
 * The account page of a signed-in user: the nickname changed (on the server too) and shown, then the
 * user logged out. The legacy personal-information form signs in and keeps the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

	@BeforeClass
	public static void startServers() {
		StubServers.start();
	}

	@Test
	public void nicknameChangedThenLoggedOut() {
		// The session is written straight into preferences instead of by logging in, so the
		// account page opens as it does for a signed-in user.
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		prefs.putString("uname", "听友小李");
		prefs.putString("username", "听友小李");
		prefs.putString("sid", "sid-1003");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityLauncher.openUserCenter(host);
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		TextView name = (TextView) logout.findViewById(R.id.personal_information_name_tv);
		assertEquals("听友小李", name.getText().toString());

		logout.findViewById(R.id.account_change_nickname).performClick();
		// The nickname page is started for a result, so its intent comes from the for-result
		// queue; it carries the current name as the nickname extra.
		Intent change = shadowOf(logout).getNextStartedActivityForResult().intent;
		assertEquals("听友小李", change.getStringExtra("nickname"));
		final ChangeNickActivity nick = Robolectric.buildActivity(ChangeNickActivity.class, change).setup().get();
		((EditText) nick.findViewById(R.id.new_nick_name_et)).setText("王小听");
		nick.findViewById(R.id.change_nick_save).performClick();
		// Saving sends the new name to the server and the page finishes only afterwards, so the
		// test waits for isFinishing before reading the result code.
		TestWait.until(nick::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
		assertEquals("王小听", prefs.getString("username"));
		// Delivers the nickname page's result to the account page, with the request's intent, as
		// the system would on return; the shown name changes only then.
		shadowOf(logout).receiveResult(change, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
		assertEquals("王小听", name.getText().toString());

		logout.findViewById(R.id.account_logout).performClick();
		// Logging out writes empty strings instead of removing the keys, so the checks compare
		// with "" and not null.
		assertEquals("", prefs.getString("sid"));
		assertEquals("", prefs.getString("uname"));
		assertTrue(logout.isFinishing());
		// Only the last broadcast counts, so an update_login sent earlier in the test would not
		// pass this check.
		assertEquals("update_login", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void personalInformationFormSignsIn() {
		final UnLoginedPersonalInformationActivity form = Robolectric.buildActivity(UnLoginedPersonalInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UnLoginedPersonalInformationActivity.class)).setup().get();
		((EditText) form.findViewById(R.id.login_email)).setText("wang@radio.example");
		((EditText) form.findViewById(R.id.login_psw)).setText("secret123");
		((EditText) form.findViewById(R.id.login_name)).setText("王明");
		// Clicking the sex row opens a list dialog; picking item 0 is what the form then stores as
		// sex 1.
		form.findViewById(R.id.login_sex_rl).performClick();
		AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(genders).clickOnItem(0);
		((EditText) form.findViewById(R.id.login_phone)).setText("13800000001");
		((EditText) form.findViewById(R.id.login_common_email)).setText("wm@mail.example");
		form.findViewById(R.id.submit).performClick();
		TestWait.until(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		PreferenceHelper prefs = PreferenceHelper.getInstance();
		assertEquals("sid-1001", prefs.getString("sid"));
		assertEquals(1, prefs.getInt("sex"));
		assertEquals("101", prefs.getString("101"));
		// The request log proves the typed real name was sent as the realname parameter.
		assertTrue(StubServers.requests.toString().contains("realname=王明"));
	}

	@Test
	public void passwordFieldDrawnForTheLoginType() {
		UnLoginedPersonalInformationActivity form = Robolectric.buildActivity(UnLoginedPersonalInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UnLoginedPersonalInformationActivity.class)).setup().get();
		RadioGroup types = (RadioGroup) form.findViewById(R.id.login_rg);
		// Checking a radio button fires the group's change listener as a tap would, so the
		// background is swapped at once. getCreatedFromResId tells which drawable resource it was
		// loaded from, and passwordLayout is read directly as a field of the activity.
		types.check(R.id.radioemail);
		assertEquals(R.drawable.bg_password_email, shadowOf(form.passwordLayout.getBackground()).getCreatedFromResId());
		types.check(R.id.radiophone);
		assertEquals(R.drawable.bg_password_phone, shadowOf(form.passwordLayout.getBackground()).getCreatedFromResId());
	}
}
