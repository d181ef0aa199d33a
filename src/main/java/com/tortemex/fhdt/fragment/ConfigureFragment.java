/*
 * A settings screen that wires each setting row to its own click listener, each given this
 * fragment so it can reach the shared fields. When the view is created it shows the size of the
 * app cache directory and prepares the progress dialog and the feedback agent. updateState turns a
 * numeric state into a dialog through the shared DialogManager. When the view goes away, pending
 * requests tagged with this class's simple name are cancelled.
 */
package com.tortemex.fhdt.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.dialog.DialogManager;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FileUtils;
import com.tortemex.fhdt.util.FormStringRequest;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

/**
 * 功能设置：定时关闭、推送设置、清除缓存、下载位置、推荐应用、打分、检测新版本、意见反馈。
 */
public class ConfigureFragment extends BaseFragment {
	/** 检测新版本的请求 */
	FormStringRequest request;
	/**
	 * Shown while a version check runs; its cancel listener receives this fragment.
	 */
	ProgressDialog progressDialog;
	/** 检测新版本的结果 */
	String message;
	/** 缓存目录 */
	String cachePath;
	TextView cacheSizeView;
	FeedbackAgent feedbackAgent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_configure, container, false);
		view.findViewById(R.id.configure_rl_ding_shi_tui_chu).setOnClickListener(new ExitTimerClickListener(this));
		view.findViewById(R.id.configure_rl_push_configure).setOnClickListener(new ConfigureNotificationClickListener(this));
		view.findViewById(R.id.configure_rl_clear_cache).setOnClickListener(new ClearCacheClickListener(this));
		view.findViewById(R.id.configure_rl_storage_configure).setOnClickListener(new ConfigureStorageClickListener(this));
		view.findViewById(R.id.configure_rl_mor_app).setOnClickListener(new ConfigureRecommendClickListener(this));
		view.findViewById(R.id.configure_rl_mark_to_us).setOnClickListener(new RateAppClickListener(this));
		view.findViewById(R.id.configure_rl_check_edition_information).setOnClickListener(new CheckVersionClickListener(this));
		view.findViewById(R.id.configure_rl_suggestion_feedback).setOnClickListener(new FeedbackClickListener(this));

		// The cache size is measured only here, so the shown size stays as it is until
		// cacheSizeView is updated.
		cachePath = getActivity().getCacheDir().getPath();
		cacheSizeView = (TextView) view.findViewById(R.id.configure_tv_clear_cache);
		cacheSizeView.setText(DeviceInfoUtil.formatFileSize(FileUtils.getFileSize(new File(cachePath))));

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.configure_checking));
		progressDialog.setOnCancelListener(new CancelDialogListener(this));
		feedbackAgent = new FeedbackAgent(getActivity());
		return view;
	}

	@Override
	public void onDestroyView() {
		// Requests are cancelled by this class's simple name, so any request started from this
		// screen must use that tag to be cancelled here.
		FMApplication.getInstance().cancelRequests(ConfigureFragment.class.getSimpleName());
		// Dismissed before the view goes, so the dialog does not outlive its window.
		progressDialog.dismiss();
		super.onDestroyView();
	}

	/**
	 * 0 确认清除缓存；2 已是最新版本；3 有新版本，可以下载
	 */
	void updateState(int state) {
		// A result can arrive after the fragment is detached, when no Activity is there to host a
		// dialog, so the state is dropped.
		if (!isAdded()) {
			return;
		}
		DialogManager dialogManager = DialogManager.getInstance();
		// State 1 or any other unlisted value hits default and returns before the shared dialog is
		// shown.
		switch (state) {
		case 0:
			// Clear-cache confirmation: OK runs the clear-cache listener and cancel runs the
			// cache-cancel listener.
			dialogManager.createOneButtonDialog(getActivity(), null, getString(R.string.configure_clear_cache),
					getString(R.string.configure_clear_cache_confirm), getString(R.string.configure_ok),
					getString(R.string.configure_cancel), new ConfigureClearCacheListener(this),
					new ConfigureCacheCancelListener(this), null);
			break;
		case 2:
			// Already up to date: a single OK button with no cancel text, showing the check result
			// in message.
			dialogManager.createOneButtonDialog(getActivity(), null, getString(R.string.configure_check_version), message,
					getString(R.string.configure_ok), null, new ConfigureNoOpListener(this), null, null);
			break;
		case 3:
			// New version found: download or cancel, with message holding the check result.
			dialogManager.createOneButtonDialog(getActivity(), null, getString(R.string.configure_new_version), message,
					getString(R.string.configure_download), getString(R.string.configure_cancel),
					new ConfigureDownloadDialogListener(this), new ConfigureNoOpListener(this), null);
			break;
		default:
			return;
		}
		// Reached only for states 0, 2 and 3, and shows the dialog the matching case just built in
		// the singleton manager.
		dialogManager.getDialog().show();
	}
}
