/*
 * Keeps one AlertDialog for the whole process. createOneButtonDialog builds it and replaces any
 * earlier one, callers fetch it with getDialog to show it, and release dismisses and forgets it.
 */
package com.tortemex.fhdt.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.util.Logger;

public class DialogManager {
	static String TAG = "FMDialogManager";
	private AlertDialog dialog;
	private static DialogManager instance;
	
	/**
	 * Double-checked locking creates the single instance lazily on the first call.
	 */
	public static DialogManager getInstance(){
		if (instance == null) {
			synchronized (DialogManager.class) {
				if (instance == null) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}
	
	private DialogManager(){
	}
	
	/**
	 * Null before the first createOneButtonDialog and after release.
	 */
	public AlertDialog getDialog(){
		return dialog;
	}

	/**
	 * 释放
	 */
	public void release() {
		Logger.debug(TAG, "releaseDialog");
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	public void createOneButtonDialog(Context context, View layoutView, String title,
			String content, String str_yes, String str_no,
			DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener,
			DialogInterface.OnCancelListener cancelListener) {
		Logger.debug(TAG, "createOneButtonDialog");
        // Releasing first dismisses a dialog that is still on screen, so the manager never holds
        // two dialogs.
        release();

        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (layoutView != null) {
        	builder.setView(layoutView);
		}
        if (!TextUtils.isEmpty(content)) {
        	builder.setMessage(content);
		}
        // Each button is added only for a non-empty label, so passing null or "" for both labels
        // gives a dialog with no buttons.
        if (!TextUtils.isEmpty(str_yes)) {
        	builder.setPositiveButton(str_yes, yesListener);
		}
        if (!TextUtils.isEmpty(str_no)) {
        	builder.setNegativeButton(str_no, noListener);
		}
        // Without a caller listener, cancelling the dialog releases it here, so getDialog returns
        // null afterwards.
        if (cancelListener == null) {
        	 builder.setOnCancelListener(new DialogCancelListener(this));
		}else {
			builder.setOnCancelListener(cancelListener);
		}
       
        // create() builds the dialog without showing it; the caller must call show().
        dialog = builder.create();
	}
}
