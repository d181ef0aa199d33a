/*
 * Pages through a category's singers. mode and page record what the current request is for, and
 * loadSingers asks for that page, passing this activity to SongsterListSuccessListener and
 * SongsterListErrorListener. updateListState redraws and ends whichever loading indicator matches
 * mode. A click opens MusicSongsterDetailActivity for that singer.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.SongsterListAdapter;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.view.GetMoreListener;
import com.tortemex.fhdt.view.PullRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/****
 * 
 * 某个分类的歌手 xml: R.layout.music_songster_list
 * 
 */
public class MusicSongsterListActivity extends PlayerBaseActivity implements
		AdapterView.OnItemClickListener, GetMoreListener, PullRefreshListener {
	private RefreshAndGetMoreListView listView;
	private SongsterListAdapter adapter;
	private int categoryId;
	String category;
	String subcategory;

	/** 当前模式, 刚刚进入、刷新、加载更多 */
	String mode = "get";
	/**
	 * A 1-based page number; onRefresh resets it to 1 and onLoadMore advances it before
	 * requesting.
	 */
	int page = 1;
	/**
	 * The total reported by the server, compared with singers.size() to stop load-more.
	 */
	int totalCount;
	ArrayList<Songster> singers = new ArrayList<Songster>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.music_songster_list);
		categoryId = getIntent().getIntExtra("categoryid", 0);
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		ActivityTitleHelper.setTitle(this, getIntent().getStringExtra("categoryname"));
		listView = (RefreshAndGetMoreListView) findViewById(R.id.listView);
		adapter = new SongsterListAdapter(singers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnGetMoreListener(this);
		loadSingers();
	}

	private void loadSingers() {
		// Tagged with the class's simple name, which onDestroy cancels.
		ApiRequests.requestCategoryList(categoryId, page, new SongsterListSuccessListener(this),
				new SongsterListErrorListener(this), MusicSongsterListActivity.class.getSimpleName());
	}

	void updateListState() {
		adapter.notifyDataSetChanged();
		int count = singers.size();
		// For example, 20 singers loaded out of a totalCount of 20 turns load-more off, and so
		// does an empty list.
		listView.setNoMore(count == 0 || count >= totalCount);
		// Any mode other than "get" or "refresh" is treated as load-more.
		if (mode.equals("get")) {
			listView.finishLoading();
		} else if (mode.equals("refresh")) {
			listView.finishRefresh();
		} else {
			listView.getMoreFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and singers start at position 1, so position 1 opens
		// singers.get(0).
		if (position <= 0 || position > singers.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, MusicSongsterDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("singerid", singers.get(position - 1).getSingerid());
		intent.putExtra("category", category);
		intent.putExtra("subcategory", subcategory);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mode = "refresh";
		page = 1;
		loadSingers();
	}

	@Override
	public void onLoadMore() {
		mode = "getMore";
		page++;// 下一页
		loadSingers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests under the same tag that loadSingers used.
		FMApplication.getInstance().cancelRequests(MusicSongsterListActivity.class.getSimpleName());
		AppManager.getInstance().removeActivity(this);
	}
}
