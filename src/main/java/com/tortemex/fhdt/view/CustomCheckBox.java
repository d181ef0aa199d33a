/*
 * CheckBox subclass with only the inflation constructor; the checked-state toggling on click is
 * inherited.
 */
package com.tortemex.fhdt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 全选框：点击时切换选中状态
 */
public class CustomCheckBox extends CheckBox {

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
