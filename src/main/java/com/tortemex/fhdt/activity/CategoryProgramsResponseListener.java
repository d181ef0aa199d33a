/*
 * Handles the server reply for one category's programs. It parses the list, caches it under the
 * category id given at construction, makes it the shown list and refreshes the adapter.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class CategoryProgramsResponseListener implements Response.Listener<String> {
	final AddSubscribeActivity activity;
	final int categoryId;
	CategoryProgramsResponseListener(AddSubscribeActivity activity, int categoryId) {
		this.activity = activity;
		this.categoryId = categoryId;
	}
	@Override
	public void onResponse(String response) {
		List<Program> programList;
		// An empty body is treated as a network failure and shown as such.
		if (TextUtils.isEmpty(response)) {
			activity.showMessage(activity.getString(R.string.network_error));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Code 0 marks an error, and the data field then holds the text shown to the user.
				// Any other code means success.
				if (jsonObject.getInt("code") == 0) {
					activity.showMessage(jsonObject.getString("data"));
				} else {
					programList = ResponseParser.getInstance().parseProgramListData(jsonObject);
					activity.programsByCategory.put(categoryId, programList);
					activity.programs = activity.programsByCategory.get(categoryId);
					activity.programAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
