/*
 * Sends a click on a home-page focus image to a destination chosen by the image's numeric type,
 * after recording a click event. Ad links and subjects open through the launcher helper. Audio,
 * music, program, album and singer types build an Intent, mark it with the home/recommend source,
 * and start it with FLAG_ACTIVITY_NO_USER_ACTION. Types not listed only record the event.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.MusicAlbumActivity;
import com.tortemex.fhdt.activity.MusicSongsterDetailActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.ifadvertsdk.IFAdvertSdk;
import com.tortemex.params.IFAdvertParam;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 焦点图点击：1 广告链接，2 音频，6 节目，12 专辑，13 音乐，14 歌手，16 专题
 */
class FocusClickListener implements View.OnClickListener {
	final FocusBannerAdapter adapter;
	final FocusImage image;

	FocusClickListener(FocusBannerAdapter adapter, FocusImage image) {
		this.adapter = adapter;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		UmengEventHelper.recordClick(adapter.context, "焦点图");
		// The adapter's context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) adapter.context;
		Intent intent = null;
		switch (image.getType()) {
			case 1:
				// A report goes to the ad SDK only when a count URL exists, with the ad id as
				// text; the link opens in either case.
				if (!TextUtils.isEmpty(image.getCountAdUrl())) {
					IFAdvertParam param = new IFAdvertParam();
					param.setAdid(String.valueOf(image.getAdId()));
					param.setUrlList(Collections.singletonList(image.getCountAdUrl()));
					IFAdvertSdk.getAdvertSdk().sendAdvertReq(param);
				}
				ActivityLauncher.openEmailAuth(activity, image.getTitle(), image.getLink(), false);
				break;
			case 2:
				// An audio focus image becomes a one-entry list, so the player is told to load the
				// rest of the play list itself.
				intent = playerIntent(image.getAudio());
				intent.putExtra("needLoadPlayList", true);
				break;
			case 13:
				intent = playerIntent(image.getMusic());
				break;
			case 6:
				// Category 3 opens the story screen; any other category opens the ordinary program
				// detail.
				intent = new Intent(activity, image.getCategoryid() == 3 ? VoiceStoryActivity.class : ProgramDetailActivity.class);
				intent.putExtra("ID", image.getProgrammeId());
				intent.putExtra("push", false);
				putSource(intent);
				break;
			case 12:
				intent = new Intent(activity, MusicAlbumActivity.class);
				intent.putExtra("albumId", image.getAlbumid());
				intent.putExtra("albumName", image.getAlbumname());
				intent.putExtra("singername", image.getSingername());
				intent.putExtra("imageUrl", image.getImgurl());
				putSource(intent);
				break;
			case 14:
				intent = new Intent(activity, MusicSongsterDetailActivity.class);
				intent.putExtra("singerid", image.getSingerid());
				putSource(intent);
				break;
			case 16:
				ActivityLauncher.openSubjectDetail(activity, image.getSubject());
				break;
		}
		// Types 1 and 16 launch on their own and leave intent null, and so do unknown types, which
		// launch nothing.
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		}
	}

	/**
	 * Builds a one-item play list with play type 2 and index 0, so the player opens on this audio
	 * alone.
	 */
	private Intent playerIntent(PlayableAudio audio) {
		ArrayList<PlayableAudio> playList = new ArrayList<PlayableAudio>();
		playList.add(audio);
		Intent intent = new Intent(adapter.context, NewPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		bundle.putSerializable("play_list", playList);
		bundle.putInt("play_index", 0);
		intent.putExtras(bundle);
		putSource(intent);
		return intent;
	}

	/**
	 * Tells the opened screen where it came from, using the localized names of home and recommend.
	 */
	private void putSource(Intent intent) {
		intent.putExtra("source", "home");
		intent.putExtra("category", FMApplication.getInstance().getString(R.string.home));
		intent.putExtra("subcategory", FMApplication.getInstance().getString(R.string.recommend));
	}
}
