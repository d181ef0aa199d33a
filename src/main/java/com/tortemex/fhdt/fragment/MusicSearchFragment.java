/*
 * Runs music search in two tabs, songs and singers, and each tab keeps its own result list, page
 * number, load mode and total count. search() resets only the checked tab to page 1 and calls
 * load(). Pull-to-refresh and load-more change only the mode and page before they call load().
 * load() sends the request for the checked tab, tagged with the class's simple name, and
 * refreshViews() later reads the same mode to stop the matching list indicator.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.MusicSongsterDetailActivity;
import com.tortemex.fhdt.activity.PlayerBaseActivity;
import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.adapter.SongsterListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.view.GetMoreListener;
import com.tortemex.fhdt.view.PullRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐搜索：按歌名搜单曲（songnamesearch），按歌手名搜歌手（singersearch）
 */
public class MusicSearchFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, GetMoreListener, PullRefreshListener {
	EditText searchInput;
	View emptyView;
	private RadioGroup tabGroup;
	private RefreshAndGetMoreListView songListView;
	private RefreshAndGetMoreListView singerListView;
	private MusicListAdapter songAdapter;
	private SongsterListAdapter singerAdapter;
	private ProgressDialog loadingDialog;
	/**
	 * The handler is passed to the song adapter and cleared in onDestroyView, so no queued message
	 * reaches a destroyed view.
	 */
	private final MusicSearchHandler handler = new MusicSearchHandler(this);
	FormStringRequest currentRequest;
	/**
	 * Holds the trimmed text of the last search(); refresh and load-more reuse it even if the
	 * input box has changed since then.
	 */
	private String keyword = "";

	List<Songster> songsterList = new ArrayList<Songster>();
	/**
	 * Singer tab load mode: "get" for a new search (shows the dialog), "refresh" or "getMore";
	 * refreshViews() uses it to pick which list indicator to finish.
	 */
	String songsterLoadMode = "get";
	/**
	 * 1-based page number sent with the singer search request.
	 */
	int songsterPage = 1;
	/**
	 * Compared with songsterList.size() in refreshViews() to decide whether more pages exist.
	 */
	int songsterTotalCount;

	ArrayList<Music> musicList = new ArrayList<Music>();
	String musicLoadMode = "get";
	int musicPage = 1;
	int musicTotalCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.music_search_fragment, container, false);
		searchInput = (EditText) view.findViewById(R.id.search_src_text);
		searchInput.setOnClickListener(new MusicSearchClickListener(this));
		searchInput.setOnEditorActionListener(new MusicSearchEditorActionListener(this));
		emptyView = view.findViewById(R.id.tv_search_empty);
		tabGroup = (RadioGroup) view.findViewById(R.id.tabMode);
		tabGroup.setOnCheckedChangeListener(this);

		songAdapter = new MusicListAdapter(musicList, getClass().getName(), handler, LocalDataStore.getInstance());
		songListView = (RefreshAndGetMoreListView) view.findViewById(R.id.song_listView);
		singerAdapter = new SongsterListAdapter(songsterList);
		singerListView = (RefreshAndGetMoreListView) view.findViewById(R.id.singer_listView);
		// Both lists share this fragment as their click, refresh and load-more listener, so each
		// callback tells them apart by the checked tab or by the parent view.
		RefreshAndGetMoreListView[] lists = { songListView, singerListView };
		songListView.setAdapter(songAdapter);
		singerListView.setAdapter(singerAdapter);
		for (RefreshAndGetMoreListView list : lists) {
			list.setOnItemClickListener(this);
			list.setOnRefreshListener(this);
			list.setOnGetMoreListener(this);
		}

		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.fh_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new MusicSearchCancelListener(this));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
		// Uses the same tag as load(), so only this fragment's search requests are cancelled.
		FMApplication.getInstance().cancelRequests(MusicSearchFragment.class.getSimpleName());
		dismissLoadingDialog();
	}

	private boolean isSongTab() {
		return tabGroup.getCheckedRadioButtonId() == R.id.radio_song;
	}

	/** 用搜索框的文字从第一页搜当前页签 */
	void search() {
		keyword = searchInput.getText().toString().trim();
		// Blank or whitespace-only input does nothing and keeps the previous results.
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		emptyView.setVisibility(View.GONE);
		// Only the checked tab is reset; the other tab keeps its list, page and mode.
		if (isSongTab()) {
			musicLoadMode = "get";
			musicPage = 1;
			musicList.clear();
		} else {
			songsterLoadMode = "get";
			songsterPage = 1;
			songsterList.clear();
		}
		load();
	}

	private void load() {
		String tag = MusicSearchFragment.class.getSimpleName();
		if (isSongTab()) {
			// The blocking dialog appears only for a new search; refresh and load-more rely on the
			// list's own indicators.
			if (musicLoadMode.equals("get")) {
				loadingDialog.show();
			}
			currentRequest = ApiRequests.requestSongSearch(keyword, musicPage, new MusicSearchSongResponseListener(this),
					new MusicSearchSongErrorListener(this), tag);
		} else {
			if (songsterLoadMode.equals("get")) {
				loadingDialog.show();
			}
			currentRequest = ApiRequests.requestSingerSearch(keyword, songsterPage, new MusicSearchSingerResponseListener(this),
					new MusicSearchSingerErrorListener(this), tag);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean songs = checkedId == R.id.radio_song;
		songListView.setVisibility(songs ? View.VISIBLE : View.GONE);
		singerListView.setVisibility(songs ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// Switching tabs starts a search only when the box has text and the newly shown tab has no
		// results, so results already loaded for a tab are kept.
		if (!TextUtils.isEmpty(searchInput.getText().toString().trim())
				&& (songs ? musicList.isEmpty() : songsterList.isEmpty())) {
			search();
		}
	}

	@Override
	public void onRefresh() {
		if (isSongTab()) {
			musicLoadMode = "refresh";
			// Refresh restarts at page 1 but, unlike search(), does not clear the list here.
			musicPage = 1;
		} else {
			songsterLoadMode = "refresh";
			songsterPage = 1;
		}
		load();
	}

	@Override
	public void onLoadMore() {
		if (isSongTab()) {
			musicLoadMode = "getMore";
			// Example: after page 2 has loaded, the next load-more asks for page 3.
			musicPage++;
		} else {
			songsterLoadMode = "getMore";
			songsterPage++;
		}
		load();
	}

	void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 结果变化后更新列表、加载状态，没有结果时显示空页 */
	void refreshViews() {
		// Nothing is updated once isPageClosed() reports the page gone.
		if (isPageClosed()) {
			return;
		}
		songAdapter.notifyDataSetChanged();
		singerAdapter.notifyDataSetChanged();
		boolean songs = isSongTab();
		RefreshAndGetMoreListView list = songs ? songListView : singerListView;
		String mode = songs ? musicLoadMode : songsterLoadMode;
		int count = songs ? musicList.size() : songsterList.size();
		int total = songs ? musicTotalCount : songsterTotalCount;
		// Example: 20 of 45 songs loaded leaves load-more on; 45 of 45, or no results at all,
		// turns it off.
		list.setNoMore(count == 0 || count >= total);
		if (mode.equals("get")) {
			list.finishLoading();
		} else if (mode.equals("refresh")) {
			list.finishRefresh();
		} else {
			list.getMoreFinish();
		}
		if (count == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	void downloadMusic(List<Music> musics, int position, String source) {
		// The position indexes musics directly, with no header offset, and the song adapter is
		// then notified so its rows redraw.
		MusicListAdapter.downloadMusic(getActivity(), musics.get(position));
		songAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == songListView) {
			// Position 0 is not a data row, so a tap at position 3 plays musicList index 2;
			// positions past the list size are ignored.
			if (position > 0 && position <= musicList.size()) {
				((PlayerBaseActivity) getActivity()).playMusicList(musicList, position - 1, "search", "搜索", "音乐");
			}
		} else if (position > 0 && position <= songsterList.size()) {
			Intent intent = new Intent(getActivity(), MusicSongsterDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("singerid", songsterList.get(position - 1).getSingerid());
			intent.putExtra("category", "搜索");
			intent.putExtra("subcategory", "音乐");
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for SearchFragment's voice request code that carries data is handled;
		// the first recognition result fills the box and runs a search.
		if (requestCode == SearchFragment.VOICE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() > 0) {
				searchInput.setText(results.get(0));
				search();
			}
		}
	}
}
