/*
 * Runs after an unsubscribe request succeeds, as the reverse of the add listener. It shows a
 * success toast, sets the uncollected icon, removes the program from the shared favourite list and
 * sets its isFav flag to 0. The response body is never read, so any reply counts as success.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.Listener;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramListManager;

/**
 * Success listener for an unsubscribe request.
 */
class VoiceStoryFavRemoveListener implements Listener<String> {

    final VoiceStoryActivity activity;

    VoiceStoryFavRemoveListener(VoiceStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.showToast(FMApplication.getInstance().getString(R.string.fav_del_success));
        activity.favoriteIcon.setImageResource(R.drawable.uncollected_normal);
        //修改收藏列表
        ProgramListManager.getInstance().removeFavorite(activity.program.getProgramId(), true);
        //标记节目未收藏
        activity.program.setIsFav(0);
    }
}
