/*
 * Runs a two-pane screen. onCreate reads the category, channel id and name from the intent, wires
 * the sub-channel list to ChannelCategoryAdapter and its click listener, and requests the type
 * list with listeners that receive this activity. A click goes through selectCategory, and
 * loadAudioList handles the case of fewer than two sub-channels; both can reach showPrograms,
 * which creates ProgramPagerFragment once and afterwards only retargets it. The request carries
 * TAG so onDestroy can cancel it.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.fragment.ProgramPagerFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的节目列表：左侧是频道的子频道，右侧是所选子频道的节目（ProgramPagerFragment 的三个标签页）。
 * 电台（1）按频道 id、有声书（3）与情感（5）按分类找出子频道；不到两个子频道时不显示左侧，没有子频道时显示频道本身的节目。
 */
public class ProgramListActivity extends BaseActivity {
	static final String TAG = "ProgramListActivity";

	/**
	 * Holds the sub-channels for the left list; selectedIndex is a position in this list.
	 */
	final List<ProgramCategory> categories = new ArrayList<ProgramCategory>();
	ChannelCategoryAdapter categoryAdapter;
	/** 分类：1 电台，3 有声书，5 情感 */
	int listType;
	int channelId;
	LayoutInflater inflater;
	int selectedIndex;

	private String channelName;
	private ListView categoryListView;
	private ProgramPagerFragment pagerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_list);
		ProgramCategory category = (ProgramCategory) getIntent().getSerializableExtra("programcategory");
		// A serialized ProgramCategory extra takes precedence over a plain categoryid extra; with
		// neither, listType is 0.
		listType = category != null ? category.getCategoryid() : getIntent().getIntExtra("categoryid", 0);
		channelId = getIntent().getIntExtra("channelid", 0);
		channelName = getIntent().getStringExtra("channelname");
		ActivityTitleHelper.setTitle(this, channelName);

		inflater = getLayoutInflater();
		categoryAdapter = new ChannelCategoryAdapter(this);
		categoryListView = (ListView) findViewById(R.id.channel_listView);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new ChannelCategoryClickListener(this));

		ApiRequests.requestTypeList(1, new ProgramCategoryListener(this), new ProgramCategoryErrorListener(this), TAG);
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests tagged with TAG before the activity goes away.
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}

	/** 选中一个子频道，右侧显示它的节目 */
	void selectCategory(ProgramCategory category, View view) {
		// indexOf matches by equals and returns -1 when the category is not in the list.
		selectedIndex = categories.indexOf(category);
		// Redraws the left list after selectedIndex changes.
		categoryAdapter.notifyDataSetChanged();
		showPrograms(category.getChannelid(), category.getChannelname(), category.getCategoryid());
	}

	/** 子频道不到两个：收起左侧；没有子频道时显示频道本身的节目 */
	void loadAudioList() {
		// The left list is hidden in every case. With sub-channels present, the right side is left
		// as it is; with none, the channel's own programs are shown.
		categoryListView.setVisibility(View.GONE);
		if (categories.isEmpty()) {
			showPrograms(channelId, channelName, listType);
		}
	}

	private void showPrograms(int id, String name, int type) {
		// The first call adds the fragment, and later calls reuse it, so switching sub-channels
		// never stacks fragments.
		if (pagerFragment == null) {
			pagerFragment = ProgramPagerFragment.newInstance(id, name, type);
			// commitAllowingStateLoss lets the add proceed even after the activity has saved its
			// state, accepting that the add may be lost if the state is later restored.
			getSupportFragmentManager().beginTransaction().add(R.id.program_list_container, pagerFragment)
					.commitAllowingStateLoss();
		} else {
			pagerFragment.showCategory(id, name, type);
		}
	}
}
