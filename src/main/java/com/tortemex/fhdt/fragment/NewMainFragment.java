/*
 * Home page that shows a stored copy first, then refreshes from the server. onCreateView shows the
 * loading view when nothing is stored; otherwise it parses the stored JSON into programIndex and
 * draws it. Either way it requests page 1, tagged with the class's simple name. updateViews hands
 * programIndex to HomeAdapter and posts NewMainScrollTask. An index_changed broadcast, registered
 * in onCreate and unregistered in onDestroy, is handled by NewMainReceiver, which is built with
 * this fragment, and carousel scrolling follows resume and pause.
 */
package com.tortemex.fhdt.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.HomeAdapter;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ResponseParser;

/**
 * 首页内容：先显示上次保存的首页数据（program_index），再从服务器取最新的
 */
public class NewMainFragment extends BaseFragment {
	/** "get"：首次加载，显示加载中；"refresh"：已有内容时后台刷新 */
	String loadMode = "get";
	View contentView;
	View loadingView;
	/**
	 * Null until a stored or fetched index is parsed; updateViews does nothing while it is null.
	 */
	NewMain programIndex;

	private HomeAdapter homeAdapter;
	private NewMainReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new NewMainReceiver(this);
		// Registered in onCreate so its lifetime matches the unregister call in onDestroy rather
		// than the view's.
		getActivity().registerReceiver(receiver, new IntentFilter("index_changed"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_main, container, false);
		contentView = view.findViewById(R.id.fragment_newmain_list);
		loadingView = view.findViewById(R.id.fragment_newmain_loading);
		homeAdapter = new HomeAdapter(getActivity(), new ImageLoader(getActivity()));
		((ListView) contentView).setAdapter(homeAdapter);

		String saved = PreferenceHelper.getInstance().getString("program_index");
		if (TextUtils.isEmpty(saved)) {
			loadMode = "get";
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadMode = "refresh";
			// If parseMain returns null, updateViews returns at once and the list stays empty
			// until the request answers.
			programIndex = ResponseParser.getInstance().parseMain(saved);
			updateViews(false);
		}
		// Called in both branches, so a stored copy is always followed by a fresh fetch.
		requestIndex();
		return view;
	}

	private void requestIndex() {
		ApiRequests.requestPage(1, new NewMainResponseListener(this), new NewMainErrorListener(this),
				NewMainFragment.class.getSimpleName());
	}

	/**
	 * 显示首页数据
	 *
	 * @param changed 数据是新取到的（焦点图重新生成）
	 */
	void updateViews(boolean changed) {
		if (programIndex == null) {
			return;
		}
		// true only for newly fetched data; the stored copy is drawn with false.
		homeAdapter.setFirstLoad(changed);
		homeAdapter.setData(programIndex);
		homeAdapter.notifyDataSetChanged();
		// Posting runs the task on a later pass of the UI thread, after the adapter change has
		// been applied to the list.
		contentView.post(new NewMainScrollTask(this));
	}

	/** 订阅等变化后重新取首页数据 */
	void refreshViews() {
		loadMode = "refresh";
		requestIndex();
	}

	void resumeScroll() {
		// A posted task can run after the page is paused; the isResumed check keeps it from
		// restarting the carousel then.
		if (homeAdapter != null && isResumed()) {
			homeAdapter.resumeScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// homeAdapter is created in onCreateView, which runs before onResume.
		homeAdapter.resumeScroll();
	}

	@Override
	public void onPause() {
		homeAdapter.pauseScroll();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Uses the same tag as requestIndex.
		FMApplication.getInstance().cancelRequests(NewMainFragment.class.getSimpleName());
		// Must pair with the registration in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(receiver);
		if (homeAdapter != null) {
			homeAdapter.release();
		}
		super.onDestroy();
	}
}
