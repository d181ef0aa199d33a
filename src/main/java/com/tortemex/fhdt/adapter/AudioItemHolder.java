/*
 * Caches the child views of one audio row so ProgramDetailAdapter can rebind a recycled row
 * without repeating findViewById; it is stored as the row view's tag.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AudioItemHolder {
	TextView nameText;
	ImageView playingIcon;
	LinearLayout controlsLayout;
	ImageView buttonIcon;
	ImageView downloadIcon;
	ImageView unplayedDot; //播放状态
	TextView durationText; // 时长
	TextView listenCountText; // 收听数
	TextView updateTimeText; // 发布时间
	
	AudioItemHolder(ProgramDetailAdapter adapter){
		this.adapter = adapter;
	}
	
	final ProgramDetailAdapter adapter;
}
