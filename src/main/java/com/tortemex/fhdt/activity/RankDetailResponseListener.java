/*
 * Parses the ranking detail reply. Code 0 shows the data string as the message. Any other code
 * reads data.list into RankDetailProgram objects, appends them to the activity's programList and
 * then attaches the adapter to the list view.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.R;

import org.json.JSONArray;
import org.json.JSONObject;

class RankDetailResponseListener implements Response.Listener<String> {
	
	final RankDetailActivity activity;
	
	RankDetailResponseListener(RankDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			// getInt throws when code is missing or not a number, which sends control to the catch
			// and its load-failed toast.
			if (result.getInt("code") == 0) {
				activity.showToast(result.optString("data"));
			} else {
				JSONArray dataArray = result.getJSONObject("data").getJSONArray(
						"list");				
				for (int i = 0, length = dataArray.length(); i < length; ++i) {
					RankDetailProgram program = new RankDetailProgram(activity);					
					JSONObject object = dataArray.getJSONObject(i);
					program.logo = object.getString("programlogo");
					program.name = object.getString("programname");
					program.listenNum = object.getInt("listennum");
					// favnum is optional and becomes 0 when absent. Every other field uses a get
					// method, so one missing field stops the whole loop, and the programs parsed
					// before it stay in programList.
					program.favNum = object.optInt("favnum");
					program.favorite = object.getInt("isfav");
					program.programId = object.getInt("programid");
					program.channelId = object.getInt("channelid");
					program.categoryId = object.getInt("categoryid");
					activity.programList.add(program);
				}
				
				activity.listView.setAdapter(activity.adapter);
			}
		} catch (Exception e) {
			activity.showToast(activity.getString(R.string.load_failed));
		}
	}
}
