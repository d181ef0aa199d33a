/*
 * Handles a failed subscription request from FavToggleClickListener by showing the generic
 * api_fail toast through the grid adapter's context; the program's favorite state is left
 * unchanged.
 */
package com.tortemex.fhdt.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ToastUtil;

class FavToggleErrorListener implements Response.ErrorListener {
	
	final FavToggleClickListener parent;
	
    FavToggleErrorListener(FavToggleClickListener parent) {
       this.parent = parent;
    }
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.showToast(parent.adapter.context,parent.adapter.context.getResources().getString(R.string.api_fail));
	}

}
