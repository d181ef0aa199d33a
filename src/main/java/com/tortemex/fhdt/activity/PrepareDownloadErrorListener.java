/*
 * Handles a failed request for the list of downloadable audio by closing the loading dialog and
 * showing a network error toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/**
 * 待下载音频加载失败
 */
class PrepareDownloadErrorListener implements Response.ErrorListener {
	final PrepareDownloadActivity activity;

	PrepareDownloadErrorListener(PrepareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failure that arrives after the page has closed is ignored, so neither the dialog nor
		// the toast is touched.
		if (activity.isPageClosed()) {
			return;
		}
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.network_error));
	}
}
