/*
 * Handles the uploads response for the personal page. It stores the total upload count, replaces
 * the uploaded program list with the parsed programs and then redraws.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class PersonalFmUploadsListener implements Response.Listener<String> {

	final PersonalFMFragment fragment;

	PersonalFmUploadsListener(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.isAdded()) {
			// The count is zeroed first, so an empty body, a code of 0 or a parse error all leave
			// it at 0 while the old list stays.
			fragment.menuData.newestStatus = 2;
			fragment.menuData.uploadedCount = 0;

			if (TextUtils.isEmpty(response)) {
				fragment.showToast(fragment.getString(R.string.failedLoadServerData));
			} else {
				try {
					JSONObject packet = new JSONObject(response);
					int code = packet.getInt("code");

					// A nonzero code takes the success path; a code of 0 is ignored without a
					// toast.
					if (code != 0) {
						JSONObject data = packet.getJSONObject("data");

						fragment.menuData.uploadedCount = data.getInt("totalCount");
						// Clearing before addAll replaces the list instead of appending to it.
						fragment.menuData.uploadedPrograms.clear();
						fragment.menuData.uploadedPrograms.addAll(ResponseParser.getInstance()
								.parseProgramListOptional(data));
					}
				} catch (Exception e) {
					// Errors are only logged; the redraw below still runs.
					e.printStackTrace();
				}
			}

			fragment.notifyDataChanged();
		}
	}

}
