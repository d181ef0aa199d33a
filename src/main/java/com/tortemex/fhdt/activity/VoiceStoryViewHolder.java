/*
 * Caches a voice story cell's container and number label, plus the adapter that created the
 * holder.
 */
package com.tortemex.fhdt.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class VoiceStoryViewHolder {

    RelativeLayout container;
    TextView numberText;
    final VoiceStoryAdapter adapter;

    VoiceStoryViewHolder(VoiceStoryAdapter adapter) {
        this.adapter = adapter;
    }
}
