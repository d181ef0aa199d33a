/*
 * Dialog fragment that shows a title and message taken from its arguments, with OK and Cancel
 * buttons. onAttach remembers the host activity when it implements OnPositiveClickListener. The OK
 * button is wired to an AlertDialogPositiveListener built with this fragment, and Cancel has no
 * listener, so it only closes the dialog.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 提示对话框：参数 "title"、"message"；点确定时通知所在界面（实现 OnPositiveClickListener）
 */
public class AlertDialogFragment extends DialogFragment {

	public interface OnPositiveClickListener {
		void onPositiveClick();
	}

	OnPositiveClickListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface leaves listener null, so any code reading
		// it must check for null.
		if (activity instanceof OnPositiveClickListener) {
			listener = (OnPositiveClickListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no arguments an empty Bundle is used, so getString returns null and the dialog
		// shows no title or message instead of failing.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		return new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setPositiveButton(android.R.string.ok, new AlertDialogPositiveListener(this))
				.setNegativeButton(android.R.string.cancel, null).create();
	}
}
