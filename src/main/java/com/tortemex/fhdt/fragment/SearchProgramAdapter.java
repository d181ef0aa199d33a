/*
 * Adapter for program search results. It reads the fragment's programs list on every call and
 * shows each program's name and compere in a reused row.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;

/**
 * 搜到的节目：节目名、主持人
 */
class SearchProgramAdapter extends BaseAdapter {
	final SearchFragment fragment;

	SearchProgramAdapter(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.programs.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the results list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates through the fragment's activity, so it needs the fragment to be attached
			// when a new row is created.
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.search_program_item, parent, false);
		}
		Program program = fragment.programs.get(position);
		((TextView) convertView.findViewById(R.id.search_item_title)).setText(program.getProgramName());
		((TextView) convertView.findViewById(R.id.search_item_info)).setText(program.getCompere());
		return convertView;
	}
}
