/*
 * Runs after a subscribe request succeeds. It shows a success toast, sets the favourite icon to
 * its collected image, and marks the program as a favourite both in the shared list manager and on
 * the program object. The response body is not read.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response.Listener;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramListManager;

/**
 * Success listener for a subscription request.
 *
 */
class VoiceStoryFavAddListener implements Listener<String> {

    final VoiceStoryActivity activity;

    VoiceStoryFavAddListener(VoiceStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.showToast(FMApplication.getInstance().getString(R.string.fav_add_success));
        activity.favoriteIcon.setImageResource(R.drawable.collected_normal);
        // 修改收藏列表
        ProgramListManager.getInstance().addFavorite(activity.program.getProgramId(), true);
        // 标记节目已收藏
        activity.program.setIsFav(1);
    }
}
