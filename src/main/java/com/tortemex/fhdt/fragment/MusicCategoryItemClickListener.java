/*
 * Turns a tap on the music category grid into an activity launch: a Categorys item opens
 * MusicCategoryActivity for that category, a Scene item opens NewPlayerActivity with the scene's
 * songs, and any other item is ignored with no activity started.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.activity.MusicCategoryActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.Scene;

import java.util.ArrayList;

/**
 * 点分类进入分类（标签或排行），点场景进入播放器播放场景音乐
 */
class MusicCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final MusicCategoryFragment fragment;

	MusicCategoryItemClickListener(MusicCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as a categoryList index, with no header offset.
		Object item = fragment.categoryList.get(position);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		if (item instanceof Categorys) {
			Categorys category = (Categorys) item;
			intent.setClass(fragment.getActivity(), MusicCategoryActivity.class);
			intent.putExtra("categoryid", category.getID());
			// 分类 1 是标签（查歌手），其余是排行
			intent.putExtra("type", category.getID() == 1 ? 0 : 1);
			intent.putExtra("category", "音乐");
			intent.putExtra("subcategory", category.getName());
		} else if (item instanceof Scene) {
			Scene scene = (Scene) item;
			Bundle bundle = new Bundle();
			// The scene's songs are added to a fresh ArrayList for the bundle; a scene without a
			// song list gives an empty list rather than null.
			ArrayList<Music> musics = new ArrayList<Music>();
			if (scene.getMusicList() != null) {
				musics.addAll(scene.getMusicList());
			}
			bundle.putInt("play_type", 2);
			bundle.putSerializable("play_list", musics);
			// Scene playback always starts from the first song.
			bundle.putInt("play_index", 0);
			bundle.putSerializable("music_theme", scene);
			bundle.putBoolean("musicFromMain", true);
			bundle.putString("source", "musicmain");
			bundle.putString("category", "音乐");
			bundle.putString("subcategory", scene.getTitle());
			intent.setClass(fragment.getActivity(), NewPlayerActivity.class);
			intent.putExtras(bundle);
		} else {
			return;
		}
		fragment.startActivity(intent);
	}
}
