/*
 * Handles a third-party login result for AccountActivity. Code 0 only shows the server's message.
 * Any other code counts as success: it saves any pending login data and reports a login stat. It
 * also parses the user and writes token, name, session and VIP fields to preferences. Then it
 * opens the logout screen, sends a login update and finishes the activity. Any exception along the
 * way shows the system-exception toast.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.stat.PushStatReporter;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.LoginCallback;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;
import com.tortemex.fhdt.util.DeviceInfoUtil;

import org.json.JSONObject;

class LoginResultListener implements LoginCallback {

    final AccountActivity activity;
    /**
     * Platform name from the share SDK, compared with the SinaWeibo and QZone NAME constants.
     */
    final String type;
    /**
     * Stored as-is under "token" and "uname" on success.
     */
    final String token;
    final String uname;

    LoginResultListener(AccountActivity activity, final String type, final String token, final String uname) {
        this.activity = activity;
        this.type = type;
        this.token = token;
        this.uname = uname;
    }

    @Override
    public void onResult(Bundle data) {
        // The callback can arrive after the user has left the page, so nothing is shown then.
        if (this.activity.isPageClosed()) {
            return;
        }
        String result = data.getString("result");
        if (TextUtils.isEmpty(result)) {
            this.activity.showToast(FMApplication.getAppContext().getString(R.string.system_exception));
        } else {
            try {
                final JSONObject response = new JSONObject(result);
                int code = response.getInt("code");
                if(code == 0) {
                    this.activity.showToast(response.getString("data"));
                } else {
                    // For any other platform both tags stay empty. The stat then ends in "type="
                    // and saveUser gets an empty login type.
                    String pushType = "";
                    String loginType = "";
                    if (this.type.equals(SinaWeibo.NAME)) {
                        pushType = "swb";
                        loginType = "sina";
                    } else if (this.type.equals(QZone.NAME)) {
                        pushType = "qzone";
                        loginType = "qq";
                    }
                    // Set on the activity before the login call. When it is null, only this save
                    // is skipped and the preferences are still written.
                    if(this.activity.pendingLoginJson != null){
                        final JSONObject loginData = new JSONObject(this.activity.pendingLoginJson);
                        ResponseParser.getInstance().saveUser(loginData, loginType);
                    }
                    // Builds current date-time + "#login#type=" + tag, e.g. a timestamp followed
                    // by "#login#type=qzone".
                    PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#login#type=" + pushType);

                    User user = ResponseParser.getInstance().parseUserInfo(response);
                    // Save user info.
                    PreferenceHelper prefHelper = PreferenceHelper.getInstance();
                    prefHelper.putString("token", this.token);
                    prefHelper.putString("uname", this.uname);
                    prefHelper.putString("sid", user.getSid());
                    prefHelper.put("userid", user.getId());
                    prefHelper.putString("username", user.getName());
                    prefHelper.put("vipLeverid", user.getVipLeverid());
                    prefHelper.putLong("vipEndDate", user.getVipEndDate());

                    // Preferences are written before these calls, so anything they open or notify
                    // reads the new session values.
                    ActivityLauncher.openLogout(this.activity);
                    ActivityLauncher.sendLoginUpdate(this.activity);
                    this.activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.showToast(FMApplication.getAppContext().getString(R.string.system_exception));
            }
        }
    }

    @Override
    public void onStart() {
        // Nothing is shown at start, so only the closed-page check runs.
        if(this.activity.isPageClosed()) {
            return;
        }
    }
}
