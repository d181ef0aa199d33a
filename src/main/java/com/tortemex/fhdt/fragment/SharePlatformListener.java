package com.tortemex.fhdt.fragment;

/**
 * Implemented by activities that open ShareDialogFragment. iconId is the R.id of the tapped
 * platform icon.
 */
public interface SharePlatformListener {
	public void onSharePlatformChosen(int iconId);
}
