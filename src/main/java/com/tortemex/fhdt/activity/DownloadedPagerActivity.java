/*
 * Hosts DownloadedPagerFragment in a plain container layout.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.DownloadedPagerFragment;

/**
 * 我的下载
 */
public class DownloadedPagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		setTitle(R.string.downloaded_pager_title);
		// After recreation the fragment manager restores the fragment itself; adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new DownloadedPagerFragment()).commit();
		}
	}
}
