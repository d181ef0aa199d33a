package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.util.ApiRequests;

/**
 * 收藏/取消收藏操作
 */
class VoiceStoryLikeClickListener implements View.OnClickListener {

    final VoiceStoryActivity activity;

    VoiceStoryLikeClickListener(VoiceStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A favorite state of 1 sends "0" to unsubscribe. Any other state sends "1" to subscribe.
        if (activity.programListManager.getFavoriteState(activity.program) == 1) {
            // Errors are ignored, so a failed request leaves the icon and state as they were. The
            // activity's simple class name is the request tag.
            ApiRequests.requestSubscription("0", activity.program.getChannelId(),
                    activity.program.getProgramId(), new VoiceStoryFavRemoveListener(activity), new VoiceStoryNoopErrorListener(activity), VoiceStoryActivity.class.getSimpleName());
        } else {
            ApiRequests.requestSubscription("1", activity.program.getChannelId(),
                    activity.program.getProgramId(), new VoiceStoryFavAddListener(activity), new VoiceStoryNoopErrorListener(activity), VoiceStoryActivity.class.getSimpleName());
        }
    }
}
