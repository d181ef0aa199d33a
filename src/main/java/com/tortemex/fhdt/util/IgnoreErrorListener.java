/*
 * Volley error listener that silently drops the error of every failed request.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
