/*
 * Shows a share-failure toast: a missing WeChat client gets an install hint, any other error a
 * generic failure message.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

class ShareFailureRunnable implements Runnable{
    final ProgramDetailActivity activity;
    final Throwable error;
    ShareFailureRunnable(ProgramDetailActivity activity,Throwable t){
        this.activity=activity;
        this.error=t;
    }
    
    @Override
    public void run() {
        // Only this exception type is singled out; the error's own message is never shown.
        String str = (error instanceof WechatClientNotExistException ? "请确保您安装了微信"
                : "分享失败");
        ToastUtil.showToast(activity.getApplicationContext(), str);
    }
    
}
