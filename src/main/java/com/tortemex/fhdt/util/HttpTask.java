/*
 * Runs a form request for login, registration or captcha on the custom AsyncTask, using Apache
 * HttpClient. The callback is a static field: each constructor or setCallback replaces it for
 * every task, so onStart and onResult go to whichever LoginCallback was set last. All tasks share
 * one cookie store, so a captcha fetch and the login or registration after it use the same
 * session. The response body is put under "result" only on HTTP 200.
 */
package com.tortemex.fhdt.util;

import android.os.Bundle;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 登录、注册、验证码等请求：提交表单，结果以 Bundle（"result"）交给回调
 */
public class HttpTask extends AsyncTask<String, Void, Bundle> {
	/**
	 * Static and replaced on each construction, so two tasks running at once report to the same
	 * callback.
	 */
	private static LoginCallback callback;
	// 验证码与随后的登录、注册共用会话 cookie
	private static final CookieStore cookieStore = new BasicCookieStore();
	private List<BasicNameValuePair> params;
	private boolean isImage;
	private boolean isPost;

	/**
	 * 提交表单，并附上版本号 v
	 */
	public HttpTask(LoginCallback callback, List<BasicNameValuePair> params, String version) {
		// Always a POST that returns text.
		this(callback, params, false, true);
		// Adds v to the caller's own list, so reusing that list for another task sends v twice.
		params.add(new BasicNameValuePair("v", version));
	}

	/**
	 * @param isImage 结果为图片（验证码）
	 * @param isPost  以 POST 提交表单，否则 GET
	 */
	public HttpTask(LoginCallback callback, List<BasicNameValuePair> params, boolean isImage, boolean isPost) {
		HttpTask.callback = callback;
		this.params = params;
		this.isImage = isImage;
		this.isPost = isPost;
	}

	public static void setCallback(LoginCallback callback) {
		HttpTask.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	protected Bundle doInBackground(String... urls) {
		Bundle bundle = new Bundle();
		HttpRequestBase request = null;
		DefaultHttpClient httpClient = null;
		try {
			if (isPost) {
				HttpPost post = new HttpPost(urls[0]);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			} else if (params.isEmpty()) {
				request = new HttpGet(urls[0]);
			} else {
				// GET params are form-encoded in UTF-8 and appended as the query string, for
				// example a=1&b=x%40y.
				request = new HttpGet(urls[0] + "?" + URLEncodedUtils.format(params, "UTF-8"));
			}
			httpClient = new DefaultHttpClient();
			// The shared store is attached to each new client, so cookies outlive the client that
			// received them.
			httpClient.setCookieStore(cookieStore);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 图片按 ISO-8859-1 转成字符串，回调中还原为原始字节
				bundle.putString("result", EntityUtils.toString(response.getEntity(), isImage ? "ISO-8859-1" : "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (request != null) {
				// Aborting and shutting down run whether or not the call succeeded, so each task's
				// client releases its connections.
				request.abort();
			}
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// On an exception or a non-200 status the bundle has no "result" key, so the callback gets
		// an empty bundle, not null.
		return bundle;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
