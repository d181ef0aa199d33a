/*
 * Public methods are synchronized on the singleton, so queue and current change under one lock.
 * addTask saves a waiting row before queueing it. processQueue turns the head of the queue into a
 * running DownloadTask thread. removeTask and stopAll cancel work and mark unfinished items
 * paused. onTaskEnded runs on the task's thread and reports only when a handler has been set.
 */
package com.tortemex.fhdt.util.download;

import android.os.Handler;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;

import java.util.LinkedList;
import java.util.List;

/**
 * 下载队列：按加入的顺序一次下载一个音频到下载路径，下载状态与进度记在 audio_operation 的 "downloaded" 记录中。
 * 一个任务结束（完成或失败）时向下载服务的 handler 发送消息 1，obj 为该音频。
 */
public class DownloadManager {
	private static DownloadManager instance;

	/**
	 * Holds the row objects: the stored row when one exists, else the caller's item. Status
	 * changes made here and by DownloadTask act on these instances.
	 */
	private final LinkedList<AudioItem> queue = new LinkedList<AudioItem>();
	/**
	 * Set by processQueue and set back to null only by removeTask and stopAll.
	 */
	private DownloadTask current;
	private Handler handler;

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	private DownloadManager() {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Holding the lock across the loop keeps a batch together relative to other callers; addTask
	 * re-enters the same monitor.
	 */
	public synchronized void addTasks(List<AudioItem> audios) {
		for (AudioItem audio : audios) {
			addTask(audio);
		}
	}

	/**
	 * 加入等待队列；已下载完成、已在队列中或正在下载的音频不再加入
	 */
	public synchronized void addTask(AudioItem audio) {
		// Duplicates are found through AudioItem.equals; a match returns here without touching the
		// database.
		if (queue.contains(audio) || (current != null && current.audio.equals(audio))) {
			return;
		}
		LocalDataStore store = LocalDataStore.getInstance();
		AudioItem row = store.findAudioItem(audio.getAudioId(), "downloaded");
		// No stored row: the caller's object itself becomes the row and is changed to type
		// "downloaded" with status waiting.
		if (row == null) {
			row = audio;
			row.setOperationType("downloaded");
			row.setDownLoadStatus(DownloadActions.STATUS_WAITING);
			store.insertAudioItem(row);
		} else if (DownloadActions.STATUS_COMPLETED.equals(row.getDownLoadStatus())) {
			return;
		} else {
			row.setDownLoadStatus(DownloadActions.STATUS_WAITING);
			store.updateAudioItemByType(row, "downloaded");
		}
		queue.add(row);
	}

	/**
	 * 移出队列；正在下载的停止下载。未结束的任务记为暂停
	 */
	public synchronized void removeTask(AudioItem audio) {
		int index = queue.indexOf(audio);
		if (index >= 0) {
			markPaused(queue.remove(index));
		}
		if (current != null && current.audio.equals(audio)) {
			// cancel returns false once the task has finished, so the completed or failed status
			// the task wrote is not overwritten with paused.
			if (current.cancel()) {
				markPaused(current.audio);
			}
			current = null;
		}
	}

	public synchronized void removeTasks(List<AudioItem> audios) {
		for (AudioItem audio : audios) {
			removeTask(audio);
		}
	}

	/**
	 * 停止全部下载，未结束的任务记为暂停
	 */
	public synchronized void stopAll() {
		for (AudioItem audio : queue) {
			markPaused(audio);
		}
		queue.clear();
		if (current != null) {
			if (current.cancel()) {
				markPaused(current.audio);
			}
			current = null;
		}
	}

	/**
	 * 没有正在下载的任务时，开始下载队列中的下一个
	 */
	public synchronized void processQueue() {
		// Starts a task only when none is current; otherwise the call does nothing.
		if (current == null && !queue.isEmpty()) {
			current = new DownloadTask(this, queue.removeFirst());
			current.start();
		}
	}

	final void onTaskEnded(AudioItem audio) {
		Handler target = handler;
		if (target != null) {
			// The local copy keeps a concurrent setHandler from changing the handler between the
			// null check and the send.
			target.obtainMessage(1, audio).sendToTarget();
		}
	}

	private void markPaused(AudioItem audio) {
		audio.setDownLoadStatus(DownloadActions.STATUS_PAUSED);
		LocalDataStore.getInstance().updateAudioItemByType(audio, "downloaded");
	}
}
