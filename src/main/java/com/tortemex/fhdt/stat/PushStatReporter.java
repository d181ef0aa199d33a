/*
 * Sends one statistics record by URL-encoding it, appending it to the stat_url string resource,
 * and starting IfengStatIntentService with that full URL as an extra. reportExit sends a record
 * whose parameter part is empty.
 */
package com.tortemex.fhdt.stat;

import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.service.IfengStatIntentService;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 统计上报：一条记录 "yyyy-MM-dd+HH:mm:ss#事件#k=v$k=v" 编码后接在统计地址上，
 * 由 IfengStatIntentService 发送（失败的地址存在本地，见 EventCollector）
 */
public class PushStatReporter {

	public static void report(String record) {
		Context context = FMApplication.getInstance();
		try {
			// The whole record is encoded, so characters such as #, $, = and spaces don't break
			// the URL. UTF-8 is always supported in Java, so the catch is not expected to run.
			send(context, context.getString(R.string.stat_url) + URLEncoder.encode(record, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 退出应用 */
	public static void reportExit() {
		// An exit record is only time#exit# with no key-value pairs.
		report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#exit#");
	}

	static void send(Context context, String url) {
		Intent intent = new Intent(context, IfengStatIntentService.class);
		intent.putExtra(context.getString(R.string.intent_key_stat_url), url);
		context.startService(intent);
	}
}
