/*
 * Handles deletion outcome messages for DownloadedAudioFragment by the value of what. 0 reports
 * that the user is not logged in, 1 reports success and refreshes, and 2 reports failure. Any
 * other value is ignored. Each handled case dismisses the progress dialog if it is showing.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;

class DownloadedAudioHandler extends Handler {
    final DownloadedAudioFragment audioFragment;

    /**
     * Uses the Handler constructor that takes no Looper, so the handler binds to the Looper of the
     * thread that creates it. Messages then run on that thread, which is what makes the UI calls
     * below possible when it is the main thread.
     */
    DownloadedAudioHandler(DownloadedAudioFragment aDownloadedAudioFragment) {
        audioFragment = aDownloadedAudioFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (audioFragment.progressDialog != null && audioFragment.progressDialog.isShowing()) {
                    audioFragment.progressDialog.dismiss();
                }
                audioFragment.showMessage(audioFragment.getString(R.string.user_no_log_in));
                break;
            case 1:
                // On success, leave edit mode and clear the list that was just deleted. Then
                // refresh so the view reflects the removal, and flag DownloadedPagerFragment to
                // reload.
                audioFragment.editing = false;
                if (audioFragment.audioList != null && audioFragment.audioList.size() > 0) {
                    audioFragment.audioList.clear();
                }
                if (audioFragment.progressDialog != null && audioFragment.progressDialog.isShowing()) {
                    audioFragment.progressDialog.dismiss();
                }
                audioFragment.refresh();
                DownloadedPagerFragment.needReload = true;
                audioFragment.showMessage("删除成功");
                Intent intent = new Intent();
                intent.setAction("downloaded_num");
                // Sent through the application context so that any receiver registered for
                // downloaded_num learns that entries were removed.
                FMApplication.getInstance().sendBroadcast(intent);
                break;
            case 2:
                if (audioFragment.progressDialog != null && audioFragment.progressDialog.isShowing()) {
                    audioFragment.progressDialog.dismiss();
                }
                audioFragment.showMessage("删除失败");
                break;
        }
    }
}
