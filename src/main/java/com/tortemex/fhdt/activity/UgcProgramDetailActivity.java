/*
 * Shows a user-submitted program's detail fragment, titled with the "programname" extra, with a
 * finish listener attached to the title.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.UgcProgramDetailFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 投稿节目详情（UgcProgramDetailFragment）：extras "programid"、"programname"、"programshow"
 */
public class UgcProgramDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		ActivityTitleHelper.setTitle(this, getIntent().getStringExtra("programname"), new UgcDetailFinishListener(this));
		if (savedInstanceState == null) {
			// Missing extras fall back to id 0 and programshow false; the fragment is added only
			// on first creation, to avoid a duplicate after recreation.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
					UgcProgramDetailFragment.newInstance(getIntent().getIntExtra("programid", 0),
							getIntent().getBooleanExtra("programshow", false))).commit();
		}
	}
}
