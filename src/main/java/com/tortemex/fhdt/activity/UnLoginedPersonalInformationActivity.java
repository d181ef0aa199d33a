/*
 * Collects a user's registration details on one form, pre-fills fields from stored preferences
 * and, once every check passes, sends them to the server through HttpTask. onCreate binds the
 * views and listeners and restores saved values. submitForm validates fields in a fixed order and
 * stops at the first failure with a shake animation and a toast. Each field that passes is written
 * back to preferences before the next is checked. postRegistration builds the request parameters
 * plus a signature and starts the request. The activity adds itself to AppManager on create and
 * removes itself on destroy.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.HttpTask;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@Deprecated
public class UnLoginedPersonalInformationActivity extends BaseActivity{

	private EditText emailEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText commonEmailEdit;
	private EditText addressEdit;
	LinearLayout passwordLayout;
	LinearLayout confirmPasswordLayout;
	TextView sexText;
	private Button submitButton;
	private ImageButton backButton;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private RadioGroup radioGroup;
	private RelativeLayout sexLayout;
	
	ProgressDialog progressDialog;
	/**
	 * Starts at 1 and is sent as the login parameter; in submitForm only the value 2 makes the
	 * confirm-password field required.
	 */
	int loginType=1;
	private Animation shakeAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is undone in onDestroy.
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		progressDialog = new ProgressDialog(UnLoginedPersonalInformationActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在提交信息，请稍候");
		
		radioGroup = (RadioGroup) findViewById(R.id.login_rg);
		radioGroup.setOnCheckedChangeListener(new UnLoginedLoginTypeChangeListener(this));
		
		passwordLayout = (LinearLayout) findViewById(R.id.login_enter_ll);
		confirmPasswordLayout = (LinearLayout) findViewById(R.id.login_enter_ll1);
		
		sexText = (TextView) findViewById(R.id.login_sex_tv);
		
		// A non-empty vote_sex of "1" shows male and "0" shows female, and any other value leaves
		// the label as laid out. If vote_sex is empty but an int "sex" is stored, 1 maps to male
		// and every other number to female, and the matching "1" or "0" is written to vote_sex,
		// where submitForm later looks for it.
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		String vote_sex = preferenceHelper.getString("vote_sex");
		if (!TextUtils.isEmpty(vote_sex)) {
			if (vote_sex.equals("1")) {
				sexText.setText("性别：男");
			}else if (vote_sex.equals("0")) {
				sexText.setText("性别：女");
			}
		}else if (preferenceHelper.contains("sex")) {
			if (preferenceHelper.getInt("sex")==1) {
				sexText.setText("性别：男");
				preferenceHelper.putString("vote_sex", "1");
			}else {
				sexText.setText("性别：女");
				preferenceHelper.putString("vote_sex", "0");
			}
		}
		
		backButton = (ImageButton) findViewById(R.id.bt_back);
		backButton.setOnClickListener(new UnLoginedBackClickListener(this));
		
		confirmPasswordEdit = (EditText) findViewById(R.id.login_confirm_psw);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new UnLoginedSubmitClickListener(this));
		nameEdit = (EditText) findViewById(R.id.login_name);
		// Each text field is pre-filled only when its preference holds a non-empty string, using
		// the same keys submitForm writes after a field passes validation.
		String et_name = preferenceHelper.getString("et_name");
		if (!TextUtils.isEmpty(et_name)) {
			nameEdit.setText(et_name);
		}
		emailEdit = (EditText) findViewById(R.id.login_email);
		String login_et_email = preferenceHelper.getString("login_et_email");
		if (!TextUtils.isEmpty(login_et_email)) {
			emailEdit.setText(login_et_email);
		}
		passwordEdit = (EditText) findViewById(R.id.login_psw);
		sexLayout = (RelativeLayout) findViewById(R.id.login_sex_rl);
		sexLayout.setOnClickListener(new GenderPickerClickListener(this));
		
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		String et_number = preferenceHelper.getString("et_number");
		if (!TextUtils.isEmpty(et_number)) {
			phoneEdit.setText(et_number);
		}
		commonEmailEdit = (EditText) findViewById(R.id.login_common_email);
		String et_email = preferenceHelper.getString("et_email");
		if (!TextUtils.isEmpty(et_email)) {
			commonEmailEdit.setText(et_email);
		}
		addressEdit = (EditText) findViewById(R.id.login_address);
		String address = preferenceHelper.getString("address");
		if (!TextUtils.isEmpty(address)) {
			addressEdit.setText(address);
		}
		// RadioGroup.check notifies the change listener registered above, so the listener's
		// handling also runs for this default choice.
		radioGroup.check(R.id.strange_radio);//设置默认选中陌生人
		
		// Loaded once here and reused for the row of every field that fails validation.
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		
	}
	
	
	/**  
	 * 提交注册信息 
	 */  
	protected void submitForm() {
		// Checks run in the order email, password, confirm password, name, sex, phone, common
		// email, address; the first failure focuses and shakes its row, shows a toast and returns
		// without sending anything.
		String email = emailEdit.getText().toString().trim();
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		// Spaces are removed only after the emptiness test, so " a b@c " trims to "a b@c", loses
		// its inner space to become "ab@c", passes the "@" test and is saved.
		if (TextUtils.isEmpty(email)) {//登录、注册帐号不能为空
			findViewById(R.id.login_enter_ll_1).requestFocus();
			findViewById(R.id.login_enter_ll_1).startAnimation(shakeAnimation);
			showToast("电子邮箱不能为空");
			return;
		}else {
			//过滤空格
			email = email.replaceAll(" ", "");
			if (!email.contains("@")) {
				findViewById(R.id.login_enter_ll_1).requestFocus();
				findViewById(R.id.login_enter_ll_1).startAnimation(shakeAnimation);
				showToast("请输入正确的邮箱格式");
				return;
			}else {
				// Values are stored as soon as they pass, so if a later field fails, the earlier
				// ones stay saved and pre-fill the form next time.
				preferenceHelper.putString("login_et_email", email);
			}
		}
		
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {//登录、注册密码不能为空
			findViewById(R.id.login_enter_ll).requestFocus();
			findViewById(R.id.login_enter_ll).startAnimation(shakeAnimation);
			showToast("密码不能为空");
			return;
		}else {
			//过滤空格
			password = password.replaceAll(" ", "");
			// Length is measured after inner spaces are dropped: "12 345" becomes "12345", length
			// 5, and is rejected even though six characters were typed.
			int password_length = password.length();
			if (password_length<6||password_length>20) {//密码为6-20位
				findViewById(R.id.login_enter_ll).requestFocus();
				findViewById(R.id.login_enter_ll).startAnimation(shakeAnimation);
				showToast("密码应是6-20位");
				return;
			}else {
				if (loginType==2) {
					String confirmPassword = confirmPasswordEdit.getText().toString().trim();
					if (TextUtils.isEmpty(confirmPassword)) {//若为注册，必须再次输入确认密码
						findViewById(R.id.login_enter_ll1).requestFocus();
						findViewById(R.id.login_enter_ll1).startAnimation(shakeAnimation);
						showToast("确认密码不能为空");
						return;
					}else {
						//过滤空格
						confirmPassword = confirmPassword.replaceAll(" ", "");
						// The confirmation is compared with the space-stripped password, so "abc
						// 123" confirmed as "abc123" is accepted.
						if (!confirmPassword.equals(password)) {//再次输入的密码要与上次一样
							findViewById(R.id.login_enter_ll1).requestFocus();
							findViewById(R.id.login_enter_ll1).startAnimation(shakeAnimation);
							showToast("确认密码与密码不符");
							return;
						}
					}
				}
			}
		}
		
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {//姓名不能为空
			findViewById(R.id.login_name_rl).requestFocus();
			findViewById(R.id.login_name_rl).startAnimation(shakeAnimation);
			showToast("姓名不能为空");
			return;
		}else {
			//过滤空格
			name = name.replaceAll(" ", "");
			preferenceHelper.putString("et_name", name);
		}
		
		// Sex has no text input on this form; the value checked and sent is whatever string the
		// vote_sex preference holds, so an empty preference blocks submission.
		String sex = preferenceHelper.getString("vote_sex");
		if (TextUtils.isEmpty(sex)) {//性别不能为空
			sexLayout.requestFocus();
			sexLayout.startAnimation(shakeAnimation);
			showToast("请选择性别");
			return;
		}
		
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {//手机号码不能为空
			findViewById(R.id.login_phone_rl).requestFocus();
			findViewById(R.id.login_phone_rl).startAnimation(shakeAnimation);
			showToast("手机号码不能为空");
			return;
		}else {
			//过滤空格
			phone = phone.replaceAll(" ", "");
			// Only a minimum of 8 characters after space removal is enforced; the content is not
			// checked for digits and there is no upper limit.
			if (phone.length()<8) {//手机号码不能小于8位
				findViewById(R.id.login_phone_rl).requestFocus();
				findViewById(R.id.login_phone_rl).startAnimation(shakeAnimation);
				showToast("手机号码至少为8位");
				return;
			}else {
				preferenceHelper.putString("et_number", phone);
			}
		}
		
		String commonEmail = commonEmailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(commonEmail)) {//常用邮箱不能为空
			findViewById(R.id.login_common_email_rl).requestFocus();
			findViewById(R.id.login_common_email_rl).startAnimation(shakeAnimation);
			showToast("常用邮箱不能为空");
			return;
		}else {
			//过滤空格
			commonEmail = commonEmail.replaceAll(" ", "");
			if (!commonEmail.contains("@")) {//常用邮箱格式判断
				findViewById(R.id.login_common_email_rl).requestFocus();
				findViewById(R.id.login_common_email_rl).startAnimation(shakeAnimation);
				showToast("请输入正确的邮箱格式");
				return;
			}else {
				preferenceHelper.putString("et_email", commonEmail);
			}
		}
		String address = addressEdit.getText().toString().trim();
		// An empty address is sent as an empty string and leaves any address saved earlier in
		// preferences untouched.
		if(!TextUtils.isEmpty(address)){//地址为选填选项
			address = address.replaceAll(" ", "");
			preferenceHelper.putString("address", address);
		}
		
		postRegistration(email,password,sex,address,phone,name,commonEmail);
	}

	/**  
	 * 发送注册请求 
	 * @param email 电子邮箱
	 * @param password 密码
	 * @param sex 性别
	 * @param address 地址
	 * @param phone 手机号码
	 * @param name 姓名
	 * @param commonEmail 常用邮箱
	 */  
	protected void postRegistration(String email,String password, String sex, String address, String phone, String name, String commonEmail) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", ""));
		params.add(new BasicNameValuePair("login", String.valueOf(loginType)));
		params.add(new BasicNameValuePair("username", email));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("tel", phone));
		params.add(new BasicNameValuePair("realname", name));
		params.add(new BasicNameValuePair("otheremail", commonEmail));
		params.add(new BasicNameValuePair("devicename", getDeviceName()));
		params.add(new BasicNameValuePair("platform", getString(R.string.platform)));
		
		// The signed string joins key=value pairs with no separators, then appends the platform,
		// version and password_key resources. It covers only sex, realname, tel, otheremail and
		// platform, so username, password and address are sent but not signed; for example, sex
		// "1" and name "Li" start it as "sex=1realname=Li".
		String md5Seq="sex="+sex+"realname="+name+"tel="+phone+"otheremail="+commonEmail+"platform="+getString(R.string.platform)+"v="+getString(R.string.version)+getString(R.string.password_key);

		String sign = createSign(md5Seq);
		params.add(new BasicNameValuePair("sign", sign));
		// The complete_personal_info resource is the only argument to execute, and the version
		// string is given to HttpTask separately; the response is handled by
		// UnLoginedSubmitCallback, not by this method.
		new HttpTask(new UnLoginedSubmitCallback(this), params,getString(R.string.version)).execute(new String[]{getString(R.string.complete_personal_info)});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause, so the analytics calls bracket
		// the time the activity is in the foreground.
		MobclickAgent.onResume(this);
	}
	
		
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//捕获物理按键
		// Back is consumed: closeActivity finishes the activity and true is returned, so the
		// superclass never sees it; every other key goes to super.onKeyDown and its result is
		// returned.
		boolean result = true;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	protected void closeActivity() {
		if (progressDialog!=null) {
			progressDialog = null;
		}
		finish();
	}
}
