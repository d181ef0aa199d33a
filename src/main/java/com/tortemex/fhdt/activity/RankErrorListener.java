/*
 * Shows the load-failed toast on the ranking screen for any Volley error. Nothing else is touched,
 * so both lists keep their current items.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

/** 排行榜列表加载失败的回调 */
class RankErrorListener implements Response.ErrorListener {
	
	final RankActivity activity;
	
	RankErrorListener(RankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(R.string.load_failed));
	}	
}
