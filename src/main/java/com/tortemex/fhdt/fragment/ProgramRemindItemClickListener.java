/*
 * Turns a tap on a subscription row into message 2 carrying the Program, sent to the handler given
 * at construction, whose owner handles opening the detail.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.Program;

/**
 * 点击订阅的节目：进入节目详情（消息 2）
 */
class ProgramRemindItemClickListener implements AdapterView.OnItemClickListener {
	final ProgramRemindFragment fragment;
	final Handler handler;

	ProgramRemindItemClickListener(ProgramRemindFragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Items that are not a Program are ignored, so no message is sent for them.
		if (item instanceof Program) {
			handler.obtainMessage(2, item).sendToTarget();
		}
	}
}
