/*
 * Hosts AudioListFragment, which shows the downloaded audio, and wires the close, edit, select-all
 * and delete buttons that sit outside it. The fragment is the click listener for the last three
 * buttons, and the getters expose those TextViews to other code.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.AudioListFragment;

/**
 * 已下载音频的列表：列表在 AudioListFragment 中，编辑、全选与删除按钮在本界面
 */
public class AudioListActivity extends BaseActivity {
	/**
	 * Kept as fields so the getters can return the same views after onCreate.
	 */
	private TextView editButton;
	private TextView selectAllButton;
	private TextView deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_list);
		setTitle(R.string.audio_list_title);
		AudioListFragment fragment;
		// On recreation the restored fragment is looked up instead of added again, so the buttons
		// are wired to the live instance. This cast requires that the container holds an
		// AudioListFragment.
		if (savedInstanceState == null) {
			fragment = new AudioListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.audio_list_fragment, fragment).commit();
		} else {
			fragment = (AudioListFragment) getSupportFragmentManager().findFragmentById(R.id.audio_list_fragment);
		}
		findViewById(R.id.audio_list_close).setOnClickListener(new AudioListCloseListener(this));
		editButton = (TextView) findViewById(R.id.audio_list_edit);
		// The fragment implements View.OnClickListener and tells the three buttons apart itself.
		editButton.setOnClickListener(fragment);
		selectAllButton = (TextView) findViewById(R.id.audio_list_select_all);
		selectAllButton.setOnClickListener(fragment);
		deleteButton = (TextView) findViewById(R.id.audio_list_delete);
		deleteButton.setOnClickListener(fragment);
	}

	public TextView getEditButton() {
		return editButton;
	}

	public TextView getSelectAllButton() {
		return selectAllButton;
	}

	public TextView getDeleteButton() {
		return deleteButton;
	}
}
