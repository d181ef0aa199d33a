/*
 * Handler that receives the result of deleting the selected downloads and updates the owning
 * DownloadedProgramFragment.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.R;

/**
 * 删除选中节目的结果：1 已删除，0 下载路径不可用
 */
class DeleteHandler extends Handler {
	final DownloadedProgramFragment fragment;

	DeleteHandler(DownloadedProgramFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is dismissed before the closed-page check, so it is not left showing
		// when the page has gone.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (fragment.isPageClosed()) {
			return;
		}
		switch (msg.what) {
		case 1:
			// Leaving edit mode and clearing the selection before reloadData means the reloaded
			// list shows no stale selection.
			fragment.editMode = false;
			fragment.selectedPrograms.clear();
			fragment.reloadData();
			fragment.showToast("删除成功");
			// Tells any component registered for downloaded_num that the count changed.
			fragment.getActivity().sendBroadcast(new Intent("downloaded_num"));
			break;
		case 0:
			fragment.showToast(fragment.getString(R.string.nosdcard_tip));
			break;
		}
	}
}
