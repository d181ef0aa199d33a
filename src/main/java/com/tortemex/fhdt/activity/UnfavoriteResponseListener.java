/*
 * Handles the unfavorite reply in the same shape as the favorite one: the dialog closes first, an
 * empty body shows the error toast, code 0 shows the server's data text, and any other code marks
 * the program unfavorited with 0 on the screen, on the program object and in ProgramListManager.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ProgramListManager;

import org.json.JSONObject;

class UnfavoriteResponseListener implements Response.Listener<String> {
    final ProgramDetailActivity activity;

    UnfavoriteResponseListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.unfavoriteDialog != null && activity.unfavoriteDialog.isShowing()) {
            activity.unfavoriteDialog.dismiss();
        }
        if (TextUtils.isEmpty(response)) {
            activity.showToast(activity.getString(R.string.request_exception));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // A malformed body or missing code only prints a stack trace, with no toast.
                int code = json.getInt("code");
                if (code == 0) {
                    activity.showToast(json.getString("data"));
                } else {
                    activity.showToast(activity.getString(R.string.unsubscribe_success));
                    // 更新收藏状态
                    activity.updateFavoriteState(activity.program.getProgramId(), 0);
                    // 收藏状态变化
                    activity.program.setIsFav(0);
                    // 全局状态
                    ProgramListManager.getInstance().removeFavorite(
                            activity.program.getProgramId(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
