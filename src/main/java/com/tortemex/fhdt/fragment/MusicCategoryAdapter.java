/*
 * Backs a list view with the fragment's categoryList, which may hold Categorys and Scene entries
 * side by side. Each row is inflated once, and its views are cached in a CategoryViewHolder stored
 * as the row's tag. A recycled row reuses that holder, and its title and cover image are then
 * filled from whichever entry type sits at the position.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Scene;

/**
 * @ClassName: MusicCategoryAdapter
 *
 */
class MusicCategoryAdapter extends BaseAdapter {
	final MusicCategoryFragment fragment;

	MusicCategoryAdapter(MusicCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id follows the position and not the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.music_category_item_layout, null);
			viewHolder = new CategoryViewHolder(fragment);
			viewHolder.coverView = (ImageView) convertView.findViewById(R.id.category_cover);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.category_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		// An entry of any other type leaves a recycled row showing its previous title and image.
		Object obj = fragment.categoryList.get(position);
		if (obj instanceof Categorys) {
			Categorys categorys = (Categorys) obj;
			viewHolder.titleView.setText(categorys.getName());
			String coverUrl = categorys.getLogoURL();
			fragment.imageLoader.displayImage(coverUrl, viewHolder.coverView, fragment.imageOptions);
		} else if (obj instanceof Scene) {
			Scene scene = (Scene) obj;
			viewHolder.titleView.setText(scene.getTitle());
			String logUrl = scene.getImage();
			fragment.imageLoader.displayImage(logUrl, viewHolder.coverView, fragment.imageOptions);
		}
		return convertView;
	}
}
