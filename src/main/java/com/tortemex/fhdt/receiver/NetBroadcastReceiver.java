/*
 * Reacts to connectivity broadcasts. When there is no active network, or the active network is
 * mobile, it tells a running DownloadService about the change and shows a DialogActivity warning.
 * BaseActivity.networkAlertState gates the dialog: 2 means a dialog is due, and this receiver sets
 * 1 when it launches one. NewMainActivity.ignoreNetworkChange skips a single broadcast.
 */
package com.tortemex.fhdt.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortemex.fhdt.activity.BaseActivity;
import com.tortemex.fhdt.activity.DialogActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.download.DownloadActions;

import java.util.List;

public class NetBroadcastReceiver extends BroadcastReceiver {
    // 断网或切换到移动网络时弹出提示
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private String serviceClassName = DownloadService.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // One-shot skip: the flag is reset, so only this one broadcast is ignored.
        if (NewMainActivity.ignoreNetworkChange) {
            NewMainActivity.ignoreNetworkChange = false;
        } else {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                // The service is notified only if it is already running, since calling
                // startService would otherwise create it.
                if (isServiceRunning(context, serviceClassName)) {
                    Intent mIntent = new Intent(context, DownloadService.class);
                    mIntent.setAction(DownloadActions.ACTION_NETWORK_CHANGED);
                    context.startService(mIntent);
                }
                // Any value other than 1 becomes 2, so a dialog that was already launched (state
                // 1) is not repeated. For example, two no-network broadcasts in a row show one
                // dialog.
                if (BaseActivity.networkAlertState != 1) {
                    BaseActivity.networkAlertState = 2;
                }
                showNetworkDialog(context, "NoNetWorkAlert");
            } else {
                // The mobile case needs any one of the three status checks to be true. Wi-Fi and
                // other network types fall through with no action.
                if ((networkInfo.isAvailable() || networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (isServiceRunning(context, serviceClassName)) {
                        Intent mIntent = new Intent(context, DownloadService.class);
                        mIntent.setAction(DownloadActions.ACTION_NETWORK_CHANGED);
                        context.startService(mIntent);
                    }
                    if (BaseActivity.networkAlertState != 1) {
                        BaseActivity.networkAlertState = 2;
                    }
                    showNetworkDialog(context, "MobileAlert");
                }
            }
        }
    }

    private void showNetworkDialog(Context context, String type) {
        // The state is switched to 1 before launching, so later broadcasts skip the dialog while
        // it stays 1. NEW_TASK is needed because a receiver context is not an activity.
        if (BaseActivity.networkAlertState == 2) {
            BaseActivity.networkAlertState = 1;
            Intent netWorkDialogIntent = new Intent(context, DialogActivity.class);
            netWorkDialogIntent.putExtra("type", type);
            netWorkDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            netWorkDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(netWorkDialogIntent);
        }
    }

    private boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 running services and matches them by full class name.
        List<ActivityManager.RunningServiceInfo> activityList = activityManager.getRunningServices(100);
        if (activityList != null) {
            int size = activityList.size();
            for (int index = 0; index < size; index++) {
                if (className.equals((activityList.get(index).service.getClassName()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
