/*
 * Starts playback of a tapped user-submitted audio by opening the player with the item and the
 * source tag "ugc".
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ActivityLauncher;

/**
 * 点击投稿音频：播放
 */
class UgcItemClickListener implements AdapterView.OnItemClickListener {
	final UgcProgramDetailFragment fragment;

	UgcItemClickListener(UgcProgramDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Items that are not an AudioItem are ignored.
		if (item instanceof AudioItem) {
			ActivityLauncher.openPlayer(fragment.getActivity(), (AudioItem) item, "ugc");
		}
	}
}
