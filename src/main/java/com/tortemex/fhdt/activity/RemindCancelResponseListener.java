/*
 * Handles the reply to a cancel-favorite request from the ranking detail screen. An empty reply
 * shows the load-failed toast, and code 0 shows data as the message. Any other code sets the
 * program's favorite to 0, removes it in ProgramListManager and redraws the list.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramListManager;

import org.json.JSONObject;

class RemindCancelResponseListener implements Response.Listener<String> {
	final RankDetailHandler handler;
	final RankDetailProgram program;

	RemindCancelResponseListener(RankDetailHandler handler,
			RankDetailProgram program) {
		this.handler = handler;
		this.program = program;
	}

	@Override
	public void onResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			handler.activity.showToast(handler.activity.getString(R.string.load_failed));

		} else {
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("code") == 0) {
					handler.activity.showToast(object.getString("data"));
				} else {
					handler.activity.showToast(FMApplication.getInstance().getString(
							R.string.remind_fav_not_cancel));
					program.favorite = 0;
					ProgramListManager.getInstance().removeFavorite(program.programId,
							true);
					handler.activity.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// A parse error here is only logged, with no toast, unlike the add listener.
				e.printStackTrace();
			}
		}
	}
}
