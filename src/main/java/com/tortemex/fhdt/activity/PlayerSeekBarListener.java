/*
 * While the user drags, only the time label follows the thumb; the player seeks once, on release,
 * to the final progress.
 */
package com.tortemex.fhdt.activity;

import android.widget.SeekBar;

/**
 * 拖动进度条松手后跳到该位置播放
 */
class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final NewPlayerActivity activity;

	PlayerSeekBarListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes made by code during playback are skipped, so only user drags rewrite
		// the label.
		if (fromUser && this.activity.positionView != null) {
			this.activity.positionView.setText(this.activity.formatTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.activity.seekTo(seekBar.getProgress());
	}
}
