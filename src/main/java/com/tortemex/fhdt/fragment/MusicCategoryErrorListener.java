/*
 * On a failed category request, reveals the content view, hides the loading view and shows a
 * no-network toast, but only while the fragment is still attached.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * @ClassName: MusicCategoryErrorListener
 *
 */
class MusicCategoryErrorListener implements Response.ErrorListener {

	final MusicCategoryFragment fragment;

	MusicCategoryErrorListener(MusicCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			fragment.contentView.setVisibility(View.VISIBLE);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.showToast(fragment.getString(R.string.remind_no_net));
		}
	}
}
