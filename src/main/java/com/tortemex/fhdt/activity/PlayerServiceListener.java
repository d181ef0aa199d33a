/*
 * Bridges player service callbacks to the activity. Loading and buffering events become messages
 * 200, 201, 3 and 4 on uiHandler, so the dialog changes run on that handler's thread. An audio
 * change re-syncs the list and index from PlayerState and clears blocked comments. For an
 * AudioItem it reloads comments and background; for Music it shows the default cover.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.service.PlayerCallback;
import com.tortemex.fhdt.util.PlayerState;

class PlayerServiceListener implements PlayerCallback {

    final NewPlayerActivity activity;

    PlayerServiceListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStart() {
        // Posts through the handler rather than touching dialogs directly from the service
        // callback.
        this.activity.uiHandler.obtainMessage(200).sendToTarget();
    }

    @Override
    public void onLoadingEnd() {
        this.activity.uiHandler.obtainMessage(201).sendToTarget();
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onAudioChanged() {
        // After a change PlayerState is authoritative. The activity now holds the shared list
        // itself, not a copy.
        this.activity.playList = PlayerState.getPlayList();
        this.activity.playIndex = PlayerState.getPlayIndex();
        final PlayableAudio item = this.activity.currentItem();
        // Blocked comments belong to the previous item, so they are dropped before anything is
        // reloaded.
        this.activity.blockedComments.clear();
        if (item != null && item instanceof AudioItem) {
            AudioItem audioItem = (AudioItem) item;
            this.activity.reloadComments("" + audioItem.getProgramid());
            this.activity.fetchPlayerBackground("" + audioItem.getItemid(), audioItem.getProgramid());
            this.activity.resetCommentList();
            // The comment list is fetched from the network only when the comments tab is visible.
            if (this.activity.currentTab == NewPlayerActivity.TAB_COMMENTS) {
                this.activity.fetchComments(audioItem.getCommentUrl());
            }
        } else if (item != null && item instanceof Music) {
            if (this.activity.defaultCover != null) {
                this.activity.setCover(this.activity.defaultCover);
            }
        }
        // Runs for every item type, including null.
        this.activity.showCurrentItem(item);
        this.activity.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBufferingStart() {
        this.activity.uiHandler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onBufferingEnd() {
        this.activity.uiHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Once secondary progress reaches the maximum it is no longer updated.
        if (this.activity.seekBar != null && this.activity.seekBar.getSecondaryProgress() != this.activity.seekBar.getMax()) {
            // Multiplying before dividing keeps integer precision. With max 1000 and 45 percent
            // this gives 45000 / 100 = 450.
            this.activity.seekBar.setSecondaryProgress(this.activity.seekBar.getMax() * percent / 100);
        }
    }
}
