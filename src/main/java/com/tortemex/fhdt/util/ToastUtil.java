/*
 * Shows a centered popup SuperToast, first cancelling every toast still visible so the new message
 * replaces any earlier one. One overload takes a string resource id, the other plain text.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

/**
 * Toast提示工具类
 */
public class ToastUtil {
    public static void showToast(Context context, int msgId) {
        SuperToast.cancelAllSuperToasts();
        SuperToast superToast = new SuperToast(context, Style.getStyle(1));
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        // An unknown resource id makes getString throw.
        superToast.setText(context.getString(msgId));
        superToast.show();
    }

    public static void showToast(Context context, String msg) {
        SuperToast.cancelAllSuperToasts();
        SuperToast superToast = new SuperToast(context, Style.getStyle(1));
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.setText(msg);
        superToast.show();
    }
}
