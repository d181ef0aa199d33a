package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表：分页加载，下拉刷新，点击进入专题详情
 */
public class SubjectFragment extends BaseFragment {
	static final String TAG = "SubjectFragment";

	/** "get" 首次加载，"refresh" 刷新，"getMore" 下一页 */
	String requestType = "get";
	int page = 1;
	int totalCount;
	final List<Subject> subjects = new ArrayList<Subject>();
	View loadingView;
	View contentView;
	RefreshAndGetMoreListView listView;

	private SubjectListAdapter adapter;

	/**
	 * The first page is requested while the loading view covers the content. The response and
	 * error listeners are expected to switch the views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subject, container, false);
		loadingView = view.findViewById(R.id.subject_loading);
		contentView = view.findViewById(R.id.subject_content);
		listView = (RefreshAndGetMoreListView) view.findViewById(R.id.subject_listView);
		adapter = new SubjectListAdapter(this, new ImageLoader(getActivity().getApplicationContext()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectListItemClickListener(this));
		listView.setOnRefreshListener(new SubjectListRefreshListener(this));
		listView.setOnGetMoreListener(new SubjectListLoadMoreListener(this));
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		loadSubjects();
		return view;
	}

	/**
	 * Requests tagged with TAG are cancelled before the view goes away, so late answers do not
	 * touch released views.
	 */
	@Override
	public void onDestroyView() {
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroyView();
	}

	/** 加载第 page 页专题（不带专题 id） */
	void loadSubjects() {
		ApiRequests.requestThemeList("", page, new SubjectResponseListener(this), new SubjectErrorListener(this), TAG);
	}

	/**
	 * "No more" is set once the list holds totalCount items. With totalCount 0, an empty list also
	 * stops load-more. Whichever indicator matches requestType is stopped; any other value counts
	 * as a first load.
	 */
	void finishLoading() {
		adapter.notifyDataSetChanged();
		listView.setNoMore(subjects.size() >= totalCount);
		if (requestType.equals("refresh")) {
			listView.finishRefresh();
		} else if (requestType.equals("getMore")) {
			listView.getMoreFinish();
		} else {
			listView.finishLoading();
		}
	}
}
