/*
 * When its dialog is cancelled, cancels the in-flight request, shows a cancellation toast and
 * refreshes the views. When there is no current request, nothing happens.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.R;

/**
 * @ClassName: MusicSearchCancelListener
 *
 */
class MusicSearchCancelListener implements DialogInterface.OnCancelListener {
	final MusicSearchFragment fragment;

	MusicSearchCancelListener(MusicSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.currentRequest != null) {
			fragment.currentRequest.cancel();
			fragment.showToast(fragment.getString(R.string.toast_cancel_loading));
			fragment.refreshViews();
		}
	}
}
