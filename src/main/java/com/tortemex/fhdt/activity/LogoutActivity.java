/*
 * Account page for a logged-in user, where LogoutFragment shows the stored nickname, opens the
 * nickname editor and logs out. Logging out blanks the stored user fields, removes the Sina Weibo
 * and QZone accounts from ShareSDK, sends the login update and closes the page.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.BaseFragment;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.PreferenceHelper;

/**
 * 我的帐号（已登录）：昵称、修改昵称、退出登录。
 */
public class LogoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTitleHelper.setTitle(this, getString(R.string.logout_title));
		if (savedInstanceState == null) {
			// The fragment fills android.R.id.content, so no layout is set; after recreation the
			// restored fragment is kept.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LogoutFragment()).commit();
		}
	}

	public static class LogoutFragment extends BaseFragment implements View.OnClickListener {
		private TextView nameText;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_logout, container, false);
			nameText = (TextView) view.findViewById(R.id.personal_information_name_tv);
			nameText.setText(PreferenceHelper.getInstance().getString("username"));
			view.findViewById(R.id.account_change_nickname).setOnClickListener(this);
			view.findViewById(R.id.account_logout).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.account_change_nickname) {
				// Launched from the fragment, so the result comes back to onActivityResult below.
				ActivityLauncher.openChangeNick(this, nameText.getText().toString());
			} else {
				logout();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only request code 0 with RESULT_OK and data updates the name; the "nickname" extra
			// replaces the shown text.
			if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
				nameText.setText(data.getStringExtra("nickname"));
			}
		}

		/**
		 * 清除登录的用户，通知各界面
		 */
		private void logout() {
			// String fields are set to "" and the id, vip level and end date to 0, rather than
			// being removed.
			PreferenceHelper prefHelper = PreferenceHelper.getInstance();
			prefHelper.putString("token", "");
			prefHelper.putString("uname", "");
			prefHelper.putString("sid", "");
			prefHelper.put("userid", 0);
			prefHelper.putString("username", "");
			prefHelper.put("vipLeverid", 0);
			prefHelper.putLong("vipEndDate", 0);
			prefHelper.putString("key_user_type", "");
			prefHelper.putString("key_user_info", "");
			ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME).removeAccount();
			ShareSDK.getPlatform(getActivity(), QZone.NAME).removeAccount();
			// Preferences are cleared before this call, so the update goes out after the user data
			// is gone.
			ActivityLauncher.sendLoginUpdate(getActivity());
			showToast(getString(R.string.logout_done));
			getActivity().finish();
		}
	}
}
