package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareCancelRunnable2 implements Runnable {
    
    final ProgramDetailActivity activity;
    ShareCancelRunnable2(ProgramDetailActivity paramProgramDetailActivity){
        this.activity=paramProgramDetailActivity;
    }
    
    @Override
    public void run() {
        ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
    }

}
