package com.tortemex.fhdt.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
	DetailWebViewClient(DetailFratment detailFragment) {
		this.detailFragment = detailFragment;
	}

	final DetailFratment detailFragment;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!"about:blank".equals(url)) {
			view.loadUrl(url);
		}
		return true;
	}
}
