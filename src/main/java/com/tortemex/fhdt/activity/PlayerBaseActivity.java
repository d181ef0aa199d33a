/*
 * Base for screens that open the player. playAudio and playMusicList pack a list, a start index
 * and source data into a Bundle with play_type 2, and openPlayer starts NewPlayerActivity with it.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以进入播放器的界面的基类。
 */
public class PlayerBaseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Empty so subclasses can override onClick and pass views they don't handle to super.
	 */
	@Override
	public void onClick(View v) {
	}

	/** 打开播放器播放节目音频列表中的一条 */
	public void playAudio(List<AudioItem> playList, AudioItem playingAudio, String source, int objectid,
			boolean needLoadPlayList) {
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		// The list is copied into an ArrayList so it can be stored as Serializable whatever List
		// type the caller passed.
		bundle.putSerializable("play_list", new ArrayList<AudioItem>(playList));
		// indexOf gives -1 when playingAudio is not in playList.
		bundle.putInt("play_index", playList.indexOf(playingAudio));
		bundle.putBoolean("needLoadPlayList", needLoadPlayList);
		bundle.putString("source", source);
		bundle.putInt("objectid", objectid);
		openPlayer(bundle);
	}

	/** 打开播放器播放音乐列表中的一首 */
	public void playMusicList(ArrayList<Music> musics, int index, String source, String category,
			String subcategory) {
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		bundle.putSerializable("play_list", new ArrayList<Music>(musics));
		bundle.putInt("play_index", index);
		bundle.putString("source", source);
		bundle.putString("category", category);
		bundle.putString("subcategory", subcategory);
		openPlayer(bundle);
	}

	private void openPlayer(Bundle bundle) {
		Intent intent = new Intent(this, NewPlayerActivity.class);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from counting as the user leaving the
		// current activity, so its onUserLeaveHint is not called.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
