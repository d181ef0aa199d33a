/*
 * Handles the subscriptions response for the personal page. It marks the subscribed section's
 * status as 2, parses the program list and gives it to the shared program list manager, then shows
 * the remind programs; on failure it toasts or logs and redraws.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class PersonalFmSubscriptionsListener implements Response.Listener<String> {

	final PersonalFMFragment fragment;

	PersonalFmSubscriptionsListener(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.isAdded()) {
			// The status is set before parsing, so it holds even when the body is empty or cannot
			// be parsed.
			fragment.menuData.subscribedStatus = 2;

			if (TextUtils.isEmpty(response)) {
				fragment.showToast(fragment.getString(R.string.failedLoadServerData));
			} else {
				try {
					JSONObject packet = new JSONObject(response);
					int code = packet.getInt("code");

					// A nonzero code is taken as success; a code of 0 makes the server's data
					// string the toast text.
					if (code != 0) {
						JSONObject data = packet.getJSONObject("data");
						List<Program> list = ResponseParser.getInstance().parseProgramList(data);

						ProgramListManager.getInstance().setPrograms(list);

						fragment.showRemindPrograms();

						// Returning here skips the notifyDataChanged call below.
						return;
					} else {
						fragment.showToast(packet.getString("data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			fragment.notifyDataChanged();
		}
	}

}
