/*
 * Caches a program row's thumbnail, name, subscriber count and subscribe icon between getView
 * calls.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SubscribeProgramViewHolder {
    ImageView thumbnail;
    TextView nameText;
    TextView subscriberText;
    ImageView subscribeButton;
}
