/*
 * Finishes a delete started by AudioListDeleteThread. When message 0 arrives, it clears the
 * fragment's deleting flag and selection, closes the delete dialog, reloads the list, shows a
 * toast and logs the deletion. It then returns the hosting activity's edit, select-all and delete
 * buttons to their non-editing state.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.activity.AudioListActivity;
import com.tortemex.fhdt.helper.UmengEventHelper;

class AudioListDeleteHandler extends Handler {
	final AudioListFragment audioListFragment;

	AudioListDeleteHandler(AudioListFragment fragment) {
		this.audioListFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		// Message 0 is the only code handled here. AudioListDeleteThread sends it only after
		// deleteSelected returns, so reloadData sees the list after the removal.
		if (msg.what == 0) {

			audioListFragment.deleting = false;

			if (audioListFragment.selectedList != null
					&& audioListFragment.selectedList.size() > 0) {
				audioListFragment.selectedList.clear();
			}
			if (audioListFragment.deleteDialog != null
					&& audioListFragment.deleteDialog.isShowing()) {
				audioListFragment.deleteDialog.dismiss();
			}
			
			audioListFragment.reloadData();
			audioListFragment.showToast("删除成功");
			audioListFragment.updateEditState();
			// getActivity is cast to AudioListActivity below, so the fragment must still be
			// attached to that activity when this message is handled.
			UmengEventHelper.onAudioDeleted(audioListFragment.getActivity());
			((AudioListActivity)audioListFragment.getActivity()).getEditButton().setVisibility(View.VISIBLE);
			((AudioListActivity)audioListFragment.getActivity()).getSelectAllButton().setVisibility(View.GONE);
			((AudioListActivity)audioListFragment.getActivity()).getDeleteButton().setVisibility(View.GONE);
			((AudioListActivity)audioListFragment.getActivity()).getSelectAllButton().setText("全选");
		}

	}
}
