package com.tortemex.fhdt.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortemex.fhdt.R;

/**
 * 页面标题栏：自定义 actionbar，标题加返回按钮
 */
public class ActivityTitleHelper {

	/**
	 * 设置标题，返回按钮关闭页面
	 */
	public static void setTitle(ActionBarActivity activity, String title) {
		setTitle(activity, title, new BackClickListener(activity));
	}

	/**
	 * The activity must have a support action bar, because it is used without a null check. Each
	 * call inflates and sets a new custom view, replacing the previous title.
	 */
	public static void setTitle(ActionBarActivity activity, String title, View.OnClickListener backListener) {
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.show();
		// 只显示自定义头文件
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, 31);
		// With no parent, layout params from the root of the layout XML are not applied.
		View actionbarLayout = LayoutInflater.from(activity).inflate(R.layout.ab_title, null);
		TextView titleView = (TextView) actionbarLayout.findViewById(R.id.actionbar_title);
		titleView.setText(title);
		actionBar.setCustomView(actionbarLayout);
		actionbarLayout.findViewById(R.id.actionbar_back).setOnClickListener(backListener);
	}
}
