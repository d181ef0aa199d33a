package com.tortemex.fhdt.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * ApiRequests 创建的请求：Volley 的 StringRequest，带表单 body 时以 POST 提交
 */
public class FormStringRequest extends StringRequest {
	private final String body;

	public FormStringRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.body = body;
	}

	public FormStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.body = null;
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
