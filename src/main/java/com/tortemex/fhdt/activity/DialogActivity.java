/*
 * Shows the network-change alert in its own activity. A type of "MobileAlert" gives the
 * mobile-network message, and any other value, including a missing extra, gives the no-network
 * message.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.tortemex.fhdt.R;

/**
 * 网络变化提示（由 NetBroadcastReceiver 打开）：type 为 "NoNetWorkAlert" 断网，"MobileAlert" 切换到移动网络
 */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.net_alert_title)
				.setMessage("MobileAlert".equals(type) ? R.string.net_alert_mobile : R.string.net_alert_no_network)
				.setPositiveButton(R.string.net_alert_ok, null)
				.create();
		// NetworkAlertDismissListener runs however the dialog is closed, whether by the OK button,
		// back or an outside touch.
		dialog.setOnDismissListener(new NetworkAlertDismissListener(this));
		dialog.show();
	}
}
