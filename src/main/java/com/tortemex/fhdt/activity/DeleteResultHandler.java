/*
 * Handler that ends a delete run on DownloadedActivity according to its message code.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.R;

/**
 * 已下载列表的删除结果：1 已删除，0 下载路径不可用
 */
class DeleteResultHandler extends Handler {
	final DownloadedActivity activity;

	DeleteResultHandler(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// On a closed page nothing is done, not even dismissing the dialog.
		if (activity.isPageClosed()) {
			return;
		}
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			// The selection is cleared before leaving edit mode; codes other than 1 and 0 are
			// ignored.
			activity.selectedItems.clear();
			activity.setEditMode(false);
			activity.showToast("删除成功");
			break;
		case 0:
			activity.showToast(activity.getString(R.string.nosdcard_tip));
			break;
		}
	}
}
