/*
 * Handles clicks on the comment submit button. If the captured item is an AudioItem and the
 * activity says the typed comment is valid, it submits the item's name, comment URL and id as
 * text.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableAudio;

class AudioCommentClickListener implements View.OnClickListener {

    final PlayerListAdapter adapter;
    final PlayableAudio item;

    AudioCommentClickListener(PlayerListAdapter adapter, PlayableAudio item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Any item other than an AudioItem, including null, makes the click do nothing.
        if (item != null && item instanceof AudioItem) {
            final AudioItem audioItem = (AudioItem) item;
            if (adapter.activity.isCommentValid()) {
                adapter.activity.submitComment(audioItem.getAudioName(),
                        audioItem.getCommentUrl(), String.valueOf(audioItem.getAudioId()));
            }
        }
    }
}
