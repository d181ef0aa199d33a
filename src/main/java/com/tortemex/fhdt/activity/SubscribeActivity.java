/*
 * Shows the subscription fragment and passes it the program list read from the launching intent's
 * "programList" extra.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.fragment.ProgramRemindFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;

import java.util.List;

/**
 * 我的订阅（ProgramRemindFragment）；extra "programList" 为已有的订阅列表，可为空
 */
public class SubscribeActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		ActivityTitleHelper.setTitle(this, getString(R.string.my_subscribe));
		// Only on first creation, so a recreated activity keeps its restored fragment instead of
		// getting a second one.
		if (savedInstanceState == null) {
			// The cast assumes the extra holds a List of Program; a missing extra gives null,
			// which newInstance receives unchanged.
			List<Program> programs = (List<Program>) getIntent().getSerializableExtra("programList");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, ProgramRemindFragment.newInstance(programs)).commit();
		}
	}
}
