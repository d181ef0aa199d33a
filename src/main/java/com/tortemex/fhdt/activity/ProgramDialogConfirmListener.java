/*
 * Dialog button listener that passes its stored Program to the activity's confirmProgram and then
 * releases the DialogManager dialog.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;
import com.tortemex.fhdt.entity.Program;

class ProgramDialogConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	final Program program;

	ProgramDialogConfirmListener(BaseActivity activity, Program p) {
		this.activity = activity;
		program = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// confirmProgram runs before release, so it is called while DialogManager still holds the
		// dialog.
		activity.confirmProgram(program);
		DialogManager.getInstance().release();
	}
}
