/*
 * Success side of the version check. It first dismisses the progress dialog, then reads the JSON
 * reply and either shows it as a toast or hands the result to ConfigureFragment through message
 * and updateState.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;

import org.json.JSONObject;

class VersionResponseListener implements Response.Listener<String> {

    final CheckVersionClickListener checkVersionListener;

    VersionResponseListener(CheckVersionClickListener aCheckVersionClickListener) {
        checkVersionListener = aCheckVersionClickListener;
    }

    @Override
    public void onResponse(String response) {
        if (checkVersionListener.configureFragment.progressDialog != null
                && checkVersionListener.configureFragment.progressDialog.isShowing()) {
            checkVersionListener.configureFragment.progressDialog.dismiss();
        }
        // A null or empty body is treated the same as a failed check.
        if (TextUtils.isEmpty(response)) {
            checkVersionListener.configureFragment.showToast(FMApplication.getInstance().getString(
                    R.string.msg_status_cannot_detect_updates));
        } else {
            try {
                JSONObject obj = new JSONObject(response);

                // When code is 0, the data string is shown as a toast. Otherwise data is read as
                // an int: {"code":1,"data":0} sets the up-to-date message and state 2, while
                // {"code":1,"data":5,"message":"m"} sets message "m" and state 3.
                if (obj.getInt("code") == 0) {
                    checkVersionListener.configureFragment.showToast(obj.getString("data"));
                } else {
                    // 无新版本
                    if (obj.getInt("data") == 0) {
                        // message is assigned before updateState so that it is already in place
                        // when the state changes.
                        checkVersionListener.configureFragment.message = "您已经安装了最新版本的凤凰电台";
                        checkVersionListener.configureFragment.updateState(2);
                    } else {
                        checkVersionListener.configureFragment.message = obj.getString("message");
                        checkVersionListener.configureFragment.updateState(3);
                    }

                }

            } catch (Exception e) {
                // Malformed JSON or missing keys end up here with only a stack trace, so the user
                // sees no toast.
                e.printStackTrace();
            }
        }
    }
}
