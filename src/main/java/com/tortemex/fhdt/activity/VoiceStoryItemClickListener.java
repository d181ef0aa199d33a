/*
 * Plays the tapped audio item on the visible tab. The activity's currentTab, from 1 to 6, selects
 * which of six audio lists the tapped position indexes into. That item, the whole list and the
 * activity's paging and list settings are passed to playAudio. The adapter is then refreshed.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

class VoiceStoryItemClickListener implements AdapterView.OnItemClickListener {

    final VoiceStoryActivity activity;

    VoiceStoryItemClickListener(VoiceStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // For example, on tab 3, tapping position 2 plays audioList3.get(2). The position must be
        // within that list's size, and the cast requires the list to hold AudioItem objects.
        switch (activity.currentTab) {
            case 1:
                activity.playAudio(activity.program, (AudioItem) activity.audioList1.get(position), activity.audioList1,
                        activity.pageNum, activity.pageSize, false, activity.listType, activity.listTag);
                break;
            case 2:
                activity.playAudio(activity.program, (AudioItem) activity.audioList2.get(position), activity.audioList2,
                        activity.pageNum, activity.pageSize, false, activity.listType, activity.listTag);
                break;
            case 3:
                activity.playAudio(activity.program, (AudioItem) activity.audioList3.get(position), activity.audioList3,
                        activity.pageNum, activity.pageSize, false, activity.listType, activity.listTag);
                break;
            case 4:
                activity.playAudio(activity.program, (AudioItem) activity.audioList4.get(position), activity.audioList4,
                        activity.pageNum, activity.pageSize, false, activity.listType, activity.listTag);
                break;
            case 5:
                activity.playAudio(activity.program, (AudioItem) activity.audioList5.get(position), activity.audioList5,
                        activity.pageNum, activity.pageSize, false, activity.listType, activity.listTag);
                break;
            case 6:
                activity.playAudio(activity.program, (AudioItem) activity.audioList6.get(position), activity.audioList6,
                        activity.pageNum, activity.pageSize, false, activity.listType, activity.listTag);
                break;
            // Any other tab value plays nothing, but the adapter is still notified below.
            default:
                break;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
