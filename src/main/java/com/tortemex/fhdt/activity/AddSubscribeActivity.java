/*
 * Shows program categories and the programs of a chosen category, and keeps a local copy of the
 * caller's subscriptions in subscribedPrograms. onCreate seeds that copy from the "subscribeList"
 * extra, wires the views and requests the category list. The listener classes it passes to each
 * request call back into loadCategoryPrograms, subscribe, unsubscribe and updateSubscribed. Every
 * request carries TAG, so onDestroy can cancel them all. submitSubscribe hands a copy of
 * subscribedPrograms back as the result.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加订阅：左侧节目分类，右侧所选分类的节目，点击订阅或取消订阅；“完成”时把订阅列表交回打开它的页面
 * （extra "subscribeList"，有变化时 RESULT_OK）。
 */
public class AddSubscribeActivity extends BaseActivity {
	static final String TAG = "AddSubscribeActivity";

	final List<Categorys> categories = new ArrayList<Categorys>();
	/** 各分类已加载的节目，按分类 id */
	final Map<Integer, List<Program>> programsByCategory = new HashMap<Integer, List<Program>>();
	/** 右侧显示的节目 */
	List<Program> programs;
	/** 已订阅的节目 */
	final List<Program> subscribedPrograms = new ArrayList<Program>();
	/** 订阅有无变化 */
	boolean changed;
	CategoryAdapter categoryAdapter;
	ProgramAdapter programAdapter;
	ListView categoryListView;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	ImageOptions displayOptions;

	private TextView countText;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_subscribe);
		ActivityTitleHelper.setTitle(this, getString(R.string.add_subscribe));
		// The extra may be missing; the page then starts with no subscriptions and the count shows
		// zero.
		List<Program> subscribed = (List<Program>) getIntent().getSerializableExtra("subscribeList");
		if (subscribed != null) {
			subscribedPrograms.addAll(subscribed);
		}

		inflater = getLayoutInflater();
		imageLoader = new ImageLoader(getApplicationContext());
		displayOptions = new ImageOptions();
		// Icons are sized square, with rank_icon_size on each side.
		displayOptions.imageWidth = getResources().getDimensionPixelSize(R.dimen.rank_icon_size);
		displayOptions.imageHeight = displayOptions.imageWidth;

		categoryAdapter = new CategoryAdapter(this);
		categoryListView = (ListView) findViewById(R.id.category_listView);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		programAdapter = new ProgramAdapter(this);
		((ListView) findViewById(R.id.program_listView)).setAdapter(programAdapter);
		// countText must be found before updateSubscribed below, which writes to it.
		countText = (TextView) findViewById(R.id.subscribe_count);
		findViewById(R.id.add_subscribe_done).setOnClickListener(new AddSubscribeClickListener(this));
		updateSubscribed(subscribedPrograms);

		ApiRequests.requestCategoryList(0, 1, new CategoryResponseListener(this), new AddSubscribeCategoryErrorListener(this), TAG);
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests tagged TAG in onCreate, loadCategoryPrograms, subscribe and
		// unsubscribe.
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}

	/** 加载一个分类的节目 */
	void loadCategoryPrograms(int categoryId) {
		ApiRequests.requestCategoryChannel(categoryId, 0, 1, "3", new CategoryProgramsResponseListener(this, categoryId),
				new CategoryProgramsErrorListener(this), TAG);
	}

	/**
	 * True when any stored program has the same program id.
	 */
	boolean isSubscribed(int programId, int channelId) {
		for (Program program : subscribedPrograms) {
			if (program.getProgramId() == programId) {
				return true;
			}
		}
		return false;
	}

	void subscribe(Program program) {
		ApiRequests.requestSubscription("1", program.getChannelId(), program.getProgramId(),
				new SubscribeResponseListener(this, program), new SubscribeErrorListener(this), TAG);
	}

	void unsubscribe(Program program) {
		// Swaps in the matching instance from subscribedPrograms, so the listener receives the
		// object held in the list; if none matches, the passed program is used as is.
		for (Program p : subscribedPrograms) {
			if (p.getProgramId() == program.getProgramId()) {
				program = p;
				break;
			}
		}
		ApiRequests.requestSubscription("0", program.getChannelId(), program.getProgramId(),
				new UnsubscribeResponseListener(this, program), new UnsubscribeErrorListener(this), TAG);
	}

	/** 显示已订阅的个数 */
	void updateSubscribed(List<Program> subscribed) {
		// For example, three subscriptions format subscribed_count with 3.
		countText.setText(getString(R.string.subscribed_count, subscribed.size()));
	}

	/** 把订阅列表交回，订阅有变化时为 RESULT_OK */
	void submitSubscribe() {
		Intent data = new Intent();
		// Copied into an ArrayList so the extra is a Serializable snapshot, separate from later
		// edits to subscribedPrograms.
		data.putExtra("subscribeList", new ArrayList<Program>(subscribedPrograms));
		// setResult does not close the page; the list is sent even with RESULT_CANCELED, when
		// nothing changed.
		setResult(changed ? RESULT_OK : RESULT_CANCELED, data);
	}

	void showMessage(String message) {
		showToast(message);
	}
}
