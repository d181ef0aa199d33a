/*
 * Cancelling the ranking loading dialog stops any pending request and always closes the page.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class RankingCancelListener implements DialogInterface.OnCancelListener {
	final MusicRankingDetailActivity activity;
	RankingCancelListener(MusicRankingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The toast appears only when there was a request to cancel; finish runs either way.
		if (activity.rankingRequest != null) {
			activity.rankingRequest.cancel();
			activity.showToast(activity.getString(R.string.toast_cancel_loading));
		}
		activity.finish();
	}
}
