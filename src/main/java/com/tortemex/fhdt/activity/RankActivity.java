/*
 * Sets up the ranking screen. It creates one ImageLoader with square icon options sized from
 * rank_icon_size, two adapters, and two list views with their own click listeners, then sends one
 * request whose response and error listeners receive this activity. Lists, adapters and loader are
 * package-visible fields for the helper classes built with this activity, and the request carries
 * TAG so onDestroy cancels it.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜：总榜与播客榜两个列表，点击进入榜单详情（RankDetailActivity）。
 */
public class RankActivity extends BaseActivity {
	static final String TAG = "RankActivity";

	/**
	 * rankItems backs the overall list and bokeRankItems the boke list.
	 */
	final List<RankItem> rankItems = new ArrayList<RankItem>();
	final List<RankItem> bokeRankItems = new ArrayList<RankItem>();
	ListView listView;
	ListView bokeListView;
	BaseAdapter rankAdapter;
	BaseAdapter bokeAdapter;
	ImageLoader imageLoader;
	ImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank);
		ActivityTitleHelper.setTitle(this, getString(R.string.rank));
		imageLoader = new ImageLoader(getApplicationContext());
		displayOptions = new ImageOptions();
		// Icons are square because the height is set equal to the pixel width; for example, a 48dp
		// size on a 2x screen gives 96x96.
		displayOptions.imageWidth = getResources().getDimensionPixelSize(R.dimen.rank_icon_size);
		displayOptions.imageHeight = displayOptions.imageWidth;

		rankAdapter = new RankListAdapter(this, this);
		bokeAdapter = new RankOtherListAdapter(this, this);
		listView = (ListView) findViewById(R.id.rank_listView);
		listView.setOnItemClickListener(new RankItemClickListener(this));
		bokeListView = (ListView) findViewById(R.id.boke_rank_listView);
		bokeListView.setOnItemClickListener(new BokeRankItemClickListener(this));

		// 不带榜单 id 时返回两个榜单列表
		ApiRequests.requestResourceDetail("", new RankResponseListener(this), new RankErrorListener(this), TAG);
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests tagged with TAG before the activity goes away.
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}
}
