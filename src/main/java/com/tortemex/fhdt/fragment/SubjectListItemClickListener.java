/*
 * Opens the detail screen for a tapped subject through ActivityLauncher, using the fragment's
 * activity as the context.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.ActivityLauncher;

/**
 * 点击专题：进入专题详情
 */
class SubjectListItemClickListener implements AdapterView.OnItemClickListener {
	final SubjectFragment fragment;

	SubjectListItemClickListener(SubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Items that are not a Subject are ignored.
		if (item instanceof Subject) {
			ActivityLauncher.openSubjectDetail(fragment.getActivity(), (Subject) item);
		}
	}
}
