/*
 * Shows one ranking. onCreate takes the banner URL, update time, title, rank id and a boke flag
 * from the intent, builds the adapter and list, and requests the ranking by its rid. The response
 * listener, error listener, item click listener and RankDetailHandler all receive this activity
 * and work on its package-visible fields. openProgram turns a clicked entry into a minimal Program
 * and opens its detail page, and the request carries TAG so onDestroy can cancel it.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单详情：榜单图与更新时间，按名次排列的节目（播客榜不显示名次），星标订阅节目，点击节目进入节目详情。
 */
public class RankDetailActivity extends BaseActivity {
	static final String TAG = "RankDetailActivity";

	final List<RankDetailProgram> programList = new ArrayList<RankDetailProgram>();
	RankDetailAdapter adapter;
	ListView listView;
	ImageLoader imageLoader;
	/** 榜单图 */
	String headerImageUrl;
	/** 榜单更新时间（秒） */
	String updateTime;
	/**
	 * The handler is created with the activity, before onCreate runs, and stays the same instance
	 * for the activity's whole life.
	 */
	final Handler handler = new RankDetailHandler(this);
	ProgramListManager favoriteHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_detail);
		Intent intent = getIntent();
		headerImageUrl = intent.getStringExtra("banner");
		updateTime = intent.getStringExtra("time");
		ActivityTitleHelper.setTitle(this, intent.getStringExtra("title"));

		imageLoader = new ImageLoader(getApplicationContext());
		favoriteHelper = ProgramListManager.getInstance();
		// A missing isboke extra counts as false.
		adapter = new RankDetailAdapter(this, this, intent.getBooleanExtra("isboke", false));
		listView = (ListView) findViewById(R.id.rank_detail_listView);
		listView.setOnItemClickListener(new RankDetailItemClickListener(this));

		// getStringExtra returns null when rid is absent, and that null is passed on as the id.
		ApiRequests.requestResourceDetail(intent.getStringExtra("rid"), new RankDetailResponseListener(this),
				new RankDetailErrorListener(this), TAG);
	}

	@Override
	protected void onDestroy() {
		FMApplication.getInstance().cancelRequests(TAG);
		// Cancels the requests tagged with TAG before the activity goes away.
		super.onDestroy();
	}

	void openProgram(int programId, int channelId, int categoryId) {
		// Only the program, channel and category ids are set on the new Program; every other field
		// keeps its default.
		Program program = new Program();
		program.setProgramId(programId);
		program.setChannelId(channelId);
		program.setCategoryid(categoryId);
		ActivityLauncher.openProgramDetail(this, program);
	}
}
