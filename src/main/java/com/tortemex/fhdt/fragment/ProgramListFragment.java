/*
 * Shows one channel's programs in a grid and loads them page by page for the sort mode and
 * category in its arguments. loadPrograms() picks a response listener by mode and loadMode, and an
 * error listener by loadMode alone. It tags each request with TAG plus mode, so each sort tab's
 * requests are cancelled separately. The loading flag is set when a request goes out and cleared
 * only in updateListView(), and loadMore() and retry() ignore calls while it is set.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.ProgramGridAdapter;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的节目表格，按标签页的排序（loadMode 之外的 mode：1 收听最多，2 最新更新，3 订阅最多）分页加载，
 * 滑到底部加载下一页；点击节目进入节目详情，星标订阅节目。
 */
public class ProgramListFragment extends BaseFragment {
	static final String TAG = "ProgramListFragment";

	/** "get" 首次加载，"retry" 失败后重试，"getMore" 下一页 */
	String loadMode = "get";
	int pageIndex = 1;
	/**
	 * Compared with programs.size() in loadMore() to decide whether another page exists.
	 */
	int totalCount;
	final List<Program> programs = new ArrayList<Program>();
	View contentView;
	View loadingView;

	private String mode;
	private int categoryId;
	private int categoryType;
	private boolean loading;
	private ProgramGridAdapter adapter;
	private View emptyView;

	/**
	 * The settings travel in the arguments bundle, so they are read back from the same bundle when
	 * the fragment is re-created.
	 */
	public static Fragment newInstance(String mode, int categoryId, String categoryName, int categoryType) {
		ProgramListFragment fragment = new ProgramListFragment();
		Bundle args = new Bundle();
		args.putString("mode", mode);
		args.putInt("categoryId", categoryId);
		args.putString("categoryName", categoryName);
		args.putInt("categoryType", categoryType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mode = getArguments().getString("mode");
		categoryId = getArguments().getInt("categoryId");
		categoryType = getArguments().getInt("categoryType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_list, container, false);
		contentView = view.findViewById(R.id.program_list_content);
		loadingView = view.findViewById(R.id.program_list_loading);
		emptyView = view.findViewById(R.id.program_list_empty);
		emptyView.setOnClickListener(new ProgramListRetryClickListener(this));
		GridView grid = (GridView) view.findViewById(R.id.program_grid);
		// 最新更新页显示各节目的最新一期
		int layoutStyle = "2".equals(mode) ? 1 : categoryType == 3 ? 3 : 2;
		adapter = new ProgramGridAdapter(getActivity(), programs, new ImageLoader(getActivity().getApplicationContext()),
				ProgramListManager.getInstance(), layoutStyle);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ProgramGridItemClickListener(this));
		grid.setOnScrollListener(new ProgramGridScrollListener(this));
		// The grid stays hidden behind the loading view until results arrive.
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadPrograms();
		return view;
	}

	@Override
	public void onDestroyView() {
		FMApplication.getInstance().cancelRequests(TAG + mode);
		super.onDestroyView();
	}

	/** 加载第 pageIndex 页 */
	void loadPrograms() {
		loading = true;
		Response.Listener<String> listener;
		Response.ErrorListener errorListener;
		// Mode "2" always uses the latest-update listener, even for a retry or a next page; other
		// modes use the retry listener only when loadMode is "retry".
		if ("2".equals(mode)) {
			listener = new ProgramListLatestResponseListener(this);
		} else if (loadMode.equals("retry")) {
			listener = new ProgramListRetryResponseListener(this);
		} else {
			listener = new ProgramListResponseListener(this);
		}
		// The error listener depends only on loadMode: first load, next page, or anything else,
		// which includes retry.
		if (loadMode.equals("get")) {
			errorListener = new ProgramListGetErrorListener(this);
		} else if (loadMode.equals("getMore")) {
			errorListener = new ProgramListMoreErrorListener(this);
		} else {
			errorListener = new ProgramListErrorListener(this);
		}
		ApiRequests.requestCategoryChannel(categoryType, categoryId, pageIndex, mode, listener, errorListener, TAG + mode);
	}

	/** 还有下一页且不在加载中时加载下一页 */
	void loadMore() {
		// Example: with 20 of 45 programs loaded and no request pending, this asks for page 2; at
		// 45 of 45 nothing happens.
		if (!loading && programs.size() < totalCount) {
			loadMode = "getMore";
			pageIndex++;
			loadPrograms();
		}
	}

	/** 加载失败后点击空白处重试 */
	void retry() {
		if (!loading) {
			loadMode = "retry";
			// A retry starts over from page 1.
			pageIndex = 1;
			loadPrograms();
		}
	}

	void updateListView() {
		// Clearing loading here is what lets loadMore() and retry() send the next request.
		loading = false;
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
