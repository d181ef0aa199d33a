/*
 * Caches a category row's root view and name label between getView calls.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.TextView;

class CategoryViewHolder {
    View itemView;
    TextView nameText;
}
