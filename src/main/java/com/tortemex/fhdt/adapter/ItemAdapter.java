/*
 * Binds a mixed list of PlayableAudio entries and chooses the fields by runtime type: AudioItem
 * rows show audio and program names, Music rows show song and singer. Each row is built once and
 * its views are cached in a CollectViewHolder; setItems and setEditMode replace state without
 * notifying. setPlaceholder and bindCollectCount are protected hooks, so subclasses can change the
 * row background and whether an audio's count shows.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.List;

/**
 * 音频与音乐混合的列表（收听历史）：图片、名称、节目或歌手，编辑时显示选择框
 */
public class ItemAdapter extends BaseAdapter {
	private List<PlayableAudio> items;
	private boolean editMode;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	public ItemAdapter(Context context, boolean editMode, List<PlayableAudio> items, LayoutInflater inflater) {
		this.editMode = editMode;
		this.items = items;
		this.inflater = inflater;
		// The adapter builds its own ImageLoader from the given context.
		imageLoader = new ImageLoader(context);
	}

	public void setItems(List<PlayableAudio> items) {
		this.items = items;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before items are set.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_playable, parent, false);
			holder = new CollectViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			holder.thumbImg = (ImageView) convertView.findViewById(R.id.item_program_iv);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_program_tv);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.item_program_tv_num);
			holder.countText = (TextView) convertView.findViewById(R.id.favnumber);
			convertView.setTag(holder);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}
		PlayableAudio item = items.get(position);
		// The visibility follows editMode for every row; the checked value comes from each type's
		// own selection field.
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The placeholder is set as the background, so the loaded image draws over it.
		setPlaceholder(holder.thumbImg);
		imageLoader.displayImage(item.getMiniPlayerImageUrl(), holder.thumbImg);
		if (item instanceof AudioItem) {
			AudioItem audio = (AudioItem) item;
			holder.checkBox.setChecked(audio.isSelected());
			holder.titleText.setText(audio.getAudioName());
			holder.subtitleText.setText(audio.getProgramName());
			// Audio rows first make the count visible and then let bindCollectCount decide; the
			// base hook hides it again, so the count shows only if a subclass overrides the hook.
			holder.countText.setVisibility(View.VISIBLE);
			bindCollectCount(holder, audio);
		} else if (item instanceof Music) {
			Music music = (Music) item;
			holder.checkBox.setChecked(music.isChecked());
			holder.titleText.setText(music.getSongname());
			holder.subtitleText.setText(music.getSingername());
			holder.countText.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** 图片未加载时的底图 */
	protected void setPlaceholder(ImageView thumbImg) {
		thumbImg.setBackgroundResource(R.drawable.default_music);
	}

	/** 音频的收藏数：收听历史中不显示 */
	protected void bindCollectCount(CollectViewHolder holder, AudioItem item) {
		holder.countText.setVisibility(View.GONE);
	}
}
