/*
 * Caches the container and image views of one ad row for reuse.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class AdHolder {
	RelativeLayout container;
	ImageView image;
}
