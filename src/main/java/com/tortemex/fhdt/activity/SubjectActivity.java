/*
 * Hosts the subject list fragment inside the shared fragment-container layout, under a title bar.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.SubjectFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 专题列表（SubjectFragment）
 */
public class SubjectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		ActivityTitleHelper.setTitle(this, getString(R.string.subject));
		// The fragment is added only on first creation; after recreation the FragmentManager
		// restores the old one, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new SubjectFragment())
					.commit();
		}
	}
}
