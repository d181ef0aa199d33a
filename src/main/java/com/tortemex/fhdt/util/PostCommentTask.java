/*
 * Posts a comment form in the background and reports to a Handler: onPreExecute sends message 0
 * with a null result, then onPostExecute sends message 1 carrying the result text and, once, the
 * Comment. The handler must not be null, and the first URL passed to execute is the target; params
 * go as a UTF-8 url-encoded form.
 */
package com.tortemex.fhdt.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.entity.Comment;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PostCommentTask extends AsyncTask<String, Void, String> {
	private Comment comment;
	private Handler handler;
	private List<BasicNameValuePair> params;

	public PostCommentTask(Handler handler, List<BasicNameValuePair> params,
			Comment comment) {
		super();
		this.handler = handler;
		this.params = params;
		this.comment = comment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		sendResult(0, null);
	}

	@Override
	protected String doInBackground(String... urls) {
		String result = "";
		HttpPost hp = null;
		DefaultHttpClient httpClient = null;
		try {
			hp = new HttpPost(urls[0]);

			hp.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(hp);

			if (response != null) {
				StatusLine status = response.getStatusLine();
				if (status != null) {
					// Any 2xx or 3xx status counts as posted; a null response or status line, or
					// any exception, leaves the result empty.
					if (status.getStatusCode() >= 200
							&& status.getStatusCode() < 400) {
						result = "发表成功，信息正在审核中...";
					} else {
						result = "发表失败！";
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the request and its connection manager are
			// released every time.
			if (hp != null) {
				hp.abort();
			}
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	/**
	 * After a cancel, AsyncTask skips onPostExecute, so no message 1 is sent.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void deliverResult(String result) {
		sendResult(1, result);
	}

	private void sendResult(int what, String result) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		// The Comment travels only with message 1 and the field is then cleared, so it is sent at
		// most once.
		if (what == 1 && comment != null) {
			bundle.putSerializable("Comment", comment);
			comment = null;
		}
		msg.setData(bundle);
		msg.sendToTarget();
	}
}
