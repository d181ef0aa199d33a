/*
 * Settings screen that places ConfigureFragment straight into android.R.id.content and has no
 * layout of its own. The fragment is added only on first creation; after recreation the fragment
 * manager restores it, so no second copy is stacked.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.ConfigureFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 功能设置（ConfigureFragment）。
 */
public class ConfigureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTitleHelper.setTitle(this, getString(R.string.configure_title));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConfigureFragment()).commit();
		}
	}
}
