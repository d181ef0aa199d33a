/*
 * Shows a web page in a WebView created in code; without arguments it returns a blank WebView and
 * loads nothing.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 详情网页：在 WebView 中打开参数 "url"，页内的链接仍在本页打开（DetailWebViewClient）
 */
public class DetailFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.setWebViewClient(new DetailWebViewClient(this));
		if (getArguments() != null) {
			webView.loadUrl(getArguments().getString("url"));
		}
		return webView;
	}
}
