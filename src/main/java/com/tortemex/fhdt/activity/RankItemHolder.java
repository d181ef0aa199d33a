/*
 * Holds one ranking row's icon and two text views, and both ranking list adapters use it.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

/** RankItem的缓存 */
class RankItemHolder {
	ImageView icon;
	TextView nameText;
	TextView infoText;

	final RankActivity activity;

	RankItemHolder(RankActivity activity) {
		this.activity = activity;
	}
}
