/*
 * Finishes a listen-history delete on the handler's thread once message 0 arrives. It leaves edit
 * mode, clears the selection, dismisses the progress dialog, reloads the history and shows a
 * success toast.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.FMApplication;

/**
 * @ClassName: ListenHistoryDeleteHandler
 *
 */
class ListenHistoryDeleteHandler extends Handler {
	final ListenHistoryFragment fragment;

	ListenHistoryDeleteHandler(ListenHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.editMode = false;
			if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
				fragment.selectedItems.clear();
			}
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			fragment.loadHistory();
			fragment.showToast("删除成功");
			// Broadcasts the invalidateListenHistory action so other components that listen for it
			// can refresh their history views.
			Intent intent = new Intent();
			intent.setAction("invalidateListenHistory");
			FMApplication.getInstance().sendBroadcast(intent);
			// After the event is logged, the host activity must be a HistoryActivity for the casts
			// below. Its toolbar is reset to show Edit, to hide select-all and the bottom bar, and
			// the select-all label is restored.
			UmengEventHelper.onListenHistoryDeleted(fragment.getActivity());
			((HistoryActivity) fragment.getActivity()).getEditButton().setVisibility(View.VISIBLE);
			((HistoryActivity) fragment.getActivity()).selectAllButton().setVisibility(View.GONE);
			((HistoryActivity) fragment.getActivity()).getBottomBar().setVisibility(View.GONE);
			((HistoryActivity) fragment.getActivity()).selectAllButton().setText("全选");
			break;
		}
	}
}
