/*
 * Receives the loaded thumbnail and puts it on both views of the playback notification, using the
 * app icon bitmap instead when the image is 768 KB or larger.
 */
package com.tortemex.fhdt.notification;

import android.graphics.Bitmap;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.BitmapCallback;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.Logger;

class PlayNotificationImageCallback implements BitmapCallback {
	final PlayNotificationHelper owner;
	
	PlayNotificationImageCallback(PlayNotificationHelper owner){
		this.owner = owner;
	}
	

	@Override
	public void onLoadStarted() {
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		Logger.debug(PlayNotificationHelper.TAG, "loadSuccess");
		// Whole kilobytes: a bitmap of 786,432 bytes gives 768 and is replaced by the default,
		// while 786,431 bytes gives 767 and is kept.
		int size = DeviceInfoUtil.getBitmapSize(bitmap) / 1024;
		// 图片达到768KB及以上时改用默认图
		if (owner.normalView != null) {
			// The null checks skip views that release has cleared.
			if (size >= 768)
				owner.normalView.setImageViewBitmap(R.id.thumbImg,
						owner.defaultBitmap);
			else
				owner.normalView.setImageViewBitmap(R.id.thumbImg, bitmap);
		}
		if (owner.bigView != null) {
			// bigview
			if (size >= 768)
				owner.bigView.setImageViewBitmap(R.id.thumbImg,
						owner.defaultBitmap);
			else
				owner.bigView.setImageViewBitmap(R.id.thumbImg, bitmap);
		}
	}

	@Override
	public void onLoadFailed() {
		
	}
	

}
