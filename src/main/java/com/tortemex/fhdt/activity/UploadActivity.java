/*
 * Shows the upload list fragment directly in the window's content view, without inflating a layout
 * of its own.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.MyUploadFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;

/**
 * 我的上传（MyUploadFragment）。
 */
public class UploadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTitleHelper.setTitle(this, getString(R.string.my_uploads));
		if (savedInstanceState == null) {
			// android.R.id.content is the container because no content view is set; the fragment
			// is added only on first creation.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyUploadFragment()).commit();
		}
	}
}
