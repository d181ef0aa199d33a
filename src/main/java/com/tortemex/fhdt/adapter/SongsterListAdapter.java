/*
 * Shows each singer with an image, a name and a song count, and inflates a row only when no view
 * is recycled. The ImageLoader is created lazily on the first getView, because the constructor
 * gets no context, and it uses a loading picture as its default image.
 */
package com.tortemex.fhdt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

/**
 * 歌手列表（分类下的歌手、搜索到的歌手）
 */
public class SongsterListAdapter extends BaseAdapter {
	private List<Songster> singers;
	private ImageLoader imageLoader;

	public SongsterListAdapter(List<Songster> singers) {
		this.singers = singers;
	}

	@Override
	public int getCount() {
		// singers must be non-null; the count comes straight from the list.
		return singers.size();
	}

	@Override
	public Object getItem(int position) {
		return singers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_songster_item, parent, false);
		}
		if (imageLoader == null) {
			// The application context keeps the activity out of the loader, which outlives any
			// single row.
			imageLoader = new ImageLoader(parent.getContext().getApplicationContext());
			imageLoader.setDefaultImage(R.drawable.loadingpicture);
		}
		Songster singer = singers.get(position);
		imageLoader.displayImage(singer.getMiddle(), (ImageView) convertView.findViewById(R.id.songster_icon));
		((TextView) convertView.findViewById(R.id.songster_name)).setText(singer.getSingername());
		((TextView) convertView.findViewById(R.id.songster_music)).setText("单曲:" + singer.getSongcount());
		return convertView;
	}
}
