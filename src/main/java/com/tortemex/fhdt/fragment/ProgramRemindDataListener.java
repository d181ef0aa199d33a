/*
 * Mirrors program list changes into the remind fragment: each change replaces its programs with
 * the new list and refreshes the list view.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ProgramListListener;

import java.util.List;

class ProgramRemindDataListener implements ProgramListListener {

	final ProgramRemindFragment fragment;

	ProgramRemindDataListener(ProgramRemindFragment programRemindFragment) {
		fragment = programRemindFragment;
	}

	@Override
	public void onProgramsChanged(List<Program> programs) {
		// Clear then addAll replaces the programs instead of merging them.
		fragment.programs.clear();
		fragment.programs.addAll(programs);

		fragment.updateListView();
	}

}
