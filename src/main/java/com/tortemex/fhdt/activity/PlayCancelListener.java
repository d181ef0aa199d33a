/*
 * When the playlist loading dialog is cancelled, cancels the activity's pending audio request and
 * tells the user; with no request nothing happens, not even the toast.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

/**
 * 取消加载播放列表
 */
class PlayCancelListener implements DialogInterface.OnCancelListener {

	final NewPlayerActivity activity;

	PlayCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.activity.audioRequest != null) {
			this.activity.audioRequest.cancel();
			this.activity.showToast(this.activity.getString(R.string.task_cancelled));
		}
	}
}
