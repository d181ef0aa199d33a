/*
 * Shows the page at the "s" extra in a WebView with JavaScript on, titled from the "title" extra.
 * Back steps through the WebView's history first. The title's click, or a back press with no
 * history left, closes the page and opens NewMainActivity when "finishToMain" was set.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 网页：邮箱验证、找回密码、启动广告的链接。finishToMain 时关闭网页后进入首页。
 */
public class EmailAuthWebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private boolean finishToMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_auth_webview);
		Intent intent = getIntent();
		finishToMain = intent.getBooleanExtra("finishToMain", false);
		// This activity handles the title bar's click, which closes the page.
		ActivityTitleHelper.setTitle(this, intent.getStringExtra("title"), this);
		webView = (WebView) findViewById(R.id.webview_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("s"));
	}

	@Override
	public void onClick(View v) {
		closePage();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			closePage();
		}
	}

	private void closePage() {
		// finish only marks the page to close, so the main page can still be started after it.
		finish();
		if (finishToMain) {
			Intent intent = new Intent(this, NewMainActivity.class);
			// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering onUserLeaveHint.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}
	}
}
