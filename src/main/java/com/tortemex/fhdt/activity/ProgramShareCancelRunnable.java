package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ProgramShareCancelRunnable implements Runnable {
    
    final ProgramDetailActivity activity;
    ProgramShareCancelRunnable(ProgramDetailActivity paramProgramDetailActivity){
        this.activity=paramProgramDetailActivity;
    }
    
    @Override
    public void run() {
        ToastUtil.showToast(activity.getApplicationContext(), "分享已取消");
    }

}
