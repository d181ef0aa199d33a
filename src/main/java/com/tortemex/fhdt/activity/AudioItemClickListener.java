/*
 * Plays the tapped audio row on the program detail screen: the row's AudioItem becomes the
 * activity's current audio, the player is prepared, and playback starts with the program's
 * channel, category, source and objectId, after which the item's listen count is raised by one.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

class AudioItemClickListener implements AdapterView.OnItemClickListener{

    final ProgramDetailActivity activity;
    AudioItemClickListener(ProgramDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A tap on position 0 never starts playback.
        if (position != 0) {
            // The item is read through parent.getAdapter(), so the position is matched against
            // whatever adapter the list view actually holds.
            Object object = parent.getAdapter().getItem(position);
            if (object != null && object instanceof AudioItem) {
                activity.currentAudio = (AudioItem) object;
                if (activity.currentAudio != null && activity.program != null) {
                    activity.preparePlayer();
                    activity.playAudio(activity.program, activity.currentAudio, activity.channelId, activity.category,
                            activity.subcategory, false, activity.source, activity.objectId);
                    // Only the local item's count changes, so the row shows the new number on its
                    // next redraw.
                    activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
                }
            }
        }
    }
    
}
