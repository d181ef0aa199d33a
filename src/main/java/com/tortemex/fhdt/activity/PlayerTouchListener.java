/*
 * Records where a touch on the music info panel went down in dragStartX and dragStartY; returning
 * false leaves the event unconsumed so the view and its list still handle it.
 */
package com.tortemex.fhdt.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 音乐信息面板的触摸：记下按下的位置，触摸仍交给列表处理
 */
class PlayerTouchListener implements View.OnTouchListener {

	final NewPlayerActivity activity;

	PlayerTouchListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.dragStartX = event.getX();
			this.activity.dragStartY = event.getY();
		}
		return false;
	}
}
