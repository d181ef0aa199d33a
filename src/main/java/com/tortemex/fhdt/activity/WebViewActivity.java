/*
 * Loads the "url" extra in an in-app WebView, under the "title" extra as its title. The share
 * button opens ShareDialogFragment, and onSharePlatformChosen sends the page to the chosen
 * platform. WeChat and Moments go through ShareSDK with this activity as listener, so their
 * results come back as toasts on the UI thread. Other platforms use helpers inherited from
 * BaseActivity, and all of them get tag "4".
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.SharePlatformListener;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;

import java.util.HashMap;

/**
 * 网页：打开 extra "url"（标题 "title"），可关闭、可分享该网页。
 */
public class WebViewActivity extends BaseActivity implements SharePlatformListener, PlatformActionListener {

	/**
	 * Both are read once in onCreate and reused for every share. Either may be null if the extra
	 * is missing.
	 */
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		ShareSDK.initSDK(this);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		ActivityTitleHelper.setTitle(this, title, new WebViewCloseListener(this));
		findViewById(R.id.webview_share).setOnClickListener(new WebViewShareClickListener(this));
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links the page opens load inside this WebView instead of being
		// handed to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	void share() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// commitAllowingStateLoss keeps the commit from throwing when the activity state has
		// already been saved.
		transaction.add(new ShareDialogFragment(), "webshare");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onSharePlatformChosen(int position) {
		switch (position) {
			case R.id.wechat_icon:
				shareToWechat(ShareSDK.getPlatform(this, Wechat.NAME), new Wechat.ShareParams());
				break;
			case R.id.moments_icon:
				shareToWechat(ShareSDK.getPlatform(this, WechatMoments.NAME), new WechatMoments.ShareParams());
				break;
			case R.id.weibo_icon:
				// The URL serves as both the shared id and the link, and the image is left empty,
				// since a web page has no picture here.
				shareToWeibo(url, 4, "", title, url, "4");
				break;
			case R.id.qzone_icon:
				shareToQzone(url, "0", 4, "", title, url, "4");
				break;
			case R.id.tweibo_icon:
				shareToTencentWeibo(url, "0", 4, "", title, url, "4");
				break;
			case R.id.qq_icon:
				shareToQQ(url, "0", 4, "", title, url, "4");
				break;
			case R.id.douban_icon:
				shareToDouban(url, 4, "", title, url, "4");
				break;
			default:
				break;
		}
	}

	/**
	 * Unlike the other platforms, WeChat shares go through ShareSDK, with the page title used as
	 * both title and text.
	 */
	private void shareToWechat(Platform platform, Platform.ShareParams sp) {
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(title);
		sp.setUrl(url);
		// Registering this activity sends the result to onComplete, onError or onCancel below.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only share actions give feedback. runOnUiThread lets the toast be shown whatever thread
		// the callback ran on.
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ShareSuccessNotifier(this));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ShareErrorNotifier(this, t));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new ShareCancelledNotifier(this));
		}
	}
}
