/*
 * Login screen that shows the embedded account form and adds Sina Weibo and QZone sign-in plus a
 * link to registration. A platform button asks ShareSDK for that platform's user profile, with
 * this activity as the listener. onComplete then posts the user name, device id, version, platform
 * type, raw profile JSON and an MD5 sign to the user_signin endpoint through HttpTask, and
 * LoginResultListener handles the server's reply. Errors and cancellations only show a toast. Each
 * of the three ShareSDK callbacks first checks isPageClosed, because the answer can arrive after
 * the screen is gone.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.IfengLoginFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录：凤凰通行证帐号（IfengLoginFragment）、新浪微博、QQ空间；进入注册。
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	/** 第三方平台返回的用户信息，登录成功后保存 */
	String pendingLoginJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		ActivityTitleHelper.setTitle(this, getString(R.string.account_title));
		// Add the fragment only on first creation; after recreation the fragment manager restores
		// it, and adding it again would stack a second login form.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.account_ifeng, new IfengLoginFragment()).commit();
		}
		findViewById(R.id.account_sina).setOnClickListener(this);
		findViewById(R.id.account_qzone).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_sina:
			authorize(SinaWeibo.NAME);
			break;
		case R.id.account_qzone:
			authorize(QZone.NAME);
			break;
		case R.id.register:
			Intent intent = new Intent(this, RegisterAccountActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 第三方平台授权并取得用户信息
	 */
	private void authorize(String platformName) {
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(this);
		// The profile result is not returned here; it arrives later through onComplete, onError or
		// onCancel below.
		platform.showUser(null);
	}

	/**
	 * 平台用户信息取得后，以该用户登录电台
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (isPageClosed()) {
			return;
		}
		// The whole platform result map is serialized once, kept in pendingLoginJson and sent as
		// the userinfo field.
		pendingLoginJson = new JSONObject(res).toString();
		PlatformDb db = platform.getDb();
		String account = db.getUserName();
		String deviceToken = getDeviceName();
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("uname", account));
		list.add(new BasicNameValuePair("devicetoken", deviceToken));
		list.add(new BasicNameValuePair("v", getString(R.string.version)));
		// Any platform other than Sina Weibo is reported as "qq", which is how the QZone button is
		// labelled to the server.
		list.add(new BasicNameValuePair("type", SinaWeibo.NAME.equals(platform.getName()) ? "sina" : "qq"));
		list.add(new BasicNameValuePair("userinfo", pendingLoginJson));
		list.add(new BasicNameValuePair("platform", getString(R.string.platform)));
		// The signed text is uname, devicetoken, platform and v joined as key=value with no
		// separators, in that order, followed by password_key; type and userinfo are not signed.
		// Example: uname "a", devicetoken "d", platform "p", v "1" give
		// "uname=adevicetoken=dplatform=pv=1" plus the key.
		String sign = createSign("uname=" + account + "devicetoken=" + deviceToken + "platform="
				+ getString(R.string.platform) + "v=" + getString(R.string.version) + getString(R.string.password_key));
		list.add(new BasicNameValuePair("sign", sign));
		// The listener gets the platform name, access token and user name so it can finish the
		// login once the server answers.
		LoginResultListener listener = new LoginResultListener(this, platform.getName(), db.getToken(), account);
		new HttpTask(listener, list, false, true).execute(new String[] { getString(R.string.user_signin) });
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (!isPageClosed()) {
			showToast(getString(R.string.login_failed));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (!isPageClosed()) {
			showToast(getString(R.string.login_canceled));
		}
	}
}
