/*
 * Click listener that opens ProgramDetailActivity for the HotWord stored in the clicked view's
 * tag, marking the visit as coming from search.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 点热词进入它的节目
 */
class HotWordClickListener implements View.OnClickListener {
	final SearchActivity activity;
	HotWordClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HotWord hotWord = (HotWord) v.getTag();
		// Views without a HotWord tag do nothing.
		if (hotWord == null) {
			return;
		}
		Intent intent = new Intent(activity, ProgramDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		Bundle bundle = new Bundle();
		// The program id goes under "ID"; the remaining extras label the source as search, with an
		// objectid of 0.
		bundle.putInt("ID", hotWord.programId);
		bundle.putString("category", "节目");
		bundle.putString("subcategory", "搜索");
		bundle.putString("source", "search");
		bundle.putInt("objectid", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
