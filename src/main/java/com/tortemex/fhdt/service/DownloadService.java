/*
 * A started service that turns download intents into calls on the shared DownloadManager. onCreate
 * starts a HandlerThread and wraps it in a Handler driven by DownloadMessageHandler, so queue
 * processing runs off the main thread. Every add or remove is followed by an empty message 0 that
 * triggers processQueue there. Each start command ends with a "downloading_num" broadcast and
 * returns START_NOT_STICKY.
 */
package com.tortemex.fhdt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadManager;
import com.tortemex.fhdt.util.download.DownloadPathUtil;

import java.util.List;

public class DownloadService extends Service {

    /**
     * Package-private so DownloadMessageHandler can call it from the update thread. It is set to
     * null in onDestroy after all tasks are stopped.
     */
    DownloadManager downloader;
    private HandlerThread updateThread;
    private Handler updateHandler;
    /**
     * Built during field initialisation with this service; the handler only keeps the reference
     * until messages arrive.
     */
    private Handler.Callback callback = new DownloadMessageHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateThread = new HandlerThread("UpdateThread");
        updateThread.start();
        // Binding the Handler to the HandlerThread's looper makes every message, and so each
        // processQueue call, run on UpdateThread rather than the main thread.
        updateHandler = new Handler(updateThread.getLooper(), callback);

        downloader = DownloadManager.getInstance();
        // The handler is set before any start command can add tasks, since onCreate runs before
        // onStartCommand.
        downloader.setHandler(updateHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception, such as a failed cast of an extra, is printed by the catch, and the
        // finally block still sends the broadcast.
        try {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(DownloadActions.ACTION_ADD)) {
                    // Only adding checks storage. When storage is unavailable, a toast is shown
                    // and neither extra is read.
                    if (!DownloadPathUtil.isStorageAvailable()) {
                        ToastUtil.showToast(getApplicationContext(), R.string.no_sdcard);
                    } else {
                        // 批量添加任务
                        if (intent.hasExtra("download_list")) {
                            @SuppressWarnings("unchecked")
                            List<AudioItem> audios = (List<AudioItem>) intent.getExtras().getSerializable(
                                    "download_list");
                            // Missing or empty lists are skipped and send no queue message.
                            if (audios != null && audios.size() > 0) {
                                downloader.addTasks(audios);
                                updateHandler.sendEmptyMessage(0);
                            }
                        }
                        // 单个任务添加
                        if (intent.hasExtra("download_audio")) {
                            AudioItem audio = (AudioItem) intent.getExtras().getSerializable(
                                    "download_audio");
                            if (audio != null) {
                                downloader.addTask(audio);
                                updateHandler.sendEmptyMessage(0);
                            }

                        }

                    }

                } else if (action.equals(DownloadActions.ACTION_PAUSE)) {
                    // Pause removes the task the same way delete does; only delete also accepts a
                    // list.
                    if (intent.hasExtra("download_audio")) {
                        AudioItem audio = (AudioItem) intent.getExtras().getSerializable("download_audio");
                        if (audio != null) {
                            downloader.removeTask(audio);
                            updateHandler.sendEmptyMessage(0);
                        }
                    }
                } else if (action.equals(DownloadActions.ACTION_DELETE)) {
                    if (intent.hasExtra("download_audio")) {
                        AudioItem audio = (AudioItem) intent.getExtras().getSerializable("download_audio");
                        if (audio != null) {
                            downloader.removeTask(audio);
                            updateHandler.sendEmptyMessage(0);
                        }
                    }
                    if (intent.hasExtra("download_list")) {
                        @SuppressWarnings("unchecked")
                        List<AudioItem> audios = (List<AudioItem>) intent.getExtras().getSerializable(
                                "download_list");
                        if (audios != null && audios.size() > 0) {
                            downloader.removeTasks(audios);
                            updateHandler.sendEmptyMessage(0);
                        }
                    }
                } else if (action.equals(DownloadActions.ACTION_RESUME)) {
                    if (intent.hasExtra("download_audio")) {
                        AudioItem audio = (AudioItem) intent.getExtras().getSerializable("download_audio");
                        if (audio != null) {
                            downloader.addTask(audio);
                            updateHandler.sendEmptyMessage(0);
                        }
                    }
                } else if (action.equals(DownloadActions.ACTION_STOP)) {
                    // stopAll is not followed by a queue message, so nothing is restarted here.
                    downloader.stopAll();

                } else if (action.equals(DownloadActions.ACTION_RESUME_ALL)) {
                    if (intent.hasExtra("download_list")) {
                        @SuppressWarnings("unchecked")
                        List<AudioItem> audios = (List<AudioItem>) intent.getExtras().getSerializable(
                                "download_list");
                        if (audios != null && audios.size() > 0) {
                            downloader.addTasks(audios);
                            updateHandler.sendEmptyMessage(0);
                        }
                    }
                }else if(action.endsWith(DownloadActions.ACTION_PAUSE_ALL)){
                    if (intent.hasExtra("download_list")) {
                        @SuppressWarnings("unchecked")
                        List<AudioItem> audios = (List<AudioItem>) intent.getExtras().getSerializable(
                                "download_list");
                        if (audios != null && audios.size() > 0) {
                            downloader.removeTasks(audios);
                            updateHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sent after every command, including failed ones, as a plain broadcast with no
            // extras.
            Intent intent2 = new Intent();
            intent2.setAction("downloading_num");
            sendBroadcast(intent2);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper discards messages still queued, and then the manager stops its
        // tasks. As a singleton, the manager survives the service.
        updateThread.quit();
        if (downloader != null) {
            downloader.stopAll();
            downloader = null;
        }
    }

}
