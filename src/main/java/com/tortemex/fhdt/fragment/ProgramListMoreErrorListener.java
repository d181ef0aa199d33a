/*
 * Handles a failed load-more program list request: it reveals the content on a first get, rolls
 * pageIndex back by one on getMore, shows a toast and refreshes the list.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;

class ProgramListMoreErrorListener implements Response.ErrorListener {

	final ProgramListFragment fragment;

	ProgramListMoreErrorListener(ProgramListFragment programListFragment) {
		fragment = programListFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			if (fragment.loadMode.equals("get")) {
				fragment.contentView.setVisibility(View.VISIBLE);

				fragment.loadingView.setVisibility(View.GONE);
			}

			// totalCount is left unchanged here, so the list keeps its known total, e.g. 40, after
			// a failed page.
			if (fragment.loadMode.equals("getMore")) {
				fragment.pageIndex--;
			}

			fragment.showToast(this.fragment.getString(R.string.failedLoadServerData));

			fragment.updateListView();
		}
	}

}
