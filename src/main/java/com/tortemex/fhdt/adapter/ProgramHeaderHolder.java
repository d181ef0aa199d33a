/*
 * Caches the detail header's views so a recycled header can be rebound without lookups, and keeps
 * the owning ProgramDetailAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProgramHeaderHolder {
	ImageView thumb;
	TextView titleText;
	TextView composer;
	TextView updateText;
	ImageView collectIcon;
	TextView collectLabel;
	Button buyButton;
	final ProgramDetailAdapter adapter;
	
	ProgramHeaderHolder(ProgramDetailAdapter adapter){
		this.adapter = adapter;
	}
}
