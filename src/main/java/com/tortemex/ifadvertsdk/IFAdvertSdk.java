/*
 * Process-wide entry point that wraps one IFAdvertAgent. initNetParams fills the init parameters
 * with a device id, model and OS versions, app version and screen size, then passes them to the
 * agent. The other methods forward to the agent with the context saved there, so initNetParams
 * must be called first.
 */
package com.tortemex.ifadvertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.tortemex.params.IFAdvertParam;
import com.tortemex.params.IFInitParam;
import com.tortemex.tools.Utils;

public class IFAdvertSdk {
	
	/**
	 * Created on the first getAdvertSdk call and reused after that.
	 */
	private static IFAdvertSdk advertSdk;
	
	private IFAdvertAgent advertAgent;
	
	private Context context;
	
	private final static String uuidCatchName = "uuidCatchName";
   
	private IFAdvertSdk(){
		advertAgent = new IFAdvertAgent();
	}
	
	public static IFAdvertSdk getAdvertSdk() {
		if(advertSdk == null) {
			advertSdk = new IFAdvertSdk();
		}
		return advertSdk;
	}
	
	public void initNetParams(Context context,IFInitParam initParam) {
		
		this.context = context;
		
		SharedPreferences preferences=context.getSharedPreferences(uuidCatchName, Context.MODE_PRIVATE);// 本地
        // The uid is cached in preferences, so the IMEI is read only until a non-null value has
        // been saved.
        initParam.uid=preferences.getString("uuid", null);// 取出uid
        if (initParam.uid==null) {
        	initParam.uid=Utils.getIMEI(context);
        	if(initParam.uid != null) {
        		SharedPreferences.Editor editor = preferences.edit();
        		editor.putString("uuid", initParam.uid);
        		editor.commit();
        	}
		}
        // Model, SDK level and release, joined by commas.
        initParam.os=Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE;// 获取操作系统版本，SDK版本等
        initParam.av=Utils.getVersionName(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        
        // Width by height in pixels, for example "1080*1920".
        initParam.screen=String.format("%d*%d", dm.widthPixels,dm.heightPixels);

        advertAgent.setInitParam(initParam,context);
	}
	
	public int getTaskCount() {
		return advertAgent.getTaskCount(context);
	}
	
	public void sendAdvertReq(IFAdvertParam advertParam){
		advertAgent.sendAdvertReq(context, advertParam);
	}
	
	
	/**
	 * 发送广告请求，每次请求完成后通过 callBackHandle 回传剩余任务数
	 * @param advertParam 广告参数
	 * @param callBackHandle 接收剩余任务数的 Handler
	 */
	public void testAdvertReq(IFAdvertParam advertParam,Handler callBackHandle) {
		advertAgent.testAdvertReq(context, advertParam, callBackHandle);
	}
}
