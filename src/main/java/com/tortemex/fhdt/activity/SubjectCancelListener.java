/*
 * When the loading dialog is cancelled, cancels the subject screen's pending request, tells the
 * user and hides the loading state. It does nothing when there is no request.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

class SubjectCancelListener implements DialogInterface.OnCancelListener {
	final SubjectDetailActivity activity;
	SubjectCancelListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(activity.request != null){
			activity.request.cancel();
			activity.showMessage(activity.getString(R.string.network_cancel));
			activity.hideLoading();
		}
	}
}
