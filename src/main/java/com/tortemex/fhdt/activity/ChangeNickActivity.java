/*
 * Change-nickname screen. It shows the old nickname passed as the "nickname" extra and submits the
 * trimmed new one, together with the stored sid, to the user_change_nick endpoint through
 * HttpTask. ChangeNickCallback drives progressDialog and, on success, returns the new name as the
 * result.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.HttpTask;
import com.tortemex.fhdt.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改昵称：显示当前昵称（extra "nickname"），提交新昵称，成功后带回新昵称。
 */
public class ChangeNickActivity extends BaseActivity implements View.OnClickListener {
	private EditText nickEdit;
	/**
	 * Package-visible so ChangeNickCallback can show and dismiss it.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nick);
		ActivityTitleHelper.setTitle(this, getString(R.string.change_nickname));
		TextView oldNick = (TextView) findViewById(R.id.old_nick_name_tv);
		oldNick.setText(getString(R.string.old_nickname, getIntent().getStringExtra("nickname")));
		nickEdit = (EditText) findViewById(R.id.new_nick_name_et);
		findViewById(R.id.change_nick_save).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.change_nickname));
	}

	@Override
	public void onClick(View v) {
		// Input is trimmed first, so a name of only spaces counts as blank and is rejected before
		// any request is sent.
		String nickname = nickEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			showToast(getString(R.string.nickname_cannot_be_blank));
			return;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// The session id is read from preferences at submit time.
		list.add(new BasicNameValuePair("sid", PreferenceHelper.getInstance().getString("sid")));
		list.add(new BasicNameValuePair("nickname", nickname));
		new HttpTask(new ChangeNickCallback(this), list, false, true).execute(new String[] { getString(R.string.user_change_nick) });
	}
}
