/*
 * Thread that downloads one queued audio and records the outcome. run calls download, which sends
 * a Range header when part of the file already exists. It streams into the file and updates stored
 * progress about once per second. cancel and finish share this object's monitor, so only one of
 * them succeeds. If cancel wins, run writes nothing and the canceller marks the row paused;
 * otherwise run stores completed or failed, broadcasts the counts and notifies the manager.
 */
package com.tortemex.fhdt.util.download;

import android.content.Intent;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个音频的下载：从 audiodownloadurl 下载到下载路径中的 "音频id.扩展名"，已有部分文件时续传
 */
class DownloadTask extends Thread {
	final DownloadManager manager;
	final AudioItem audio;
	/**
	 * Read by the copy loop without the lock, hence volatile.
	 */
	private volatile boolean cancelled;
	private boolean finished;

	DownloadTask(DownloadManager manager, AudioItem audio) {
		super("DownloadTask");
		this.manager = manager;
		this.audio = audio;
	}

	/** 停止下载；已结束的任务返回 false */
	synchronized boolean cancel() {
		if (finished) {
			return false;
		}
		cancelled = true;
		return true;
	}

	private synchronized boolean finish() {
		if (cancelled) {
			return false;
		}
		finished = true;
		return true;
	}

	@Override
	public void run() {
		// Status, broadcasts and the manager callback happen only if finish succeeds, that is, no
		// cancel came first.
		boolean completed = download();
		if (finish()) {
			LocalDataStore store = LocalDataStore.getInstance();
			audio.setDownLoadStatus(completed ? DownloadActions.STATUS_COMPLETED : DownloadActions.STATUS_FAILED);
			store.updateAudioItemByType(audio, "downloaded");
			if (completed) {
				store.markDownloadProgramRead(audio.getProgramid());
				FMApplication.getInstance().sendBroadcast(new Intent("downloaded_num"));
			}
			FMApplication.getInstance().sendBroadcast(new Intent("downloading_num"));
			manager.onTaskEnded(audio);
		}
	}

	private boolean download() {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			if (!DownloadPathUtil.isStorageAvailable()) {
				return false;
			}
			String url = audio.getAudioDownloadUrl();
			// For example, id 42 with a URL path ending "a.m4a?x=1" gives "42.m4a".
			String fileName = audio.getAudioId() + extension(url);
			audio.setAudioFileName(fileName);
			File file = new File(DownloadPathUtil.getDownloadFilePath(fileName));
			// Existing length is the resume offset; for example, 1000 bytes sends "bytes=1000-".
			long done = file.isFile() ? file.length() : 0;

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			// 200 means the server sent the whole file and ignored the range, so done resets to 0
			// and the file is reopened without append, dropping the partial bytes.
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code == 416 && ("bytes */" + done).equals(connection.getHeaderField("Content-Range"))) {
				// 续传的起点已在末尾：本地文件已是完整的音频
				audio.setLastDownloadFileSize((int) done);
				audio.setTotalFileSize((int) done);
				return true;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				return false;
			}
			long length = connection.getContentLength();
			// On a 206, Content-Length counts only the remaining bytes, so total adds the offset:
			// 1000 done plus 4000 remaining gives 5000. A length of -1 means unknown.
			long total = length < 0 ? -1 : done + length;
			// Sizes are stored as int, so values past Integer.MAX_VALUE wrap when cast.
			audio.setLastDownloadFileSize((int) done);
			if (total > 0) {
				audio.setTotalFileSize((int) total);
			}
			audio.setDownLoadStatus(DownloadActions.STATUS_DOWNLOADING);
			LocalDataStore.getInstance().updateAudioItemByType(audio, "downloaded");
			FMApplication.getInstance().sendBroadcast(new Intent("downloading_num"));

			in = connection.getInputStream();
			// Appends when resuming, truncates on a fresh download.
			out = new FileOutputStream(file, done > 0);
			byte[] buffer = new byte[8192];
			long lastUpdate = System.currentTimeMillis();
			for (int n; (n = in.read(buffer)) != -1; ) {
				// Checked once per chunk, so a cancel takes effect at the next read and the
				// partial file stays for a later resume.
				if (cancelled) {
					return false;
				}
				out.write(buffer, 0, n);
				done += n;
				// Throttles the database write and broadcast to at most about one per second.
				if (System.currentTimeMillis() - lastUpdate >= 1000) {
					lastUpdate = System.currentTimeMillis();
					audio.setLastDownloadFileSize((int) done);
					LocalDataStore.getInstance().updateAudioItemByType(audio, "downloaded");
					FMApplication.getInstance().sendBroadcast(new Intent("downloading_num"));
				}
			}
			audio.setLastDownloadFileSize((int) done);
			// With no known length, whatever arrived is taken as the total.
			if (total < 0) {
				audio.setTotalFileSize((int) done);
			}
			// Success needs no cancel and, when a length was given, exactly that many bytes; a
			// short stream counts as failed.
			return !cancelled && (total < 0 || done == total);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** 下载地址中文件的扩展名，没有时为 .mp3 */
	private static String extension(String url) {
		// Strips query and fragment, then uses the suffix only when the last dot comes after the
		// last slash; for example, ".../v1.2/track" gives ".mp3".
		String path = url.replaceFirst("[?#].*$", "");
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		return dot > slash ? path.substring(dot) : ".mp3";
	}
}
