/*
 * Handles a program list response whose items are parsed as favorite programs. On a first get it
 * reveals the content; on success it stores the total and replaces or extends the program list. On
 * any failure it rolls a getMore page back and shows a toast, and the list view is refreshed on
 * every path.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ResponseParser;

import org.json.JSONObject;

class ProgramListLatestResponseListener implements Response.Listener<String> {

	final ProgramListFragment fragment;

	ProgramListLatestResponseListener(ProgramListFragment programListFragment) {
		fragment = programListFragment;
	}

	@Override
	public void onResponse(String response) {
		if (fragment.isAdded()) {
			// Unlike ProgramListResponseListener, totalCount is not reset here, so failures keep
			// the previous total.
			if (fragment.loadMode.equals("get")) {
				fragment.contentView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(response)) {
				if (fragment.loadMode.equals("getMore")) {
					fragment.pageIndex--;
				}
				fragment.showToast(fragment.getString(R.string.failedLoadServerData));
			} else {
				try {
					JSONObject packet = new JSONObject(response);
					// optJSONObject returns null when data is missing or not an object; getInt on
					// it then throws into the catch below.
					JSONObject data = packet.optJSONObject("data");

					int code = packet.getInt("code");

					// A code of 0 is the failure path, and its data field is read as the error
					// message.
					if (code == 0) {
						if (fragment.loadMode.equals("getMore")) {
							fragment.pageIndex--;
						}
						fragment.showToast(packet.getString("data"));
					} else {
						fragment.totalCount = data.getInt("totalCount");

						// Only getMore appends: page 2 adds to page 1, while get and the other
						// modes clear first.
						if (!fragment.loadMode.equals("getMore")) {
							fragment.programs.clear();
						}

						fragment.programs.addAll(ResponseParser.getInstance().parseFavProgramList(data));
					}
				} catch (Exception e) {
					// Any parse or field error on a later page, e.g. page 3, drops pageIndex back
					// to 2.
					if (fragment.loadMode.equals("getMore")) {
						fragment.pageIndex--;
					}
					fragment.showToast(fragment.getString(R.string.failedLoadServerData));
					e.printStackTrace();
				}
			}

			fragment.updateListView();
		}
	}
}
