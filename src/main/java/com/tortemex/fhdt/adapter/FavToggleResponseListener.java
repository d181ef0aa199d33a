/*
 * Applies the server reply to a grid subscription toggle. It updates the program's favorite flag
 * and ProgramListManager, shows a toast and refreshes the grid adapter.
 */
package com.tortemex.fhdt.adapter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.util.ToastUtil;

import org.json.JSONObject;

class FavToggleResponseListener implements Response.Listener<String> {
	
	final FavToggleClickListener parent;

	FavToggleResponseListener(FavToggleClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(String response) {
		// An empty or null reply shows the api_fail toast and changes nothing.
		if(TextUtils.isEmpty(response)){
			ToastUtil.showToast(parent.adapter.context,parent.adapter.context.getResources().getString(R.string.api_fail));
			return;
		}
		try {
			JSONObject  autoJson = new JSONObject(response);
			int res = autoJson.getInt("code");
			// A nonzero code goes down the path that flips the local state; a zero code only shows
			// the server's "data" string.
			if (res != 0) {
				// The branch is picked from the favorite state before this update, so a favorited
				// program is removed and any other is added.
				if (parent.adapter.favoriteManager.getFavoriteState(parent.program) == 1) {
					ToastUtil.showToast(parent.adapter.context,parent.adapter.context.getResources().getString(R.string.fav_del_success));
					parent.program.setIsFav(0);
					ProgramListManager.getInstance().removeFavorite(parent.program.getProgramId(), true);
				} else {
					ToastUtil.showToast(parent.adapter.context,parent.adapter.context.getResources().getString(R.string.fav_add_success));
					parent.program.setIsFav(1);
					ProgramListManager.getInstance().addFavorite(parent.program.getProgramId(), true);
				}
				parent.adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(parent.adapter.context, autoJson.getString("data"));
			}
		} catch (Exception e) {
			// Malformed JSON or a missing field is only logged; no toast is shown.
			e.printStackTrace();
		}
	}
}
