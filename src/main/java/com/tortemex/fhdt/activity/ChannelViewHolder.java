/*
 * Caches a category row's label view in the row's tag for reuse.
 */
package com.tortemex.fhdt.activity;

import android.widget.TextView;

class ChannelViewHolder {
    TextView label;
}
