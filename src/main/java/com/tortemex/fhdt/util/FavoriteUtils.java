/*
 * Keeps favourite state for audio items and music in LocalDataStore. The state is a "collected"
 * operation row plus a separate favourite record. isFavorite checks only the "collected" row, and
 * toggle either deletes both entries or writes both through syncFavorite.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;

/**
 * 本地收藏：all_fav 中的收藏记录，及 audio_operation / tab_song 中 "collected" 类型的数据
 */
public class FavoriteUtils {

	public static boolean isFavorite(AudioItem audio) {
		return LocalDataStore.getInstance().hasAudioOperation(audio.getAudioId(), "collected");
	}

	public static boolean isFavorite(Music music) {
		return LocalDataStore.getInstance().hasMusic(music.getSongid(), "collected");
	}

	/**
	 * 已收藏则取消收藏，否则收藏
	 */
	public static void toggleFavorite(AudioItem audio) {
		// Removing clears both the "collected" row and the favourite record. Adding goes through
		// syncFavorite, which writes both.
		if (isFavorite(audio)) {
			LocalDataStore.getInstance().deleteAudioOperation(audio.getAudioId(), "collected");
			LocalDataStore.getInstance().removeFavorite(audio);
		} else {
			syncFavorite(audio);
		}
	}

	public static void toggleFavorite(Music music) {
		if (isFavorite(music)) {
			LocalDataStore.getInstance().deleteMusic(music.getSongid(), "collected");
			LocalDataStore.getInstance().removeFavorite(music);
		} else {
			syncFavorite(music);
		}
	}

	/**
	 * 把收藏保存到本地
	 */
	public static void syncFavorite(AudioItem audio) {
		// The operation type is switched to "collected" only for the insert and then restored. The
		// caller's object keeps its type, and addFavorite receives it with the original type.
		String type = audio.getOperationType();
		audio.setOperationType("collected");
		LocalDataStore.getInstance().insertAudioItem(audio);
		audio.setOperationType(type);
		LocalDataStore.getInstance().addFavorite(audio);
	}

	public static void syncFavorite(Music music) {
		// The same temporary swap as for audio, so the stored row is marked "collected" while the
		// Music object keeps its own type.
		String type = music.getOperationType();
		music.setOperationType("collected");
		LocalDataStore.getInstance().insertMusic(music);
		music.setOperationType(type);
		LocalDataStore.getInstance().addFavorite(music);
	}
}
