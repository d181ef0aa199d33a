/*
 * Hosts ListenHistoryFragment and makes it the click listener for the top edit and select-all
 * buttons and for the delete bar's cancel button. The buttons and the bottom bar are exposed
 * through getters.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.ListenHistoryFragment;

/**
 * 收听历史：列表在 ListenHistoryFragment 中，编辑与全选按钮在顶部
 */
public class HistoryActivity extends BaseActivity {
	private TextView editButton;
	private TextView selectAllButton;
	private ListenHistoryFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		setTitle(R.string.listen_history_page_name);
		// After recreation the restored fragment is looked up instead of adding a second one, so
		// the buttons are bound to the instance that is actually live.
		if (savedInstanceState == null) {
			fragment = new ListenHistoryFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.history_fragment, fragment).commit();
		} else {
			fragment = (ListenHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.history_fragment);
		}
		editButton = (TextView) findViewById(R.id.history_edit_btn);
		editButton.setOnClickListener(fragment);
		selectAllButton = (TextView) findViewById(R.id.history_select_btn);
		selectAllButton.setOnClickListener(fragment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 列表的视图此时已创建：删除栏上的取消按钮
		findViewById(R.id.edit_btn).setOnClickListener(fragment);
	}

	public TextView getEditButton() {
		return editButton;
	}

	public TextView selectAllButton() {
		return selectAllButton;
	}

	/** 收听历史列表下方的删除栏 */
	public View getBottomBar() {
		// Looked up on each call rather than cached.
		return findViewById(R.id.bottom_bar);
	}
}
