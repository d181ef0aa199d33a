/*
 * Binds one checkbox to the push service: it starts checked unless the push manager reports the
 * stopped state, and each toggle then restarts or stops the service.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.ipush.client.PushManager;

/**
 * 推送设置：接收推送通知时推送服务运行，不接收时停止。
 */
public class SystemNotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notification);
		ActivityTitleHelper.setTitle(this, getString(R.string.notification_title));
		CheckBox receive = (CheckBox) findViewById(R.id.notification_switch);
		// The checked state is set before the listener is attached, so this initial setChecked
		// does not trigger a restart or a stop.
		receive.setChecked(!"PUSHSERVICE_STATE_STOPPED".equals(PushManager.getState(this)));
		receive.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			PushManager.restart(this);
		} else {
			PushManager.stop(this);
		}
	}
}
