/*
 * Static helpers that read device and app facts from Android system services: a device identifier,
 * build and package info, service and network status. They also post notifications. getDeviceId
 * prefers the telephony device ID but falls back to a random identifier kept in the same
 * preferences file PushPrefs uses, so the fallback stays stable across calls. Apart from the fixed
 * set of rejected ID values, no state is kept.
 */
package com.tortemex.ipush.client.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 设备相关读取类
 *
 */
public class DeviceInfo {

	/**
	 * Exact ID strings that getDeviceId rejects; filled once in the static block and only read
	 * afterwards.
	 */
	private static Set<String> knownFakeImeis = null;

    static {
        knownFakeImeis = new HashSet<String>();
        knownFakeImeis.add("0");
        knownFakeImeis.add("111111111111111");
        knownFakeImeis.add("004999010640000");
        knownFakeImeis.add("353867052181927");
        knownFakeImeis.add("352751019523267");
        knownFakeImeis.add("358673013795895");
        knownFakeImeis.add("353163056681595");
        knownFakeImeis.add("352273017386340");
        knownFakeImeis.add("353627055437761");
        knownFakeImeis.add("351869058577423");
        knownFakeImeis.add("12345678");
    }
	
	
	/**
	 * 获取DeviceId
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		// The telephony ID is replaced when it is null, empty, shorter than 8 characters, made of
		// one repeated character, in the rejected set, or contains 123456789. Example: 00000000
		// matches ^(.)\1*$ because every character equals the first.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String str = telephonyManager.getDeviceId();
		if(str==null || str.equals("") 
				|| str.matches("^(.)\\1*$") //过滤由同一字符组成的IMEI ，如00000000 , 88888888
				|| str.length()<8
				|| knownFakeImeis.contains(str)
				|| str.contains("123456789")){
			SharedPreferences prefs = context.getSharedPreferences("com.tortemex.ipush" , Context.MODE_PRIVATE);
			str = prefs.getString("PUSH_DEVICE_ID", "");
			// Generated only when no fallback is stored yet: IP- plus the first 12 characters of a
			// random UUID, which are 8 hex digits, a hyphen and 3 more.
			if("".equals(str)){
				 UUID uuid = UUID.randomUUID();
				 str = "IP-"+uuid.toString().substring(0, 12);
				 SharedPreferences.Editor editor = prefs.edit();
			     editor.putString("PUSH_DEVICE_ID", str);
			     // commit writes synchronously, so the ID is stored before it is returned.
			     editor.commit();			
				}
		}
		return str;
	}

	public static String getOsVersion(Context context){
		return Build.VERSION.RELEASE;
	}
	public static String getModel(Context context){
		return Build.MODEL;
	}
	public static String getBrand(Context context){
		return Build.BRAND;
	}

	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	public static String getVersionName(Context context){
		PackageManager packageManager = context.getPackageManager();
		// Stays an empty string when the package cannot be found.
		String versionName = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		}catch (PackageManager.NameNotFoundException e){
			
		}
		return versionName;
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches PushService by class name and also requires this app's package, so another app's
		// copy of the same class is not counted.
		List<ActivityManager.RunningServiceInfo> lists = activityManager.getRunningServices(Integer.MAX_VALUE);
		boolean isServiceExist = false;
		for(ActivityManager.RunningServiceInfo appProcess : lists){
			if("com.tortemex.ipush.client.service.PushService".equals(appProcess.service.getClassName())){
				if(context.getPackageName().equals(appProcess.service.getPackageName())){
					isServiceExist = true;
					break;
				}
			}
		}
		Log.d("AndroidHelper", "checkService result : " + isServiceExist);		
		return isServiceExist;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		boolean networkConnected = false;
		if (networkinfo != null && networkinfo.isAvailable()) {
			networkConnected = true;
		}
		return networkConnected;
	}

	public static int getNetworkType(Context context){
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (info !=null && info.isAvailable()) {
	        return info.getType();
	    }else{
	        // -1 means no active, available network; otherwise the ConnectivityManager type
	        // constant is returned.
	        return -1;// no network
	    }
	}
	
	public static void showNotification(Context context,int requestCode,String title,String content,PendingIntent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the app's own icon and an empty ticker text.
		Notification notification = new Notification(context.getApplicationInfo().icon, "", System.currentTimeMillis());
		notification.setLatestEventInfo(context, title,content, intent);
		// Default sound, vibration and lights; auto-cancel removes the notification when tapped.
		notification.defaults =Notification.DEFAULT_ALL;//全部设置默认
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动消除
		// Tag is the package name and id the request code, so a notification posted with the same
		// code replaces the earlier one.
		mNotificationManager.notify(getPackageName(context),requestCode, notification);
	}
}
