/*
 * When its program list changes, puts the given programs into menuData.programs in place of the
 * old ones and refreshes the fragment's list.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ProgramListListener;

import java.util.List;

/**
 * @ClassName: PersonalFMDataCallback
 *
 */
class PersonalFMDataCallback implements ProgramListListener {

	final PersonalFMFragment fragment;

	PersonalFMDataCallback(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgramsChanged(List<Program> programs) {
		fragment.menuData.programs.clear();
		fragment.menuData.programs.addAll(programs);
		fragment.refreshList();
	}
}
