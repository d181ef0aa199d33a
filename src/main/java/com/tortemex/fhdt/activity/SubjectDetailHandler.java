/*
 * Dispatches the subject detail screen's list actions by message code: 7 plays an audio, 10
 * toggles its favorite state, 9 queues it for download, 12 opens the download preparation screen
 * for the subject, and 14 shows the share dialog. Messages 7, 9 and 10 read the audio from the
 * "ai" entry of the message data. They store it as the activity's current audio, so later activity
 * code sees the last item acted on.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

class SubjectDetailHandler extends Handler {
	final SubjectDetailActivity activity;
	SubjectDetailHandler(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 7:
				activity.bundle = msg.getData();
				activity.currentAudio = (AudioItem) activity.bundle.getSerializable("ai");
				if (activity.currentAudio != null) {
					activity.playAudio(activity.audioItems, activity.currentAudio, "source_subject", activity.subject.getId(), true, "专题", activity.subject.getTitle());
					// Raises the in-memory listen count by one after playback starts.
					activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
				}
				break;
			case 10:
				activity.bundle = msg.getData();
				activity.currentAudio = (AudioItem) activity.bundle.getSerializable("ai");
				if (activity.currentAudio != null) {
					FavoriteUtils.toggleFavorite(activity.currentAudio);
					activity.audioAdapter.notifyDataSetChanged();
				}
				break;
			case 12:
				Intent intent = new Intent();
				intent.setClass(activity, PrepareDownloadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.putExtra("subjectid", activity.subject.getId());
				activity.startActivity(intent);
				break;
			case 9:
				activity.bundle = msg.getData();
				activity.currentAudio = (AudioItem) activity.bundle.getSerializable("ai");

				// The checks run in order: storage present, not already downloaded, any free
				// space, then enough space. Each failure shows a message and stops the download.
				if(!DownloadPathUtil.isStorageAvailable()){
					activity.showMessage(activity.getString(R.string.storage_unavailable));
					break;
				}

				// 检查音频是否已经下载完成
				if (LocalDataStore.getInstance().hasAudioOperation(
						activity.currentAudio.getAudioId(),
						"downloaded")) {
					activity.showMessage(activity.getString(R.string.audio_existed));
					break;
				} else if (DownloadPathUtil.getAvailableBytes() == 0){//用户选择无可用空间路径进行下载
					activity.showMessage(activity.getString(R.string.space_not_enough));
					break;
				}
				else if (DownloadPathUtil.getAvailableBytes() < (activity.currentAudio.getTotalFileSize() * 1024)) {
					// The file size is multiplied by 1024 before it is compared with free bytes.
					// For example, a size of 2048 needs at least 2,097,152 free bytes.
					activity.showMessage(activity.getString(R.string.space_not_enough));
					break;
				}

				// The item is marked as waiting and recorded with the "downloaded" operation type
				// before the service is asked to download it.
				activity.currentAudio.setDownLoadStatus(DownloadActions.STATUS_WAITING);
				activity.currentAudio.setOperationType("downloaded");
				// 插入数据库:下载
				LocalDataStore.getInstance().insertAudioItem(activity.currentAudio);
				// 开启下载服务
				Intent downloadIntent = new Intent(activity, DownloadService.class);
				downloadIntent.putExtra("download_audio", activity.currentAudio);
				downloadIntent.setAction(DownloadActions.ACTION_DOWNLOAD);
				activity.startService(downloadIntent);
				activity.showMessage(activity.getString(R.string.begin_downloaded));
				activity.currentAudio.setDownloadnum(activity.currentAudio.getDownloadnum()+1);
				activity.audioAdapter.notifyDataSetChanged();
				break;
			case 14:
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				transaction.add(new ShareDialogFragment(), "programshare");
				// Lets the dialog be added even after the activity has saved its state. The price
				// is that the dialog can be lost if that state is restored.
				transaction.commitAllowingStateLoss();
				break;
			}
	}
}
