/*
 * Caches the owning-program row's cover, title and subscription widgets, kept in the row's tag for
 * reuse.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ProgramViewHolder {

    ImageView cover;
    ImageView favButton;
    TextView favLabel;
    TextView title;
    TextView subscriberCount;

    final NewPlayerActivity activity;

    ProgramViewHolder(NewPlayerActivity activity) {
        this.activity = activity;
    }
}
