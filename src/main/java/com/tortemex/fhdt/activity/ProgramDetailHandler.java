/*
 * Runs the detail screen's menu and row actions on the handler's looper thread, chosen by
 * msg.what. Playback, download and favorite cases take the target AudioItem from the message's
 * data bundle under key ai and store both the bundle and the item on the activity before acting;
 * the other cases work on the activity's program, sort and paging fields. Senders of those cases
 * must therefore attach the item with setData.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

class ProgramDetailHandler extends Handler {

    final ProgramDetailActivity activity;

    ProgramDetailHandler(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.refreshHeader();
            activity.bindProgram(activity.program);
            break;
        case 1:
            activity.showDialog(1);
            break;
        case 2:
            activity.toggleFavorite();
            break;
        // Case 6 starts playback without a program object; case 7 needs one and also passes source
        // and objectId.
        case 6:
            activity.extras = msg.getData();
            activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");
            if (activity.currentAudio != null) {
                activity.startPlayback(activity.channelId, activity.currentAudio, activity.category,
                        activity.subcategory, false);
                // Only the local item's listen count is raised.
                activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
            }
            break;
        case 7:
            activity.prepareToPlay();
            activity.extras = msg.getData();
            activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");
            if (activity.currentAudio != null && activity.program != null) {
                activity.playAudio(activity.program, activity.currentAudio, activity.channelId,
                        activity.category, activity.subcategory, false, activity.source, activity.objectId);
                activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
            }
            break;
        // Case 9 queues one download after checks in this order: network available, item not
        // already stored as downloaded, download path has any free space, free space covers the
        // file; each failed check shows its own toast.
        case 9:
            activity.prepareDownload();
            activity.extras = msg.getData();
            activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");
            if (DownloadPathUtil.isNetworkOK()) {
                if (!LocalDataStore.getInstance().hasAudioOperation(activity.currentAudio.getAudioId(), "downloaded")) {
                    // 音频未被下载
                    if (DownloadPathUtil.getAvailableBytes() == 0L) {
                        // 下载路径不可用
                        activity.showToast(activity.getString(R.string.download_no_sdcard_space));
                    } else {
                        // 判断手机存储空间
                        // 音频的大小为KB
                        if (DownloadPathUtil.getAvailableBytes() < activity.currentAudio.getTotalFileSize() * 1024) {
                            // 手机存储空间不足
                            activity.showToast(activity.getString(R.string.download_no_sdcard_space));
                        } else {
                            // Reached when free bytes cover the size, which the item gives in KB:
                            // a 2048 KB file needs at least 2048 × 1024 = 2,097,152 free bytes.
                            // The item is stored as waiting with type downloaded before the
                            // service starts, so a second request finds it through
                            // hasAudioOperation and is refused.
                            activity.currentAudio.setDownLoadStatus(DownloadActions.STATUS_WAITING);
                            activity.currentAudio.setOperationType("downloaded");
                            LocalDataStore.getInstance().insertAudioItem(activity.currentAudio);
                            Intent intent = new Intent(activity, DownloadService.class);
                            intent.putExtra("download_audio", activity.currentAudio);
                            intent.setAction(DownloadActions.ACTION_DOWNLOAD);
                            activity.startService(intent);

                            activity.showToast(activity.getString(R.string.download_audio_start));

                            // 下载量加一
                            activity.currentAudio.setDownloadnum(activity.currentAudio.getDownloadnum() + 1);
                            // The download count is raised locally so the row redraws with it.
                            activity.programAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // 音频已经被下载
                    activity.showToast(activity.getString(R.string.audio_already_been_downloaded));
                }
            } else {
                // 无可用网络连接
                activity.showToast(activity.getString(R.string.network_disable));
            }
            break;
        case 10:
            // Case 10 flips the favorite state of one audio item and redraws the rows.
            activity.closeMenuBeforeFavorite();
            activity.extras = msg.getData();
            activity.currentAudio = (AudioItem) activity.extras.getSerializable("ai");
            if (activity.currentAudio != null) {
                FavoriteUtils.toggleFavorite(activity.currentAudio);
                activity.programAdapter.notifyDataSetChanged();
            }
            break;
        case 11:
            // Case 11 swaps the loading view for the empty view.
            activity.hideLoading();
            activity.showEmpty();
            break;
        case 12:
            // Case 12 hands the whole program to PrepareDownloadActivity as a serializable extra
            // under program.
            activity.closeMenuBeforeBatchDownload();
            Intent intent = new Intent();
            intent.setClass(activity, PrepareDownloadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            bundle.putSerializable("program", activity.program);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            break;
        case 13:
            // 切换排序
            if (activity.sortType.equals("1")) {
                activity.sortType = "2";
            } else {
                activity.sortType = "1";
            }
            // After flipping sortType between 1 and 2 (any other value becomes 2), the list
            // reloads from page 1 with action get.
            activity.page = 1;
            activity.loadAction = "get";
            activity.loadPrograms(activity.sortType, "2");
            activity.refreshList();
            break;
        case 14:
            activity.dismissMenu();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = new ShareDialogFragment();
            ft.add(prev, "programshare");
            // commitAllowingStateLoss lets the share dialog be added even after the activity saved
            // its state, where commit would throw.
            ft.commitAllowingStateLoss();
            break;
        default:
            break;
        }
    }

}
