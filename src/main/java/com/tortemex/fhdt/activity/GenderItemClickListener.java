/*
 * Handles a pick in the gender dialog by writing the chosen label into the owning activity's sex
 * text view and saving a matching code under vote_sex.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.PreferenceHelper;

/**
 * Listener bound to each entry of the gender dialog.
 */
class GenderItemClickListener implements
		DialogInterface.OnClickListener {

	final GenderPickerClickListener parent;

	GenderItemClickListener(GenderPickerClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Item 0 is the first entry and is saved as "1"; any other index gets the second label and
		// "0".
		if (item == 0) {
			parent.activity.sexText.setText("性别：男");

			PreferenceHelper.getInstance().putString("vote_sex", "1");
		} else {
			parent.activity.sexText.setText("性别：女");

			PreferenceHelper.getInstance().putString("vote_sex", "0");
		}
	}
}
