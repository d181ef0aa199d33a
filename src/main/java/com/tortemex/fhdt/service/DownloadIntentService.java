/*
 * Downloads a start-page image from the intent's "url" extra and records its metadata in
 * preferences, skipping all work when that URL equals the last stored one. Each intent runs on the
 * IntentService worker thread. The whole response is read into memory, the old file is deleted,
 * and the bytes are written to startpage.jpg under the app directory. Only after the file is
 * written are the URL and the other ad and subject extras saved, so a failed download leaves the
 * old URL stored. Any exception is printed and swallowed.
 */
package com.tortemex.fhdt.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.tortemex.fhdt.util.FileUtils;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadIntentService extends IntentService {

    public DownloadIntentService() {
        // The name passed to IntentService is used for its worker thread.
        super("DownloadIntentService");
        Logger.debug("DownloadIntentService", "DownloadIntentService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("DownloadIntentService", "onCreate");
    }

    /**
     * Delegating to super is required, because IntentService queues the intent here for
     * onHandleIntent on its worker thread; this override only adds logging.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("DownloadIntentService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("DownloadIntentService", "onHandleIntent");
        //1下载图片
        String newUrl = intent.getStringExtra("url");
        Logger.debug("DownloadIntentService", "newUrl = " + newUrl);
        String currentUrl = PreferenceHelper.getInstance().getString("last_start_ad_url");
        Logger.debug("DownloadIntentService", "currentUrl = " + currentUrl);
        // An equal URL means startpage.jpg already holds this image, so neither the file nor any
        // stored metadata is touched.
        if(newUrl.equals(currentUrl)) {
            Logger.debug("DownloadIntentService", "url is equal, do nothing");
            return;
        } else {
            Logger.debug("DownloadIntentService", "url is different, update");
            
            //更新图片资源
            
            try {
                String path = FileUtils.ROOT_PATH + FileUtils.APP_DIR + "startpage.jpg";
                Logger.debug("DownloadIntentService", "saveImagePath = "+path);
                URL url = new URL(newUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Connecting and reading each time out after 10000 ms. A timeout throws into the
                // catch below, which leaves the file and preferences unchanged.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // The whole response is buffered in memory before the file is touched, so a failed
                // read keeps the existing image intact.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                File file = new File(path);
                // mkdirs creates the app directory on first use and does nothing when it already
                // exists.
                file.getParentFile().mkdirs();
                // Deleting first matters because RandomAccessFile in rw mode writes from offset 0
                // without truncating. Without the delete, a shorter new image would keep the old
                // file's trailing bytes.
                if(file.exists()) {
                    file.delete();
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(file,"rw");
                randomAccessFile.write(outputStream.toByteArray());
                randomAccessFile.close();
                outputStream.close();
                inputStream.close();
                connection.disconnect();
                
                //更新本地记录
                //url
                PreferenceHelper.getInstance().putString("last_start_ad_url", newUrl);
                //target
                PreferenceHelper.getInstance().putString("last_start_ad_target", intent.getStringExtra("target"));
                //object
                PreferenceHelper.getInstance().putString("last_start_ad_object", intent.getStringExtra("object"));
                //category
                PreferenceHelper.getInstance().putString("last_start_ad_category", intent.getStringExtra("category"));
                //channnel
                PreferenceHelper.getInstance().putString("last_start_ad_channel", intent.getStringExtra("channel"));
                //program
                PreferenceHelper.getInstance().putString("last_start_ad_program", intent.getStringExtra("program"));
                // getStringExtra returns null for any absent extra, and that null is passed to
                // putString as it is.
                PreferenceHelper.getInstance().putString("last_start_ad_adid", intent.getStringExtra("adid"));
                        
                //专辑url
                PreferenceHelper.getInstance().putString("last_start_ad_subjecturl", intent.getStringExtra("subjecturl"));
                //专辑title
                PreferenceHelper.getInstance().putString("last_start_ad_subjecttitle", intent.getStringExtra("subjecttitle"));
                //专辑评论数
                PreferenceHelper.getInstance().putString("last_start_ad_subjectcomment", intent.getStringExtra("subjectcomment"));
                //专辑收听数
                PreferenceHelper.getInstance().putString("last_start_ad_subjectlistenmun", intent.getStringExtra("subjectlistennum"));
                //专辑日期
                PreferenceHelper.getInstance().putString("last_start_ad_subjectdate", intent.getStringExtra("subjectdate"));
                //专辑编号
                PreferenceHelper.getInstance().putString("last_start_ad_subjectnumber", intent.getStringExtra("subjectnumber"));
                
                Logger.i("DownloadIntentService", "url　=　" +newUrl);
                Logger.i("DownloadIntentService", "target　=　" +intent.getStringExtra("target"));
                Logger.i("DownloadIntentService", "object　=　" +intent.getStringExtra("object"));
                Logger.i("DownloadIntentService", "category　=　" +intent.getStringExtra("category"));
                Logger.i("DownloadIntentService", "channnel　=　" +intent.getStringExtra("channel"));
                Logger.i("DownloadIntentService", "program　=　" +intent.getStringExtra("program"));
                
            } catch (Exception e) {
                // Errors are only printed and the service finishes normally. The stored URL keeps
                // its old value, so a later intent with this URL downloads again.
                e.printStackTrace();
            }
        }
        

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("DownloadIntentService", "onDestroy");
    }

}
