/*
 * Keeps link navigation inside the same WebView by loading each requested URL itself and returning
 * true. Requests for about:blank are swallowed.
 */
package com.tortemex.fhdt.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
	DetailWebViewClient(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	final DetailFragment detailFragment;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!"about:blank".equals(url)) {
			view.loadUrl(url);
		}
		return true;
	}
}
