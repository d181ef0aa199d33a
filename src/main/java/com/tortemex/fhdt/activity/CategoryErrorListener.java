/*
 * Handles a failed category request: it always dismisses a showing progress dialog, and shows a
 * no-network toast only while the page is still open.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class CategoryErrorListener implements Response.ErrorListener {
	final MusicCategoryActivity activity;
	CategoryErrorListener(MusicCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (!activity.isPageClosed()) {
			activity.showToast(activity.getString(R.string.remind_no_net));
		}
	}
}
