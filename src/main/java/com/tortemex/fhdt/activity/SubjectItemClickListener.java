/*
 * Starts playing the tapped audio of the subject list, with the whole list as the playlist, and
 * raises its listen count.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
	final SubjectDetailActivity activity;
	SubjectItemClickListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored. Other rows play only if the adapter returns an AudioItem there.
		if (position != 0) {
			Object o = parent.getAdapter().getItem(position);
			if (o != null && o instanceof AudioItem) {
				activity.currentAudio = (AudioItem) o;
				if (activity.currentAudio != null) {
					// Passes false in the same argument where the handler's play message passes
					// true.
					activity.playAudio(activity.audioItems, activity.currentAudio, "source_subject", activity.subject.getId(), false,activity.getString(R.string.subject), activity.subject.getTitle());
					activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
				}
			}
		}
	}
}
