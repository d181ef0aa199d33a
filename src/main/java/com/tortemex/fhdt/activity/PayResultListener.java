/*
 * Handles the pay request's reply: once the loading dialog is closed, an empty body shows the
 * error toast, code 0 shows the server's data text, and any other code opens PayWebViewActivity
 * with the data string as extra s and the current program as extra p, then finishes the current
 * screen.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;

import org.json.JSONObject;

class PayResultListener implements Response.Listener<String> {
    final PayHolder outer;
    PayResultListener(PayHolder paramPayHolder){
        this.outer=paramPayHolder;
    }

    @Override
    public void onResponse(String response) {
        if (outer.activity.loadingDialog != null && outer.activity.loadingDialog.isShowing()) {
            outer.activity.loadingDialog.dismiss();
        }
        if (TextUtils.isEmpty(response)) {
            outer.activity.showToast(outer.activity.getString(R.string.request_exception));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 0) {
                    outer.activity.showToast(json.getString("data"));
                } else {
                    Intent intent = new Intent(outer.activity, PayWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("s", json.getString("data"));
                    // Putting the program as an extra requires its type to be Serializable or
                    // Parcelable.
                    intent.putExtra("p", outer.activity.program);
                    outer.activity.startActivity(intent);
                    outer.activity.finish();
                }
            } catch (Exception e) {
                // Malformed JSON only prints a stack trace; no toast is shown.
                e.printStackTrace();
            }
        }
    }

}
