/*
 * Shows the songs of one ranking, paging through them by rank id and playing the list from a
 * tapped row. mode records whether a load is the first one, a pull-to-refresh or a load-more, and
 * page is reset or advanced before loadRanking runs. updateListState compares musics.size() with
 * totalCount to set the list's no-more flag and close the matching indicator. The handler built on
 * a RankingMessageCallback is shared with the adapter and cleared in onDestroy, which also cancels
 * requests tagged with the class's simple name.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.view.GetMoreListener;
import com.tortemex.fhdt.view.PullRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***
 * 
 * 某个排行
 * 
 * 
 */
public class MusicRankingDetailActivity extends PlayerBaseActivity implements
		AdapterView.OnItemClickListener,// 点击某单曲
		GetMoreListener, PullRefreshListener {
	private RefreshAndGetMoreListView listView;
	FormStringRequest rankingRequest;
	ProgressDialog progressDialog;
	private int rankId;
	private String rankName;

	/** 当前模式, 刚刚进入、刷新、加载更多 */
	String mode = "get";

	/** 总数 */
	int totalCount;

	/**
	 * One-based page number: reset to 1 by onRefresh and incremented by onLoadMore before the
	 * request is sent.
	 */
	int page = 1;

	ArrayList<Music> musics = new ArrayList<Music>();

	private MusicListAdapter adapter;

	/**
	 * Given to the adapter so its messages reach this activity through RankingMessageCallback.
	 * onDestroy empties it and drops it.
	 */
	private Handler handler = new Handler(new RankingMessageCallback(this));

	private String category;
	private String subcategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.music_ranking_detail_activity);
		initViews();
		loadRanking();
	}

	private void initViews() {
		// rankId defaults to 0 when the extra is missing. These keys match the extras
		// MusicCategoryActivity puts when an entry of a non-zero type is tapped.
		rankId = getIntent().getIntExtra("rankId", 0);
		rankName = getIntent().getStringExtra("rankName");
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		ActivityTitleHelper.setTitle(this, rankName);
		listView = (RefreshAndGetMoreListView) findViewById(R.id.ranking_listView);
		listView.setOnItemClickListener(this);
		// The adapter receives this class's name, the handler and the LocalDataStore instance
		// along with the shared musics list.
		adapter = new MusicListAdapter(musics, this.getClass().getName(),
				handler, LocalDataStore.getInstance());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnGetMoreListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.fh_loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new RankingCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelRequests(MusicRankingDetailActivity.class.getSimpleName());
		handler.removeCallbacksAndMessages(null);
		handler = null;
		AppManager.getInstance().removeActivity(this);
	}

	private void loadRanking() {
		RankingSuccessListener successlistener = new RankingSuccessListener(
				this);
		RankingErrorListener errorListener = new RankingErrorListener(this);
		// Only the first load shows the dialog. Refresh and load-more change mode first and rely
		// on the list's own indicators.
		if (mode.equals("get") && progressDialog != null
				&& !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// Ranking pages are requested as the "category" list type with rankId as the id.
		rankingRequest = ApiRequests.requestUserPageList("category",
				rankId, page, successlistener, errorListener,
				MusicRankingDetailActivity.class.getSimpleName());
	}

	protected void updateListState() {
		adapter.notifyDataSetChanged();
		int count = musics.size();
		if (mode.equals("get")) {
			// For example, 30 of 100 loaded keeps load-more on, while 0 loaded or 100 of 100 turns
			// it off.
			if (count != 0 && count != totalCount) {
				listView.setNoMore(false);
			} else {
				listView.setNoMore(true);
			}
			listView.finishLoading();
		} else if (mode.equals("refresh")) {
			if (count != 0 && count != totalCount) {
				listView.setNoMore(false);
			} else {
				listView.setNoMore(true);
			}
			listView.finishRefresh();
		} else if (mode.equals("getMore")) {
			// In getMore mode only reaching totalCount stops paging; an empty list alone does not.
			if (count == totalCount) {
				listView.setNoMore(true);
			} else {
				listView.setNoMore(false);
			}
			listView.getMoreFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one: position 1 plays index 0 and position musics.size() the
		// last song; position 0 and anything beyond are ignored.
		if (musics == null || musics.size() == 0 || position <= 0
				|| position > musics.size()) {
			return;
		}
		playMusicList(musics, position - 1, "musicranking", category,
				subcategory);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Rows are redrawn on each return to the foreground.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		mode = "refresh";
		resetPage();
		loadRanking();
	}

	@Override
	public void onLoadMore() {
		mode = "getMore";
		page++;// 下一页
		loadRanking();
	}

	private void resetPage() {
		page = 1;
	}

}
