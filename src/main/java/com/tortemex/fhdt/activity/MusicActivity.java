/*
 * Music home page. It adds MusicCategoryFragment to music_container on first creation, reports
 * resume and pause to Umeng's MobclickAgent, and stays registered with AppManager from onCreate to
 * onDestroy.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.MusicCategoryFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.AppManager;
import com.umeng.analytics.MobclickAgent;

/****
 * 
 * 音乐首页：分类与场景 xml: R.layout.music_activity
 * 
 */
public class MusicActivity extends PlayerBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.music_activity);
		ActivityTitleHelper.setTitle(this, getString(R.string.music_title));
		// Skipped after recreation, when the fragment manager restores the fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.music_container, new MusicCategoryFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}
}
