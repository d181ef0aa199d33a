/*
 * Builds the personal home list from one ProgramListState. It holds the login label and icon,
 * subscriptions, downloads, listening history, favorites, uploads and purchases, plus the row
 * order and badges. onCreateView fills it from PreferenceHelper, LocalDataStore and two server
 * requests, and it registers a receiver for each of seven broadcast actions. onDestroyView
 * unregisters those receivers, removes the ProgramListManager listener and cancels the requests
 * tagged TAG. The update methods only change menuData; the adapter redraws when refreshList() or
 * notifyDataChanged() runs.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.ProgramListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramListState;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人主页：登录、订阅、下载、收听历史、喜欢、上传、购买各栏，各栏可以置顶。
 */
public class PersonalFMFragment extends BaseFragment {
	static final String TAG = "PersonalFMFragment";

	/** 各栏的内容、角标与顺序 */
	ProgramListState menuData = new ProgramListState();
	ProgramListAdapter adapter;
	private PersonalFMDataCallback dataCallback;
	/**
	 * Every receiver added by register() is held here so that onDestroyView can unregister each
	 * one.
	 */
	private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personalfm, container, false);
		ListView listView = (ListView) view.findViewById(R.id.fragment_personalfm_list);
		adapter = new ProgramListAdapter(new PersonalFMHandler(this), getActivity(), new ImageLoader(getActivity()));
		listView.setAdapter(adapter);

		dataCallback = new PersonalFMDataCallback(this);
		ProgramListManager.getInstance().addProgramListener(dataCallback);
		register(new PersonalFmSubscriptionsReceiver(this), "index_changed");
		register(new PersonalFmDownloadReceiver(this), "downloaded_num");
		register(new PersonalFmDownloadReadReceiver(this), "update_download_read");
		register(new PersonalFmPlayReceiver(this), "player_audio_changed");
		register(new PersonalFmHistoryReceiver(this), "invalidateListenHistory");
		register(new PersonalFmFavoriteReceiver(this), "invalidateFav");
		register(new PersonalFmLoginReceiver(this), "update_login");

		// Login state comes first because refreshList() sorts rows by showUploads and
		// showPurchases, which updateLoginState() sets.
		updateLoginState();
		updateSubscriptions();
		updateDownloads();
		refreshData();
		refreshList();
		loadSubscriptions();
		loadUploads();
		return view;
	}

	@Override
	public void onDestroyView() {
		for (BroadcastReceiver receiver : receivers) {
			getActivity().unregisterReceiver(receiver);
		}
		receivers.clear();
		ProgramListManager.getInstance().removeProgramListener(dataCallback);
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroyView();
	}

	private void register(BroadcastReceiver receiver, String action) {
		getActivity().registerReceiver(receiver, new IntentFilter(action));
		receivers.add(receiver);
	}

	private boolean isLoggedIn() {
		// Login is judged only by a non-empty "sid" preference, which OauthLoginCallback writes on
		// sign-in.
		return !TextUtils.isEmpty(PreferenceHelper.getInstance().getString("sid"));
	}

	/**
	 * 按顺序显示各栏；不显示的栏（未登录时的上传、购买）排在最后
	 */
	void refreshList() {
		// Shown rows keep their relative order and go first, and hidden rows keep theirs and go
		// last; example: [0, 5, 1, 6, 2] with uploads hidden and purchases shown becomes [0, 1, 6,
		// 2, 5].
		int[] order = new int[menuData.rowOrder.length];
		int n = 0;
		for (int type : menuData.rowOrder) {
			if (isShown(type)) {
				order[n++] = type;
			}
		}
		for (int type : menuData.rowOrder) {
			if (!isShown(type)) {
				order[n++] = type;
			}
		}
		menuData.rowOrder = order;
		adapter.setData(menuData);
		adapter.notifyDataSetChanged();
	}

	private boolean isShown(int type) {
		// Type 5 follows showUploads, type 6 follows showPurchases, and every other type is always
		// shown.
		return type == 5 ? menuData.showUploads : type == 6 ? menuData.showPurchases : true;
	}

	void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 订阅、下载的新内容角标随 hasNewSubscribed、hasNewDownloads 显示
	 */
	void refreshBadge() {
		notifyDataChanged();
	}

	/**
	 * 把一栏移到登录栏下面
	 */
	void moveToTop(int type) {
		int[] order = menuData.rowOrder;
		// The loop runs from the end down to index 2 and swaps the type one place up each time it
		// meets it, so the type bubbles to index 1 and index 0 never moves; example: [0, 2, 3, 4]
		// with type 4 becomes [0, 2, 4, 3], then [0, 4, 2, 3]. Nothing is redrawn here.
		for (int i = order.length - 1; i > 1; i--) {
			if (order[i] == type) {
				order[i] = order[i - 1];
				order[i - 1] = type;
			}
		}
	}

	/**
	 * 登录状态：登录栏的昵称与头像，上传、购买栏只对登录的用户显示
	 */
	void updateLoginState() {
		boolean loggedIn = isLoggedIn();
		menuData.label = loggedIn ? PreferenceHelper.getInstance().getString("username") : getString(R.string.personal_login);
		// The icon is cleared first, so a logged-out user or unparsable user info leaves an empty
		// icon URL.
		menuData.iconUrl = "";
		String userInfo = ResponseParser.getInstance().getUserInfo();
		if (loggedIn && !TextUtils.isEmpty(userInfo)) {
			try {
				// optString returns an empty string when "icon" is missing.
				menuData.iconUrl = new JSONObject(userInfo).optString("icon");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		menuData.showUploads = loggedIn;
		menuData.showPurchases = loggedIn;
	}

	/**
	 * 从服务器取订阅的节目（登录后）
	 */
	void loadSubscriptions() {
		if (isLoggedIn()) {
			// subscribedStatus is 1 when the request is sent and 2 when logged out; loadUploads
			// sets newestStatus to 1 in the same way.
			menuData.subscribedStatus = 1;
			ApiRequests.requestPagedList(0, 1, new PersonalFmSubscriptionsListener(this), new PersonalFmSubscriptionsErrorListener(this), TAG);
		} else {
			menuData.subscribedStatus = 2;
		}
	}

	/**
	 * 从服务器取上传的节目（登录后）
	 */
	private void loadUploads() {
		if (isLoggedIn()) {
			menuData.newestStatus = 1;
			ApiRequests.requestTypeItems(1, 1, new PersonalFmUploadsListener(this), new PersonalFmUploadsErrorListener(this), TAG);
		} else {
			// Logging out empties the uploads here, while purchases are only hidden through
			// updateLoginState().
			menuData.uploadedPrograms.clear();
			menuData.uploadedCount = 0;
		}
	}

	/**
	 * 本地保存的订阅节目，有未收听的新节目时显示角标
	 */
	void updateSubscriptions() {
		menuData.programs.clear();
		menuData.programs.addAll(LocalDataStore.getInstance().getPrograms());
		menuData.hasNewSubscribed = LocalDataStore.getInstance().getUnreadProgramCount() > 0;
	}

	/**
	 * 服务器的订阅节目已存入本地（PersonalFMDataCallback），更新角标
	 */
	void showRemindPrograms() {
		menuData.hasNewSubscribed = LocalDataStore.getInstance().getUnreadProgramCount() > 0;
		notifyDataChanged();
	}

	/**
	 * 下载的节目，有新下载时显示角标
	 */
	void updateDownloads() {
		List<Program> programs = LocalDataStore.getInstance().getDownloadedPrograms();
		menuData.downloadedPrograms.clear();
		menuData.downloadedPrograms.addAll(programs);
		menuData.downloadedCount = programs.size();
		menuData.hasNewDownloads = LocalDataStore.getInstance().getMaxPersonalRead() > 0;
	}

	/**
	 * 收听历史（正在播放的节目在其中）
	 */
	void updateListenHistory() {
		menuData.audios.clear();
		menuData.audios.addAll(LocalDataStore.getInstance().getListenHistory());
	}

	/**
	 * 喜欢的节目
	 */
	void updateFavorites() {
		menuData.playableItems.clear();
		menuData.playableItems.addAll(LocalDataStore.getInstance().getFavorites());
	}

	/**
	 * 收听历史与喜欢
	 */
	void refreshData() {
		updateListenHistory();
		updateFavorites();
	}

	/**
	 * 登录或退出后：登录栏，重新取订阅与上传
	 */
	void onLoginChanged() {
		// updateLoginState() sets the flags that refreshList() sorts by, and both loads set their
		// statuses before refreshList() hands menuData to the adapter.
		updateLoginState();
		loadSubscriptions();
		loadUploads();
		refreshList();
	}
}
