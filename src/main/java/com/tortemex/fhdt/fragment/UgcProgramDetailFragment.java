package com.tortemex.fhdt.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.AudioListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投稿节目的音频：分页加载，下拉刷新，点击播放；programshow 为 true 时在上方显示音频总数。
 */
public class UgcProgramDetailFragment extends BaseFragment {
	static final String TAG = "UgcProgramDetailFragment";

	/** "get" 首次加载，"refresh" 刷新，"getMore" 下一页 */
	String requestType = "get";
	int page = 1;
	int totalCount;
	final List<AudioItem> items = new ArrayList<AudioItem>();
	View loadingView;
	View contentView;
	/** 对音频的操作进行中的提示，取消时取消 request */
	Dialog progressDialog;
	FormStringRequest request;
	RefreshAndGetMoreListView listView;

	private int programId;
	private AudioListAdapter adapter;
	private TextView numberText;

	/**
	 * The arguments are required, because onCreateView and finishLoading read them without a null
	 * check.
	 */
	public static UgcProgramDetailFragment newInstance(int programId, boolean programShow) {
		UgcProgramDetailFragment fragment = new UgcProgramDetailFragment();
		Bundle args = new Bundle();
		args.putInt("programid", programId);
		args.putBoolean("programshow", programShow);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ugc_detail, container, false);
		programId = getArguments().getInt("programid");
		loadingView = view.findViewById(R.id.ugc_loading);
		contentView = view.findViewById(R.id.ugc_content);
		numberText = (TextView) view.findViewById(R.id.ugc_detail_number);
		numberText.setVisibility(View.GONE);
		listView = (RefreshAndGetMoreListView) view.findViewById(R.id.ugc_listView);
		// The adapter wraps the same items list, so changing items and calling
		// notifyDataSetChanged updates the rows.
		adapter = new AudioListAdapter(items, LocalDataStore.getInstance(), null, false, 0, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UgcItemClickListener(this));
		listView.setOnRefreshListener(new UgcRefreshListener(this));
		listView.setOnGetMoreListener(new UgcLoadMoreListener(this));

		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.program_loading));
		dialog.setOnCancelListener(new UgcCancelListener(this));
		progressDialog = dialog;

		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		loadAudios();
		return view;
	}

	@Override
	public void onDestroyView() {
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroyView();
	}

	/** 加载第 page 页音频 */
	void loadAudios() {
		ApiRequests.requestProgramList(page, programId, new UgcResponseListener(this), new UgcErrorListener(this), TAG);
	}

	/**
	 * The count header is shown only when programshow was set, and it shows the server's
	 * totalCount, not the loaded size.
	 */
	void finishLoading() {
		adapter.notifyDataSetChanged();
		listView.setNoMore(items.size() >= totalCount);
		if (getArguments().getBoolean("programshow")) {
			numberText.setText(getString(R.string.ugc_count, totalCount));
			numberText.setVisibility(View.VISIBLE);
		}
		if (requestType.equals("refresh")) {
			listView.finishRefresh();
		} else if (requestType.equals("getMore")) {
			listView.getMoreFinish();
		} else {
			listView.finishLoading();
		}
	}

	/** 对音频的操作结束后重新加载列表 */
	void onActionFinished() {
		requestType = "refresh";
		page = 1;
		loadAudios();
	}
}
