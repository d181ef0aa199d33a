/*
 * Responds to a category tap by showing that category's programs and marking the row as selected.
 * The programs come from the per-category cache when it has entries and are loaded otherwise.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final AddSubscribeActivity activity;
	CategoryItemClickListener(AddSubscribeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.categoryListView.clearChoices();

		int category_id = activity.categories.get(position).getID();
		// programsByCategory赋值
		if (activity.programsByCategory.get(category_id) == null || activity.programsByCategory.get(category_id).size() <= 0) {
			// A missing or empty cached list starts a load. The response listener later fills the
			// cache and refreshes the program list.
			activity.loadCategoryPrograms(category_id);
		} else {
			activity.programs = activity.programsByCategory.get(category_id);
			activity.programAdapter.notifyDataSetChanged();
		}

		activity.categoryAdapter.setSelectedIndex(position);
		activity.categoryAdapter.notifyDataSetChanged();
	}
}
