/*
 * Lists audio search results from the fragment's audioItems, with at most one row's action menu
 * open at a time, held in menuPosition. Every button in a row gets a SearchAudioMenuClickListener
 * that sends a what code (200 more, 201 play, 202 download, 204 favorite) with the row position
 * and a flag to the fragment's handler. setMenuState is the only way the open row changes, and
 * rows show the change only after they are redrawn.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FavoriteUtils;

/**
 * 搜到的音频：标题、节目名，更多按钮展开播放、下载、收藏（消息 200-204，mInt 位置，mBoolean 展开与否）
 */
class SearchAudioAdapter extends BaseAdapter {
	final SearchFragment fragment;
	/** 展开菜单的行，-1 为没有 */
	private int menuPosition = -1;

	SearchAudioAdapter(SearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @param closeAll 收起所有菜单
	 * @param position 行
	 * @param open 该行菜单是否展开
	 */
	void setMenuState(boolean closeAll, int position, boolean open) {
		// closeAll overrides open. For example, (false, 3, true) opens row 3, while (false, 3,
		// false) and (true, 3, true) both set -1, which closes every menu.
		menuPosition = !closeAll && open ? position : -1;
	}

	@Override
	public int getCount() {
		return fragment.audioItems.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.audioItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.search_audio_item, parent, false);
		}
		AudioItem audio = fragment.audioItems.get(position);
		((TextView) convertView.findViewById(R.id.search_item_title)).setText(audio.getAudioName());
		((TextView) convertView.findViewById(R.id.search_item_info)).setText(audio.getProgramName());
		boolean open = position == menuPosition;
		// Visibility is set on every bind because a recycled view may still show the menu of
		// another row.
		convertView.findViewById(R.id.search_item_menu).setVisibility(open ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.search_item_fav)).setText(
				FavoriteUtils.isFavorite(audio) ? R.string.search_unfavorite : R.string.search_favorite);
		// The more button carries the opposite of the current state. On a closed row it asks to
		// open; on an open row it asks to close.
		bind(convertView, R.id.search_item_more, 200, position, !open);
		bind(convertView, R.id.search_item_play, 201, position, false);
		bind(convertView, R.id.search_item_download, 202, position, false);
		bind(convertView, R.id.search_item_fav, 204, position, false);
		return convertView;
	}

	private void bind(View row, int id, int what, int position, boolean open) {
		// A new listener is attached on each bind, so a recycled view never keeps the position of
		// the row it showed before.
		row.findViewById(id).setOnClickListener(new SearchAudioMenuClickListener(fragment, what, position, open));
	}
}
