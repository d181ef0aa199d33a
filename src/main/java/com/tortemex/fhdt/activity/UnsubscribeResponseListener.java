/*
 * Handles the server reply to an unsubscribe request for one Program and mirrors the subscribe
 * path. An empty body or a code of 0 shows an error. Any other code removes the program from the
 * activity's subscribed list and from ProgramListManager favorites, sets changed, redraws the list
 * and calls updateSubscribed.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramListManager;

import org.json.JSONObject;

class UnsubscribeResponseListener implements Response.Listener<String> {

    final AddSubscribeActivity activity;
    final Program program;

    UnsubscribeResponseListener(AddSubscribeActivity activity, Program program) {
        this.activity = activity;
        this.program = program;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body is reported as a request error without parsing.
        if (TextUtils.isEmpty(response)) {
            activity.showMessage(activity.getString(R.string.request_error));
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // code表示成功与否状态。是int型,0表示调用接口失败,其他表示调用成功
            int code = json.getInt("code");
            if (code == 0) {
                // 调用接口失败,这时data是错误信息,是String类型(缺少某些参数等等)
                String errorMessage = json.getString("data");
                activity.showMessage(errorMessage);
            } else {
                // 调用成功
                activity.showMessage(FMApplication.getInstance().getString(R.string.unsubscribe_success));
                // 如果订阅或取消订阅成功,则修改changed标志
                activity.changed = true;
                // List.remove(Object) removes the first element that equals program, and changes
                // nothing if none matches.
                activity.subscribedPrograms.remove(program);
                ProgramListManager.getInstance().removeFavorite(program.getProgramId(), false);
                activity.programAdapter.notifyDataSetChanged();
                activity.updateSubscribed(activity.subscribedPrograms);
            }
        } catch (Exception e) {
            // Parse failures are logged and reported to the user as a request error.
            e.printStackTrace();
            activity.showMessage(activity.getString(R.string.request_error));
        }
    }
}
