/*
 * Loads the payment URL from extra "s" in a WebView with JavaScript on. The title is the program
 * from extra "p", or the pay service title when that extra is absent.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 支付页面：打开下单接口返回的支付地址（extra "s"），"p" 为所购节目。
 */
public class PayWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_webview);
		Program program = (Program) getIntent().getSerializableExtra("p");
		ActivityTitleHelper.setTitle(this,
				program == null ? getString(R.string.voice_pay_service) : program.getProgramName());
		WebView webView = (WebView) findViewById(R.id.pay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, pages the payment site navigates to open inside this
		// WebView instead of an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("s"));
	}
}
