/*
 * On a failed upload-list request while the fragment is attached, a first load (get) swaps the
 * loading view for the content view. It then zeroes totalCount, decrements page for a load-more
 * (getMore), shows a no-network toast and refreshes the views.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * @ClassName: MyUploadErrorListener
 *
 */
class MyUploadErrorListener implements Response.ErrorListener {
	final MyUploadFragment fragment;

	MyUploadErrorListener(MyUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			if (fragment.loadMode.equals("get")) {
				fragment.contentView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
			}
			fragment.totalCount = 0;
			if (fragment.loadMode.equals("getMore")) {
				fragment.page--;
			}
			fragment.showToast(fragment.getString(R.string.remind_no_net));
			fragment.refreshViews();
		}
	}
}
