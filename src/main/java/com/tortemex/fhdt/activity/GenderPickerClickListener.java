package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Listener bound to the gender row.
 * <p>
 * Opens an AlertDialog with two entries for choosing the user's gender.
 */
class GenderPickerClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	GenderPickerClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click. The chosen index is handled by
		// GenderItemClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle("请选择性别");

		// 指定下拉列表的显示数据
		final String[] sexs = {"男", "女"};

		// Entry order sets the stored value: index 0 stores "1" and index 1 stores "0". Reordering
		// the entries swaps them.
		builder.setItems(sexs, new GenderItemClickListener(this));

		builder.create().show();
	}
}
