/*
 * Shows songs with name and singer, and a download button enabled only for songs not yet stored as
 * downloaded. A button click goes through MusicDownloadClickListener to sendDownload, which posts
 * message 10086 with the position to the handler; the handler's owner decides what follows.
 * downloadMusic is the static step that checks storage, duplicates and free space, records the
 * song and starts a MusicDownloadTask thread.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.util.ArrayList;

/**
 * 单曲列表：歌名、歌手，点下载按钮时向 handler 发 10086（obj 为位置）
 */
public class MusicListAdapter extends BaseAdapter {
	private ArrayList<Music> musics;
	private Handler handler;
	private LocalDataStore dataStore;

	/**
	 * @param className 所在页面的类名
	 */
	public MusicListAdapter(ArrayList<Music> musics, String className, Handler handler, LocalDataStore dataStore) {
		this.musics = musics;
		this.handler = handler;
		this.dataStore = dataStore;
	}

	@Override
	public int getCount() {
		return musics.size();
	}

	@Override
	public Object getItem(int position) {
		return musics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
		}
		Music music = musics.get(position);
		((TextView) convertView.findViewById(R.id.songname)).setText(music.getSongname());
		((TextView) convertView.findViewById(R.id.singername)).setText(music.getSingername());
		View download = convertView.findViewById(R.id.music_download);
		// 已下载的单曲不能再点下载
		download.setEnabled(!dataStore.hasMusic(music.getSongid(), "downloaded"));
		// The tag and listener are reset on every bind, because a recycled button would otherwise
		// report the position of its earlier row.
		download.setTag(position);
		download.setOnClickListener(new MusicDownloadClickListener(this));
		return convertView;
	}

	final void sendDownload(int position) {
		// Without a handler the click is dropped and nothing is sent.
		if (handler != null) {
			Message msg = handler.obtainMessage(10086, position);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 下载一首单曲：记入已下载（tab_song），再把音频存到下载路径
	 */
	public static void downloadMusic(Context context, Music music) {
		// The checks run in order: storage present, song not already downloaded, free space above
		// zero; each failure shows its own toast and returns before any record is written.
		if (!DownloadPathUtil.isStorageAvailable()) {
			ToastUtil.showToast(context, R.string.download_tip);
			return;
		}
		if (LocalDataStore.getInstance().hasMusic(music.getSongid(), "downloaded")) {
			ToastUtil.showToast(context, R.string.download_tip3);
			return;
		}
		if (DownloadPathUtil.getAvailableBytes() == 0) {
			ToastUtil.showToast(context, R.string.space_isfull);
			return;
		}
		// The song is recorded before the transfer thread starts, and the toast is shown right
		// after the start without waiting for the thread.
		music.setOperationType("downloaded");
		LocalDataStore.getInstance().insertMusic(music);
		new Thread(new MusicDownloadTask(music)).start();
		ToastUtil.showToast(context, R.string.download_tip2);
	}
}
