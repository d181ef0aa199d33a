/*
 * Item click listener for the search audio list. It plays the tapped item as a one-item queue with
 * source "search", starting at index 0.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

import java.util.ArrayList;
import java.util.List;

class SearchAudioClickListener implements AdapterView.OnItemClickListener {

    final SearchFragment searchFragment;

    SearchAudioClickListener(SearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the list header, items start at 1
        if (searchFragment.audioItems != null && searchFragment.audioItems.size() != 0 && position > 0
                && position <= searchFragment.audioItems.size()) {
            // The bounds check keeps position - 1 inside audioItems. With 10 items, positions 1 to
            // 10 map to indexes 0 to 9, while position 0 and position 11 are ignored.
            searchFragment.selectedAudio = searchFragment.audioItems.get(position - 1);
            List<AudioItem> audioList = new ArrayList<AudioItem>();
            audioList.add(searchFragment.selectedAudio);
            searchFragment.playAudio(searchFragment.selectedAudio, audioList, "search", 0, true);
        }
    }

}
