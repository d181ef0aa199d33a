/*
 * Confirms a purchase from dialog 0. It builds the reply and error listeners and shows the pay
 * loading dialog. It then sends a purchase request for the current program's id, name and actual
 * fee, and removes dialog 0.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.tortemex.fhdt.util.ApiRequests;

class VoiceStoryPayDialogListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryPayDialogListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Listener<String> responseListener = new VoiceStoryPayResponseListener(this);

		ErrorListener errorListener = new VoiceStoryPayErrorListener(this);

		if (activity.payLoadingDialog != null && !activity.payLoadingDialog.isShowing()) {
			activity.payLoadingDialog.show();
		}
		// Keeping the request in payRequest lets the pay cancel listener cancel it later.
		activity.payRequest = ApiRequests.requestPurchase(0, 1, activity.program
				.getProgramId(), activity.program.getProgramName(), activity.program
				.getChargeActualFee(), 1, responseListener, errorListener,
				VoiceStoryActivity.class.getSimpleName());

		activity.removeDialog(0);
	}

}
