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
		fragment.menuData.subscriptions.clear();
		fragment.menuData.subscriptions.addAll(programs);
		fragment.refreshList();
	}
}
