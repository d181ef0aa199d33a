/*
 * Downloads one song's stream URL into a file named after the song id in the download directory,
 * copying in 4 KB chunks on whatever thread runs it. Any exception, whether from connecting,
 * reading or writing, deletes the partial file and removes the song's "downloaded" record from the
 * local store.
 */
package com.tortemex.fhdt.adapter;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把单曲的音频存到下载路径（歌曲 id.mp3），失败时撤销已下载记录
 */
class MusicDownloadTask implements Runnable {
	final Music music;

	MusicDownloadTask(Music music) {
		this.music = music;
	}

	@Override
	public void run() {
		File file = new File(DownloadPathUtil.getDownloadFilePath(music.getSongid() + ".mp3"));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(music.getStreamurl()).openConnection();
			// Connecting and each read give up after ten seconds; the timeout surfaces as an
			// exception handled below.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// try-with-resources closes both streams before the catch runs, so the file can be
			// deleted there.
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
		} catch (Exception e) {
			Logger.debug("MusicDownloadTask", "download failed: " + e);
			file.delete();
			LocalDataStore.getInstance().deleteMusic(music.getSongid(), "downloaded");
		}
	}
}
