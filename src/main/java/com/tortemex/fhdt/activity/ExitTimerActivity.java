/*
 * Lets the user pick an exit timer from a single-choice list and writes the choice into the shared
 * ExitTimerState fields and the "period" preference. Timed choices restart ExitService. "不开启" and
 * the play-to-end choice leave the service stopped. The page closes after any pick.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.service.ExitService;
import com.tortemex.fhdt.util.ExitTimerState;
import com.tortemex.fhdt.util.PreferenceHelper;

/**
 * 定时退出：不开启、若干分钟后退出（ExitService 倒计时），或播放完当前音频后退出（设置项 period）
 */
public class ExitTimerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 与 ExitTimerState.state 对应的选项，“播放完当前音频后退出”为最后一项 */
	static final String[] PERIODS = {"不开启", "10分钟", "20分钟", "30分钟", "60分钟", "90分钟", "播放完当前音频后退出"};
	/**
	 * Minutes for each option, at the same index as PERIODS; both non-timed options are 0.
	 */
	static final int[] MINUTES = {0, 10, 20, 30, 60, 90, 0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_timer);
		ListView periodList = (ListView) findViewById(R.id.exit_timer_list);
		periodList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, PERIODS));
		periodList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// ExitTimerState.state is used as a list position, so it has to stay within 0 to 6.
		periodList.setItemChecked(ExitTimerState.state, true);
		periodList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PreferenceHelper.getInstance().putString("period", PERIODS[position]);
		ExitTimerState.state = position;
		// For example, position 3 gives 30 * 60 * 1000 = 1,800,000 ms; the long literal keeps the
		// product in long arithmetic.
		ExitTimerState.totalDuration = MINUTES[position] * 60 * 1000L;
		ExitTimerState.duration = ExitTimerState.totalDuration;
		ExitTimerState.playedDuration = 0;
		Intent exitService = new Intent(this, ExitService.class);
		// Stopped first, so a new timed choice starts a fresh countdown and a non-timed one leaves
		// no service running.
		stopService(exitService);
		if (ExitTimerState.totalDuration > 0) {
			startService(exitService);
			showToast(PERIODS[position] + "后退出");
		} else if (position > 0) {
			showToast(PERIODS[position]);
		}
		finish();
	}
}
