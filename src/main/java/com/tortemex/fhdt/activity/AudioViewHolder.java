/*
 * Caches one playlist row's views so a recycled row can reuse them through the view's tag.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AudioViewHolder {

    ImageView playingIcon;
    TextView title;
    TextView listenCount;
    TextView duration;

    final NewPlayerActivity activity;

    AudioViewHolder(NewPlayerActivity activity) {
        this.activity = activity;
    }
}
