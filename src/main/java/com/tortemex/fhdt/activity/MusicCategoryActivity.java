/*
 * Lists the entries of one music category and opens the chosen one. With type 0 an item opens the
 * singer list for that entry; any other type opens the ranking detail screen. onCreate reads the
 * extras, builds the list and dialog in initViews, then requests the category detail. The request
 * is tagged with the class's simple name so onDestroy can cancel it. The category and subcategory
 * extras received here are passed on to whichever screen is opened. The search button starts the
 * search screen.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.MusicCategoryAdapter;
import com.tortemex.fhdt.entity.MusicCategory;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/****
 * 
 * 单个分类、排行 xml: R.layout.music_category_activity
 * 
 * 
 */
public class MusicCategoryActivity extends PlayerBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	ProgressDialog progressDialog;
	private int type;// 0：分类（查歌手）； 1：排行
	FormStringRequest categoryRequest;
	MusicCategoryAdapter adapter;
	/**
	 * The adapter draws this list. It is package-private, as are categoryRequest and adapter.
	 */
	ArrayList<MusicCategory> categories = new ArrayList<MusicCategory>();
	private String category;
	private String subcategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.music_category_activity);
		// Without extras, categoryid defaults to 1 and type to 0, so a bare intent loads category
		// 1 in the singer-category view.
		int categoryId = getIntent().getIntExtra("categoryid", 1);
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			ActivityTitleHelper.setTitle(this, getString(R.string.music_tags));
		} else {
			ActivityTitleHelper
					.setTitle(this, getString(R.string.music_ranking));
		}
		category = getIntent().getStringExtra("category");
		subcategory = getIntent().getStringExtra("subcategory");
		// initViews must come before loadCategories because it creates progressDialog. Otherwise
		// the null check there would skip the dialog.
		initViews();
		loadCategories(categoryId);
	}

	/**
	 * This parameter receives categoryId from onCreate, not the type field, which it shadows. Its
	 * value is the id passed to requestCategoryDetail.
	 */
	private void loadCategories(int type) {
		CategorySuccessListener successlistener = new CategorySuccessListener(
				this);
		CategoryErrorListener errorListener = new CategoryErrorListener(this);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		categoryRequest = ApiRequests.requestCategoryDetail(type,
				successlistener, errorListener,
				MusicCategoryActivity.class.getSimpleName());
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MusicCategoryAdapter(categories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.fh_loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new CategoryCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelRequests(MusicCategoryActivity.class.getSimpleName());
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			openSearch();
			break;
		default:
			// Any other clicked id goes to PlayerBaseActivity's own onClick handling.
			super.onClick(v);
			break;
		}
	}

	private void openSearch() {
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);
		// FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being called on this activity as
		// the search screen comes forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("searchselection", 2);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map straight to indexes 0 to size - 1 here, unlike the song lists that
		// subtract one.
		if (categories == null || categories.size() == 0 || position < 0
				|| position >= categories.size()) {
			return;
		}
		MusicCategory item = categories.get(position);
		Intent intent = new Intent();
		// The extra keys differ by target. The singer list gets categoryid and categoryname, while
		// the ranking screen gets rankId and rankName, the keys
		// MusicRankingDetailActivity.initViews reads.
		if (type == 0) {
			intent.setClass(this, MusicSongsterListActivity.class);
			intent.putExtra("categoryid", item.getCategoryid());
			intent.putExtra("categoryname", item.getCategoryname());
			intent.putExtra("category", category);
			intent.putExtra("subcategory", subcategory);
		} else {
			intent.setClass(this, MusicRankingDetailActivity.class);
			intent.putExtra("rankId", item.getCategoryid());
			intent.putExtra("rankName", item.getCategoryname());
			intent.putExtra("category", category);
			intent.putExtra("subcategory", subcategory);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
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
}
