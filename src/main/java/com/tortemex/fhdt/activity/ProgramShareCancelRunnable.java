/*
 * When run, shows the share-cancelled toast through the application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ProgramShareCancelRunnable implements Runnable {
    
    final ProgramDetailActivity activity;
    ProgramShareCancelRunnable(ProgramDetailActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void run() {
        ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
    }

}
