/*
 * Opens the detail screen for the tapped program. The position indexes
 * ProgramListFragment.programs directly, so the grid must show that list in the same order with no
 * header items.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.util.ActivityLauncher;

/**
 * 点击节目：进入节目详情
 */
class ProgramGridItemClickListener implements AdapterView.OnItemClickListener {
	final ProgramListFragment fragment;

	ProgramGridItemClickListener(ProgramListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityLauncher.openProgramDetail(fragment.getActivity(), fragment.programs.get(position));
	}
}
