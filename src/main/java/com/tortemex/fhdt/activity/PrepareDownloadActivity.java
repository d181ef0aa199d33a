/*
 * Batch download screen. onCreate sets up the list and buttons, then loads either every audio of a
 * program or a theme list; PrepareDownloadResponseListener appends to audioItems and calls
 * updateSelection. Selection lives in each AudioItem's selected flag and is recounted on every
 * update. downloadSelected checks storage and free space, marks the chosen items as waiting
 * downloads, stores them locally, hands them to DownloadService and closes the screen.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.AudioListAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量下载：列出节目（extra "program"）或专题（extra "subjectid"）的音频，勾选后一起交给下载服务
 * （DownloadActions.ACTION_ADD，extra "download_list"）。已下载的音频不能再选。
 */
public class PrepareDownloadActivity extends BaseActivity {
	/**
	 * Tag put on this screen's requests so onDestroy can cancel them together.
	 */
	static final String TAG = "PrepareDownloadActivity";

	/**
	 * The adapter shows this same list, so it is only appended to, never replaced.
	 */
	final List<AudioItem> audioItems = new ArrayList<AudioItem>();
	BaseAdapter adapter;
	ProgressDialog loadingDialog;

	private Button downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepare_download);
		ActivityTitleHelper.setTitle(this, getString(R.string.prepare_download));

		adapter = new AudioListAdapter(audioItems, LocalDataStore.getInstance(), null, true, 0, true);
		ListView listView = (ListView) findViewById(R.id.prepare_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PrepareItemClickListener(this));
		findViewById(R.id.prepare_select_all).setOnClickListener(new PrepareSelectAllClickListener(this));
		downloadButton = (Button) findViewById(R.id.prepare_download);
		downloadButton.setOnClickListener(new PrepareDownloadClickListener(this));
		// Runs before loading so the button starts disabled with a count of 0; adapter and
		// downloadButton must be set before this call.
		updateSelection();

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.program_loading));
		loadingDialog.show();
		Program program = (Program) getIntent().getSerializableExtra("program");
		if (program != null) {
			// Asks for page 1, order 1, and 0 so only audios come back (see loadPrograms in
			// ProgramDetailActivity). The page size is at least the program total, so one page
			// holds every audio: a total of 45 asks for 45, and a total of 5 asks for 20.
			ApiRequests.requestProgramOrder(program.getProgramId(), 1, 1, 0, new PrepareDownloadResponseListener(this),
					new PrepareDownloadErrorListener(this), TAG, Math.max(program.getTotalNum(), ProgramDetailActivity.PAGE_SIZE));
		} else {
			// Without a program the theme list is loaded; a missing subjectid becomes "0".
			ApiRequests.requestThemeList(String.valueOf(getIntent().getIntExtra("subjectid", 0)), 1,
					new PrepareDownloadResponseListener(this), new PrepareDownloadErrorListener(this), TAG);
		}
	}

	@Override
	protected void onDestroy() {
		FMApplication.getInstance().cancelRequests(TAG);
		super.onDestroy();
	}

	/**
	 * True when the local store has a "downloaded" operation for this audio id.
	 */
	boolean isDownloaded(AudioItem audio) {
		return LocalDataStore.getInstance().hasAudioOperation(audio.getAudioId(), "downloaded");
	}

	/** 选择有变化：刷新列表与“下载”按钮上的个数 */
	void updateSelection() {
		adapter.notifyDataSetChanged();
		int count = selectedAudios().size();
		downloadButton.setText(getString(R.string.prepare_download_count, count));
		downloadButton.setEnabled(count > 0);
	}

	/**
	 * Builds a new list on each call from the selected flags, in list order; it is empty when
	 * nothing is selected.
	 */
	ArrayList<AudioItem> selectedAudios() {
		ArrayList<AudioItem> selected = new ArrayList<AudioItem>();
		for (AudioItem audio : audioItems) {
			if (audio.isSelected()) {
				selected.add(audio);
			}
		}
		return selected;
	}

	/** 已选且未下载的音频一起加入下载 */
	void downloadSelected() {
		ArrayList<AudioItem> selected = selectedAudios();
		// Storage is checked before space, so a missing storage shows storage_unavailable rather
		// than the space message.
		if (!DownloadPathUtil.isStorageAvailable()) {
			showToast(getString(R.string.storage_unavailable));
			return;
		}
		long size = 0;
		for (AudioItem audio : selected) {
			// Sizes are multiplied by 1024 to compare with getAvailableBytes: 3000 and 500 give
			// 3,584,000. The long multiply keeps large totals from overflowing int.
			size += audio.getTotalFileSize() * 1024L;
		}
		if (DownloadPathUtil.getAvailableBytes() < size) {
			showToast(getString(R.string.space_not_enough));
			return;
		}
		// After insertAudioItems these rows carry the "downloaded" operation, so isDownloaded
		// reports true for them.
		for (AudioItem audio : selected) {
			audio.setSelected(false);
			audio.setDownLoadStatus(DownloadActions.STATUS_WAITING);
			audio.setOperationType("downloaded");
		}
		LocalDataStore.getInstance().insertAudioItems(selected);
		Intent intent = new Intent(this, DownloadService.class);
		intent.setAction(DownloadActions.ACTION_ADD);
		intent.putExtra("download_list", selected);
		startService(intent);
		showToast(getString(R.string.download_audio_start));
		// The screen closes once the list is handed to the service.
		finish();
	}
}
