/*
 * Caches a grid section's header, title, subtitle and grid view, keeping the HomeAdapter that owns
 * them.
 */
package com.tortemex.fhdt.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.SimpleGridView;

class GridHolder {
	final HomeAdapter owner;
	RelativeLayout header;
	TextView title;
	TextView subtitle;
	SimpleGridView gridView;

	GridHolder(HomeAdapter homeAdapter) {
		owner = homeAdapter;
	}
}
