package com.tortemex.fhdt.fragment;

public interface PositionListener {
	public void onPositionChanged(int position);
}
