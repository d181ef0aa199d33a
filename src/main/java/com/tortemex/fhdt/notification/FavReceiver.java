/*
 * Handles the favourite button on the push notification. It reads the audio item held by the
 * helper and, when one is present, makes sure it is stored as a favourite.
 */
package com.tortemex.fhdt.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.ToastUtil;

/**
 * 推送通知上的收藏按钮：收藏推送的音频（音频信息取回之后）
 */
class FavReceiver extends BroadcastReceiver {
	final PushNotificationHelper helper;

	FavReceiver(PushNotificationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioItem audio = helper.audioItem;
		// The helper's audioItem stays null until the pushed audio has been fetched. A tap before
		// then does nothing and shows no toast.
		if (audio == null) {
			return;
		}
		// Checked first because toggleFavorite would remove an existing favourite. The success
		// toast appears whether or not it was already a favourite.
		if (!FavoriteUtils.isFavorite(audio)) {
			FavoriteUtils.toggleFavorite(audio);
		}
		ToastUtil.showToast(context, R.string.fav_add_success);
	}
}
