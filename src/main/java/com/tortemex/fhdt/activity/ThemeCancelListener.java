/*
 * When the loading dialog is cancelled, asks the application to cancel the requests registered
 * under NewPlayerActivity's simple class name, then shows a cancelled toast.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;

/**
 * 取消加载场景音乐：取消本页的请求
 */
class ThemeCancelListener implements DialogInterface.OnCancelListener {

	final NewPlayerActivity activity;

	ThemeCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		FMApplication.getInstance().cancelRequests(NewPlayerActivity.class.getSimpleName());
		this.activity.showToast(this.activity.getString(R.string.task_cancelled));
	}
}
