/*
 * Caches a related-content row's views for both related programs and scenes; countText is hidden
 * for scenes.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SceneViewHolder {

    ImageView cover;
    TextView title;
    TextView subtitle;
    TextView countText;

    final NewPlayerActivity activity;

    SceneViewHolder(NewPlayerActivity activity) {
        this.activity = activity;
    }
}
