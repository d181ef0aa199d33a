/*
 * Stand-in for the shrunk Volley request class that util/ApiRequests builds (com.android.volley.toolbox.h),
 * which no registry serves under this name: a StringRequest of the served Volley that can also carry a
 * form body, which makes it a POST. a(boolean) is setShouldCache and h() is cancel.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public class h extends StringRequest {
	private final String body;

	public h(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.body = body;
	}

	public h(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.body = null;
	}

	public void a(boolean shouldCache) {
		setShouldCache(shouldCache);
	}

	public void h() {
		cancel();
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] getBody() {
		if (body == null) {
			return null;
		}
		try {
			return body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
