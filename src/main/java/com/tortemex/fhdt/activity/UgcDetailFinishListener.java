/*
 * Click handler that calls finish on the program detail activity it holds, returning to the
 * activity below it in the back stack.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Closes the program detail activity when clicked.
 */
class UgcDetailFinishListener implements View.OnClickListener {

	final UgcProgramDetailActivity activity;

	UgcDetailFinishListener(UgcProgramDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
