/*
 * Hosts two pages, downloaded programs and downloaded audio, in a ViewPager with two tab labels,
 * and shows the count of unfinished downloads, which opens the download queue when tapped. The two
 * page fragments are held in package-visible fields that may be null, so every use checks them
 * first. Selecting a page resets the edit state on both pages. A receiver for "downloading_num"
 * broadcasts is registered in onActivityCreated and unregistered in onDestroyView, and the count
 * is also refreshed on every resume.
 */
package com.tortemex.fhdt.fragment;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.util.ActivityLauncher;

/**
 * 我的下载：已下载的节目与已下载的音频两页，及正在下载的个数（点击进入下载队列）
 */
public class DownloadedPagerFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/** 已下载的音频被删除后，节目页需要重新读取 */
	static boolean needReload;

	DownloadedProgramFragment programFragment;
	DownloadedAudioFragment audioFragment;
	private ViewPager pager;
	private TextView[] tabs;
	private TextView downloadingText;
	private DownloadingNumReceiver downloadingReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_downloaded_pager, container, false);
		tabs = new TextView[] {(TextView) parent.findViewById(R.id.downloaded_tab_program),
				(TextView) parent.findViewById(R.id.downloaded_tab_audio)};
		// Both tabs share this listener, and onClick tells them apart by id.
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		downloadingText = (TextView) parent.findViewById(R.id.downloading_number);
		downloadingText.setOnClickListener(this);
		pager = (ViewPager) parent.findViewById(R.id.downloaded_pager);
		pager.setAdapter(new DownloadedPagerAdapter(this, getFragmentManager()));
		pager.setOnPageChangeListener(this);
		// Colors the first tab as selected to match the pager's starting page 0.
		selectTab(0);
		return parent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		downloadingReceiver = new DownloadingNumReceiver(this);
		// Registered with the activity, so it must be unregistered when the view goes, as
		// onDestroyView does.
		getActivity().registerReceiver(downloadingReceiver, new IntentFilter("downloading_num"));
	}

	@Override
	public void onResume() {
		super.onResume();
		updateDownloadingCount();
	}

	@Override
	public void onStop() {
		super.onStop();
		// 两页在外层的 FragmentManager 中：本页移除或分离时一并移除，重建视图时由 adapter 新建；
		// ViewPager 也不保存状态，否则返回时在事务中恢复页码会再次执行事务而出错
		if ((isRemoving() || isDetached()) && programFragment != null && audioFragment != null) {
			pager.setSaveEnabled(false);
			getFragmentManager().beginTransaction().remove(programFragment).remove(audioFragment).commit();
		}
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(downloadingReceiver);
		super.onDestroyView();
	}

	/** 正在下载（未完成）的个数，没有时不显示 */
	final void updateDownloadingCount() {
		// The formatted count is always set, but the view is shown only when the count is above
		// zero; 0 hides it.
		int count = LocalDataStore.getInstance().countNonDownloadedAudios();
		downloadingText.setText(getString(R.string.downloading_count, count));
		downloadingText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab turns orange and the other tab grey; the colors are parsed on every
			// call.
			tabs[i].setTextColor(i == position ? Color.parseColor("#ff9c00") : Color.parseColor("#5c5959"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloaded_tab_program:
			pager.setCurrentItem(0);
			break;
		case R.id.downloaded_tab_audio:
			pager.setCurrentItem(1);
			break;
		case R.id.downloading_number:
			ActivityLauncher.openDownloading(getActivity());
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		// Both pages are reset, not only the new one, so leaving a page also ends its edit mode
		// and clears its selection.
		if (programFragment != null) {
			programFragment.resetOnPageChange();
		}
		// The shared reload flag is cleared after the program page's reset and before the audio
		// page's reset.
		needReload = false;
		if (audioFragment != null) {
			audioFragment.resetOnPageChange();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
