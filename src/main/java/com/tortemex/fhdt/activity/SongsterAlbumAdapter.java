/*
 * A list adapter that reads the activity's albums list directly and draws each album as a logo and
 * a name, loading the logo through the activity's imageLoader and imageOptions.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.MusicAlbum;

/**
 * 歌手的专辑列表
 */
class SongsterAlbumAdapter extends BaseAdapter {
	final MusicSongsterDetailActivity activity;
	SongsterAlbumAdapter(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Count and items are read live from activity.albums, so the adapter must be notified
		// after that list changes.
		return activity.albums.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.music_album_item, parent, false);
		}
		MusicAlbum album = activity.albums.get(position);
		ImageView logo = (ImageView) convertView.findViewById(R.id.album_logo);
		// The logo is reset to the placeholder first, because a recycled row would otherwise keep
		// showing the previous album's logo until the new image loads.
		logo.setImageResource(R.drawable.loadingpicture);
		activity.imageLoader.displayImage(album.getImgurl(), logo, activity.imageOptions);
		((TextView) convertView.findViewById(R.id.album_name)).setText(album.getAlbumname());
		return convertView;
	}
}
