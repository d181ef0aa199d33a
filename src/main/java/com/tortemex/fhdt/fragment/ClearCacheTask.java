/*
 * Deletes the fragment's cache path off the main thread. A toast shows before starting, the
 * deletion runs in doInBackground, and the result toast and refreshed size are shown back on the
 * main thread.
 */
package com.tortemex.fhdt.fragment;

import android.os.AsyncTask;

import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FileUtils;

import java.io.File;

class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
    final ConfigureFragment configureFragment;
    File cacheFile;

    ClearCacheTask(ConfigureFragment aConfigureFragment) {
        configureFragment = aConfigureFragment;
        cacheFile = new File(configureFragment.cachePath);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        configureFragment.showToast("正在清除");
    }

    /**
     * Any exception from the delete yields false. The params are not used.
     */
    protected Boolean clearCache(Void... params) {
        try {
            // 清除缓存
            FileUtils.deleteFile(new File(configureFragment.cachePath));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    protected void showResult(Boolean result) {
        // The size is read after the deletion, so the label shows whatever is left, even when the
        // deletion failed part way.
        long cacheSize = FileUtils.getFileSize(cacheFile);
        if (result) {
            configureFragment.showToast("清除成功");
        } else {
            configureFragment.showToast("清除失败");
        }
        configureFragment.cacheSizeView.setText(DeviceInfoUtil.formatFileSize(cacheSize));
    }

}
