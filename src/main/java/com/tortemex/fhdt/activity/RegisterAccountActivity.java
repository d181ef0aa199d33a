/*
 * A registration screen that swaps between two fragments by radio button. onCreate wires the group
 * and checks the phone option only on first creation, and onCheckedChanged replaces the container
 * with a new fragment on each change. Each fragment validates its fields locally, then starts
 * HttpTask requests whose callbacks receive the fragment. The email form first only checks the
 * address and keeps password and code in fields; the mobile form checks the number, sends codes
 * through goToVerifyCode and submits the code with the password.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.BaseFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册通行证帐号：手机号注册（短信验证码）或邮箱注册（图片验证码，注册后到邮箱验证）。
 */
public class RegisterAccountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_account);
		ActivityTitleHelper.setTitle(this, getString(R.string.register_title), new RegisterAccountCloseClickListener(this));
		RadioGroup group = (RadioGroup) findViewById(R.id.register_type);
		group.setOnCheckedChangeListener(this);
		// Only the first creation checks the phone option; after recreation the fragment manager
		// restores the fragment that was shown.
		if (savedInstanceState == null) {
			group.check(R.id.register_by_phone);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		// Any id other than the email button, including -1 when the check is cleared, shows the
		// mobile fragment.
		if (checkedId == R.id.register_by_email) {
			fragment = new EmailRegisterFragment();
		} else {
			fragment = new MobileRegisterFragment();
		}
		// replace drops the previous fragment, so switching back to a tab shows a new, empty form.
		getSupportFragmentManager().beginTransaction().replace(R.id.register_container, fragment).commit();
	}

	/**
	 * 邮箱注册：先查邮箱是否已注册，再提交邮箱、密码与图片验证码
	 */
	public static class EmailRegisterFragment extends BaseFragment implements View.OnClickListener {
		private EditText emailEdit;
		private EditText passwordEdit;
		EditText codeEdit;
		ImageView captchaImage;
		View captchaRefreshView;
		/**
		 * password and verifyCode hold the values from the last submit that passed validation;
		 * they are set just before the email check request starts.
		 */
		String password;
		String verifyCode;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_register_email, container, false);
			emailEdit = (EditText) view.findViewById(R.id.et_email);
			passwordEdit = (EditText) view.findViewById(R.id.et_password);
			codeEdit = (EditText) view.findViewById(R.id.et_auth);
			captchaImage = (ImageView) view.findViewById(R.id.iv_auth);
			captchaRefreshView = view.findViewById(R.id.tv_change_auth);
			captchaRefreshView.setOnClickListener(this);
			view.findViewById(R.id.email_register).setOnClickListener(this);
			// A captcha is requested each time the view is created, so a recreated fragment always
			// starts with a fresh image.
			refreshCaptcha();
			return view;
		}

		@Override
		public void onClick(View v) {
			// The refresh link and the register button share this listener, and any id other than
			// the refresh link is treated as register.
			if (v.getId() == R.id.tv_change_auth) {
				refreshCaptcha();
				return;
			}
			String email = emailEdit.getText().toString().trim();
			String input = passwordEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			if (!email.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
				showToast(getString(R.string.email_invalid));
			} else if (TextUtils.isEmpty(input)) {
				showToast(getString(R.string.password_cannot_be_blank));
			} else if (input.length() < 6 || input.length() > 20) {
				showToast(getString(R.string.weak_password_length));
			} else if (TextUtils.isEmpty(code)) {
				showToast(getString(R.string.captcha_cannot_be_blank));
			} else {
				password = input;
				verifyCode = code;
				List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				list.add(new BasicNameValuePair("email", email));
				// This request sends only the email; the stored password and code are not sent
				// here.
				new HttpTask(new EmailRegisterCallback(this, email), list, false, true)
						.execute(new String[] { getString(R.string.user_email_check) });
			}
		}

		/**
		 * 换一张验证码
		 */
		void refreshCaptcha() {
			// Each call starts a new request with no parameters, and the callback receives this
			// fragment.
			new HttpTask(new EmailRegisterImageCallback(this), new ArrayList<BasicNameValuePair>(), true, false)
					.execute(new String[] { getString(R.string.user_captcha) });
		}

		/**
		 * 提交邮箱注册
		 */
		void register(String email, String password, String verifyCode) {
			// Sends the values as email, password and auth, taking them from the arguments rather
			// than the stored fields.
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("email", email));
			list.add(new BasicNameValuePair("password", password));
			list.add(new BasicNameValuePair("auth", verifyCode));
			new HttpTask(new EmailRegisterResultCallback(this), list, false, true)
					.execute(new String[] { getString(R.string.user_email_register) });
		}
	}

	/**
	 * 手机号注册：查手机号是否已注册，发短信验证码，再提交验证码与密码
	 */
	public static class MobileRegisterFragment extends BaseFragment implements View.OnClickListener {
		private EditText phoneEdit;
		private EditText codeEdit;
		private EditText passwordEdit;
		View phoneStepLayout;
		View codeStepLayout;
		/**
		 * phoneText supplies the number for both resending the code and the final registration.
		 */
		TextView phoneText;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_register_mobile, container, false);
			phoneStepLayout = view.findViewById(R.id.phone_step);
			codeStepLayout = view.findViewById(R.id.authcode_area);
			phoneEdit = (EditText) view.findViewById(R.id.phone_number);
			phoneText = (TextView) view.findViewById(R.id.phone_number_textview);
			codeEdit = (EditText) view.findViewById(R.id.sms_code);
			passwordEdit = (EditText) view.findViewById(R.id.password);
			view.findViewById(R.id.get_authcode).setOnClickListener(this);
			view.findViewById(R.id.recreate_authcode).setOnClickListener(this);
			view.findViewById(R.id.mobile_register).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			// One listener serves the three buttons and switches on the view id.
			switch (v.getId()) {
			case R.id.get_authcode:
				String phone = phoneEdit.getText().toString().trim();
				// Accepts exactly 1 followed by ten digits; a shorter input, or one with a space
				// inside, fails.
				if (!phone.matches("1\\d{10}")) {
					showToast(getString(R.string.phone_invalid));
				} else {
					List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("mobile", phone));
					new HttpTask(new MobileRegisterCallback(this, phone), list, false, true)
							.execute(new String[] { getString(R.string.user_mobile_check) });
				}
				break;
			case R.id.recreate_authcode:
				// Resending uses the number in phoneText rather than in phoneEdit.
				goToVerifyCode(phoneText.getText().toString());
				break;
			case R.id.mobile_register:
				String code = codeEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// This form has no separate blank-password toast; a blank password fails the 6 to
				// 20 length rule.
				if (TextUtils.isEmpty(code)) {
					showToast(getString(R.string.captcha_cannot_be_blank));
				} else if (password.length() < 6 || password.length() > 20) {
					showToast(getString(R.string.weak_password_length));
				} else {
					List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					// Registration sends the number from phoneText, the same one the resend button
					// uses.
					list.add(new BasicNameValuePair("mobile", phoneText.getText().toString()));
					list.add(new BasicNameValuePair("code", code));
					list.add(new BasicNameValuePair("password", password));
					new HttpTask(new MobileRegisterResultCallback(this), list, false, true)
							.execute(new String[] { getString(R.string.user_mobile_register) });
				}
				break;
			default:
				break;
			}
		}

		/**
		 * 给手机号发送短信验证码
		 */
		void goToVerifyCode(String phone) {
			// Each call sends a new code request, and the callback keeps the phone number.
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("mobile", phone));
			new HttpTask(new MobileRegisterCodeCallback(this, phone), list, false, true)
					.execute(new String[] { getString(R.string.user_mobile_code) });
		}
	}
}
