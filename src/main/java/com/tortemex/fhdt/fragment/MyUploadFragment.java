/*
 * Paged list of the user's uploaded programs. loadUploads sets the loading flag and requests the
 * current page, tagged with TAG so onDestroyView can cancel it; refreshViews clears the flag and
 * redraws from uploadList. onScroll asks for the next page only when the flag is clear, the last
 * row is visible and fewer than totalCount items are held. The response and error listeners get
 * this fragment and can update uploadList, totalCount and loadMode, which are package-visible.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的上传：登录用户上传的节目，分页加载，滑到底部取下一页；点一个节目进入其详情。
 */
public class MyUploadFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Tag for this fragment's requests, used again when cancelling them.
	 */
	static final String TAG = "MyUploadFragment";

	/** get 首次加载，getMore 下一页 */
	String loadMode = "get";
	View contentView;
	View loadingView;
	/**
	 * While this stays 0, the size check in onScroll never allows another page.
	 */
	int totalCount;
	int page = 1;
	List<Program> uploadList = new ArrayList<Program>();
	ImageLoader imageLoader;
	private MyUploadAdapter adapter;
	/**
	 * Cleared only in refreshViews, so no further page is requested until that is called.
	 */
	private boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_upload, container, false);
		contentView = view.findViewById(R.id.upload_content);
		loadingView = view.findViewById(R.id.upload_loading);
		ListView listView = (ListView) view.findViewById(R.id.upload_listview);
		listView.setEmptyView(view.findViewById(R.id.upload_empty));
		imageLoader = new ImageLoader(getActivity());
		imageLoader.setDefaultImage(R.drawable.default_program);
		adapter = new MyUploadAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		// Reset because a fragment instance can outlive its view; a recreated view would otherwise
		// continue from the old page number.
		loadMode = "get";
		page = 1;
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadUploads();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancelling before the superclass call means no tagged request outlives the view.
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroyView();
	}

	private void loadUploads() {
		loading = true;
		ApiRequests.requestTypeItems(1, page, new MyUploadResponseListener(this), new MyUploadErrorListener(this), TAG);
	}

	void refreshViews() {
		loading = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到最后一个且还有未加载的，取下一页
		if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& uploadList.size() < totalCount) {
			loadMode = "getMore";
			page++;
			loadUploads();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes uploadList directly, which matches because the list has no header rows.
		ActivityLauncher.openUgcProgramDetail(getActivity(), uploadList.get(position), true);
	}
}
