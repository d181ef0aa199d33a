/*
 * Reaches the activity through the pay dialog listener that created it, and closes the pay loading
 * dialog before handling the reply.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response.Listener;
import com.tortemex.fhdt.R;

import org.json.JSONObject;

/**
 * Response listener for the purchase request.
 * <p>
 * On success opens the payment web page for the program and closes the activity.
 */
class VoiceStoryPayResponseListener implements Listener<String> {

	final VoiceStoryPayDialogListener parent;

	VoiceStoryPayResponseListener(VoiceStoryPayDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(final String response) {

		if (parent.activity.payLoadingDialog != null && parent.activity.payLoadingDialog.isShowing()) {
			parent.activity.payLoadingDialog.dismiss();
		}
		// An empty reply shows the no-network message; a code of 0 shows the server's data text
		// and keeps the activity open.
		if (TextUtils.isEmpty(response)) {
			parent.activity.showToast(parent.activity.getString(R.string.remind_no_net));
		}
		else {
			try {
				JSONObject s = new JSONObject(response);
				if (s.getInt("code") == 0) {
					parent.activity.showToast(s.getString("data"));
				} else {
					// The reply's data string goes into extra "s" and the program into extra "p";
					// for putExtra to accept the program, it must be Parcelable or Serializable.
					Intent intent = new Intent(parent.activity, PayWebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.putExtra("s", s.getString("data"));
					intent.putExtra("p", parent.activity.program);
					parent.activity.startActivity(intent);
					parent.activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
