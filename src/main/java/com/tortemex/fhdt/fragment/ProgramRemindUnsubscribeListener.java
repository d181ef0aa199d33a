/*
 * Handles the unsubscribe response for one program. It closes the progress dialog; on success it
 * toasts, removes the program from the manager's favorites and programs, and broadcasts
 * index_changed. Otherwise it toasts the server message or a load failure.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramListManager;

import org.json.JSONObject;

class ProgramRemindUnsubscribeListener implements Response.Listener<String> {

	/**
	 * The program being unsubscribed, captured when the handler sent the request.
	 */
	final Program				program;
	final ProgramRemindHandler	handler;

	ProgramRemindUnsubscribeListener(ProgramRemindHandler programRemindHandler, Program aProgram) {
		handler = programRemindHandler;
		program = aProgram;
	}

	@Override
	public void onResponse(String response) {
		// The dialog is closed first, whatever the outcome.
		if (handler.fragment.progressDialog != null && handler.fragment.progressDialog.isShowing()) {
			handler.fragment.progressDialog.dismiss();
		}

		if (TextUtils.isEmpty(response)) {
			handler.fragment.showToast(handler.fragment.getString(R.string.failedLoadServerData));
		} else {
			try {
				JSONObject packet = new JSONObject(response);
				int code = packet.getInt("code");

				// A nonzero code counts as success, as in the other listeners here.
				if (code != 0) {
					handler.fragment.showToast(FMApplication.getInstance().getString(R.string.unsubscribe));

					// The program is removed from favorites by id and from the program list by
					// object.
					ProgramListManager.getInstance().removeFavorite(program.getProgramId(), false);
					ProgramListManager.getInstance().removeProgram(program);

					// The broadcast lets receivers of index_changed react to the removal.
					Intent intent = new Intent("index_changed");
					handler.fragment.getActivity().sendBroadcast(intent);
				} else {
					handler.fragment.showToast(packet.getString("data"));
				}
			} catch (Exception e) {
				handler.fragment.showToast(FMApplication.getInstance().getString(R.string.failedLoadServerData));
				e.printStackTrace();
			}
		}
	}

}
