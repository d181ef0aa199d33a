/*
 * On a failed main-page request while the fragment is attached, a first load (mode get) swaps the
 * loading view for the content view. A no-network toast is shown in either mode.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * @ClassName: NewMainErrorListener
 *
 */
class NewMainErrorListener implements Response.ErrorListener {
	final NewMainFragment fragment;

	NewMainErrorListener(NewMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			if (fragment.loadMode.equals("get")) {
				fragment.contentView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
			}
			fragment.showToast(fragment.getString(R.string.remind_no_net));
		}
	}
}
