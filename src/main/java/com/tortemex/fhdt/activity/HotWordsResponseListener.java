/*
 * Fills the search screen's hot-word views in order from the server reply. Each view is tagged
 * with a HotWord so that a tap can reach its program id. Entries 1, 5 and 7 are also copied into
 * the spare views 10, 11 and 12. The layout listeners show those spare views when an original view
 * ends exactly at the right bound.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class HotWordsResponseListener implements Response.Listener<String> {
	final SearchActivity activity;
	HotWordsResponseListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Logger.debug(SearchActivity.TAG, "onResponse, response = " + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Code 0 fills nothing and only logs. Any other code is read as a reply carrying
			// data.hotWords.
			if (0 == jsonObject.getInt("code")) {
				Logger.debug(SearchActivity.TAG, "code = 0");
			} else {
				Logger.debug(SearchActivity.TAG, "code = 1");
				JSONObject dataJsonObject = jsonObject.getJSONObject("data");
				JSONArray hotArray = dataJsonObject.getJSONArray("hotWords");
				int length = hotArray.length();
				Logger.debug("zhangsan", "hotArray.length() = " + length);
				for (int i = 0; i < length; i++) {
					HotWord hotWord = new HotWord(activity);
					JSONObject object = hotArray.getJSONObject(i);
					hotWord.text = object.getString("hotword");
					hotWord.programId = object.getInt("programid");
					// Entry i always goes to view i, so the reply's order decides the on-screen
					// order.
					activity.hotWordViews[i].setText(hotWord.text);
					activity.hotWordViews[i].setTag(hotWord);
					activity.hotWordViews[i].setVisibility(View.VISIBLE);
					// Only the text and tag are copied to the spare view. It stays in its current
					// visibility until the handler shows it.
					if (1 == i) {
						activity.hotWordViews[10].setText(hotWord.text);
						activity.hotWordViews[10].setTag(hotWord);
					} else if (5 == i) {
						activity.hotWordViews[11].setText(hotWord.text);
						activity.hotWordViews[11].setTag(hotWord);
					} else if (7 == i) {
						activity.hotWordViews[12].setText(hotWord.text);
						activity.hotWordViews[12].setTag(hotWord);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
