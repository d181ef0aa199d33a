/*
 * Sends one statistics GET request per intent on the IntentService worker thread and keeps
 * LocalDataStore in step. A URL whose request succeeds is deleted from the store, while a failed
 * one is inserted if it is not already there. readUrl must run first, because sendStatistics reads
 * the statUrl field that it sets.
 */
package com.tortemex.fhdt.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.util.Logger;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

public class IfengStatIntentService extends IntentService {

	private String statUrl;

	public IfengStatIntentService() {
		super("IfengStatistic");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		readUrl(intent);
		sendStatistics();
	}

	private void readUrl(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			statUrl = bundle.getString(getString(R.string.intent_key_stat_url));
		}
	}

	private void sendStatistics() {
		if (!TextUtils.isEmpty(statUrl)) {
			boolean isInvokeSuccess = true;
			HttpGet httpGet = null;
			DefaultHttpClient httpClient = null;
			try {
				Logger.debug("IfengStatistic", "httpGetUrl = " + statUrl);
				httpGet = new HttpGet(statUrl);
				httpClient = new DefaultHttpClient();
				// Any status below 400 counts as success, for example 200 or 302. A 404 or 500
				// counts as failure, so the URL is kept for resending.
				isInvokeSuccess = httpClient.execute(httpGet).getStatusLine().getStatusCode() < 400;// 错误状态也保存以便重发
			} catch (Exception e) {
				isInvokeSuccess = false;
				Logger.debug("IfengStatistic", "IfengStatistic invoke failed " + e.getMessage());
				e.printStackTrace();
			} finally {
				// 成功则删除本地记录，失败则保存以便重发
				LocalDataStore localDataStore = LocalDataStore.getInstance();
				if (isInvokeSuccess) {
	                localDataStore.deleteStatUrl(statUrl);
				} else if (!localDataStore.hasStatUrl(statUrl)) {
					localDataStore.insertStatUrl(statUrl);
				}
				// Aborting the request and shutting down the connection manager release the
				// connection, whether the call succeeded or threw.
				if (httpGet != null) {
					httpGet.abort();
				}
				if (httpClient != null) {
					ClientConnectionManager manager = httpClient.getConnectionManager();
					if (manager != null) {
						manager.shutdown();
					}
				}
				Logger.debug("IfengStatistic", "IfengStatistic invoke finish");
			}
		} else {
			Logger.debug("IfengStatistic", "mUrl is empty ");
		}
	}

}
