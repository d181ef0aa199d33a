package com.tortemex.fhdt.activity;

import com.android.volley.Response.Listener;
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
        activity.showToast(FMApplication.getInstance().getString(2131165273));
        activity.favoriteIcon.setImageResource(2130837838);
        //修改收藏列表
        ProgramListManager.getInstance().removeFavorite(activity.program.getProgramId(), true);
        //标记节目未收藏
        activity.program.setIsFav(0);
    }
}
