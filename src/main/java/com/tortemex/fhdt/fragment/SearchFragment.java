package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.PlayerBaseActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ResponseParser;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 节目、有声书搜索：普通模式搜节目（newkeywordsearch，按分类），搜索模式搜单条音频（keysearch）
 */
public class SearchFragment extends BaseFragment {
	/** 语音识别的请求码，结果以同值的消息交给 handleSearchMessage */
	public static final int VOICE_REQUEST = 300;

	/** 搜索的分类：1 节目，3 有声书 */
	private int searchType;
	EditText searchEditText;
	String keyword = "";
	/** 当前模式, 刚刚进入、刷新、加载更多 */
	String loadMode = "get";
	int pageIndex = 1;
	int totalCount;
	/** false 搜节目，true 搜音频 */
	boolean searchMode;
	RefreshAndGetMoreListView normalList;
	RefreshAndGetMoreListView searchModeList;
	private View emptyView;
	private ProgressDialog loadingDialog;
	FormStringRequest searchRequest;

	Bundle messageData;
	int selectedPosition;
	boolean selectedFlag;
	AudioItem selectedAudio;
	List<AudioItem> audioItems = new ArrayList<AudioItem>();
	List<Program> programs = new ArrayList<Program>();
	SearchAudioAdapter adapter;
	private SearchProgramAdapter programAdapter;
	final Handler handler = new SearchHandler(this);

	/**
	 * The fragment defaults to searchType 1 (programs) when the argument is missing.
	 */
	public static SearchFragment newInstance(int searchType) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putInt("searchtype", searchType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		searchType = getArguments() == null ? 1 : getArguments().getInt("searchtype", 1);
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		searchEditText = (EditText) view.findViewById(R.id.search_src_text);
		searchEditText.setOnClickListener(new SearchClickListener(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		view.findViewById(R.id.search_mode_program).setOnClickListener(new SearchModeOffClickListener(this));
		view.findViewById(R.id.search_mode_audio).setOnClickListener(new SearchModeOnClickListener(this));
		emptyView = view.findViewById(R.id.tv_search_empty);

		programAdapter = new SearchProgramAdapter(this);
		normalList = (RefreshAndGetMoreListView) view.findViewById(R.id.search_ragmlv_program);
		normalList.setAdapter(programAdapter);
		if (searchType == 3) {
			normalList.setOnItemClickListener(new SearchVoiceStoryClickListener(this));
		} else {
			normalList.setOnItemClickListener(new SearchProgramClickListener(this));
		}
		normalList.setOnRefreshListener(new SearchProgramRefreshListener(this));
		normalList.setOnGetMoreListener(new SearchProgramLoadMoreListener(this));

		adapter = new SearchAudioAdapter(this);
		searchModeList = (RefreshAndGetMoreListView) view.findViewById(R.id.search_ragmlv_audio);
		searchModeList.setAdapter(adapter);
		searchModeList.setOnItemClickListener(new SearchAudioClickListener(this));
		searchModeList.setOnRefreshListener(new SearchAudioRefreshListener(this));
		searchModeList.setOnGetMoreListener(new SearchAudioLoadMoreListener(this));

		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.fh_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new SearchDialogCancelListener(this));
		return view;
	}

	/**
	 * Removing handler messages stops a queued voice result from touching destroyed views.
	 * Requests are cancelled by the same class-name tag that search() attaches.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
		FMApplication.getInstance().cancelRequests(SearchFragment.class.getSimpleName());
		dismissLoadingDialog();
	}

	/** 从第一页重新搜 */
	void resetPage() {
		pageIndex = 1;
		loadMode = "get";
	}

	/** 清空结果，从第一页重新搜 */
	void clearResults() {
		resetPage();
		programs.clear();
		audioItems.clear();
		programAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}

	/**
	 * An empty keyword sends no request. It only settles the list indicators, so a pull-to-refresh
	 * on an empty box still finishes. The blocking dialog is shown only for a first load; refresh
	 * and load-more use the list's own indicators.
	 */
	void search(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			updateListState();
			return;
		}
		if (loadMode.equals("get")) {
			emptyView.setVisibility(View.GONE);
			loadingDialog.show();
		}
		if (searchMode) {
			searchRequest = ApiRequests.requestSearch(keyword, pageIndex, new SearchAudioResponseListener(this),
					new SearchAudioErrorListener(this), SearchFragment.class.getSimpleName());
		} else {
			searchRequest = ApiRequests.requestKeywordSearch(String.valueOf(searchType), keyword, pageIndex,
					new SearchProgramResponseListener(this), new SearchProgramErrorListener(this), SearchFragment.class.getSimpleName());
		}
	}

	/**
	 * A load-more answer is appended, and any other answer replaces the list. An empty load-more
	 * page steps pageIndex back. For example, page 3 with no items returns to 2, so the next
	 * load-more retries page 3.
	 */
	void onNormalResponse(String response) {
		JSONObject data = readData(response);
		if (data != null) {
			List<Program> list = ResponseParser.getInstance().parseProgramListOptional(data);
			if (!loadMode.equals("getMore")) {
				programs.clear();
			} else if (list.size() == 0) {
				pageIndex--;
			}
			programs.addAll(list);
		}
		updateListState();
	}

	/**
	 * Same paging rules as onNormalResponse, applied to audioItems. A missing "list" array is
	 * handed to the parser as null.
	 */
	void onSearchModeResponse(String response) {
		JSONObject data = readData(response);
		if (data != null) {
			List<AudioItem> list = ResponseParser.getInstance().parseAudioItemArray(data.optJSONArray("list"));
			if (!loadMode.equals("getMore")) {
				audioItems.clear();
			} else if (list.size() == 0) {
				pageIndex--;
			}
			audioItems.addAll(list);
		}
		updateListState();
	}

	/** 答复的 data（含 list 和 totalCount）；失败时提示并退回上一页，返回 null */
	private JSONObject readData(String response) {
		dismissLoadingDialog();
		if (isPageClosed()) {
			return null;
		}
		// A code of 0 is a failure whose data is a message to show. Any other code means success,
		// and totalCount is taken from data, defaulting to 0.
		try {
			JSONObject object = new JSONObject(response);
			if (object.getInt("code") == 0) {
				showToast(object.getString("data"));
			} else {
				JSONObject data = object.getJSONObject("data");
				totalCount = data.optInt("totalCount");
				return data;
			}
		} catch (Exception e) {
			showToast(getString(R.string.remind_no_net));
			e.printStackTrace();
		}
		// Reached on every failure. Only a load-more had advanced the page, so only then is it
		// undone.
		if (loadMode.equals("getMore")) {
			pageIndex--;
		}
		return null;
	}

	void onNormalError() {
		onError();
	}

	void onSearchModeError() {
		onError();
	}

	/**
	 * The dialog is dismissed before the detached check so it never outlives the request.
	 * updateListState still runs to stop the spinning indicators.
	 */
	private void onError() {
		dismissLoadingDialog();
		if (loadMode.equals("getMore")) {
			pageIndex--;
		}
		if (isAdded()) {
			showToast(getString(R.string.remind_no_net));
		}
		updateListState();
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Both adapters are notified, but indicators are updated only on the active list. "No more" is
	 * set when the list is empty or already holds totalCount items; for example, 20 items with a
	 * totalCount of 20 stops load-more. The empty hint appears only for a non-empty keyword with
	 * no results.
	 */
	private void updateListState() {
		if (isPageClosed()) {
			return;
		}
		programAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		RefreshAndGetMoreListView list = searchMode ? searchModeList : normalList;
		int count = searchMode ? audioItems.size() : programs.size();
		list.setNoMore(count == 0 || count >= totalCount);
		if (loadMode.equals("get")) {
			list.finishLoading();
		} else if (loadMode.equals("refresh")) {
			list.finishRefresh();
		} else {
			list.getMoreFinish();
		}
		emptyView.setVisibility(count == 0 && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
	}

	/** 语音识别的结果（obj 为识别出的文字）：填入搜索框并搜索 */
	void handleSearchMessage(Message msg) {
		// resetPage comes before search(), so a voice query starts at page 1 in "get" mode with
		// the loading dialog.
		if (msg.obj instanceof String) {
			searchEditText.setText((String) msg.obj);
			resetPage();
			keyword = (String) msg.obj;
			search(keyword);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first, most likely recognition result is used. It is posted to the handler
		// instead of searching here.
		if (requestCode == VOICE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() > 0) {
				handler.obtainMessage(VOICE_REQUEST, results.get(0)).sendToTarget();
			}
		}
	}

	/**
	 * The hosting activity must be a PlayerBaseActivity, or the cast throws.
	 */
	void playAudio(AudioItem audio, List<AudioItem> playList, String source, int objectid, boolean needLoadPlayList) {
		((PlayerBaseActivity) getActivity()).playAudio(playList, audio, source, objectid, needLoadPlayList);
	}
}
