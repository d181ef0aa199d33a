/*
 * Turns an incoming push message into a notification under id 1332, with a small layout and, for
 * type "1", an expanded one. createPushNotification parses the JSON in the bundle's "Msg" entry
 * into title, content, item id and type, requests that item, fills both views and posts.
 * PushResponseListener stores the reply in audioItem. Tapping opens StartActivity with the
 * original bundle, and the expanded view's favourite button sends the broadcast FavReceiver is
 * registered for in init. Parsed values live in fields, so each push overwrites the last one.
 */
package com.tortemex.fhdt.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources.Theme;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHelper {
	static String TAG = "FMPushNotification";
	private static PushNotificationHelper instance;

	private Context context;

	private ImageLoader imageLoader;

	private RemoteViews smallView;
	private RemoteViews bigView;
	private ImageOptions imageConfig;
	private int itemHeight;
	/**
	 * Posts and cancels the push notification under id 1332.
	 */
	NotificationManager notificationManager;
	private String title;
	private String content;
	private String type;
	private int itemId;
	/**
	 * Set by PushResponseListener when a reply carries a nonzero code; left as it was otherwise.
	 */
	AudioItem audioItem;
	private Notification notification;
	private PendingIntent contentIntent;
	private Intent favIntent;
	private FavReceiver receiver;

	private PushNotificationHelper(Context context) {
		init(context);
	}

	public void init(Context context) {
		Logger.debug(TAG, "init");
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The favourite button sends this action, the same one the receiver is registered for
		// below.
		favIntent = new Intent("com.tortemex.fhdt.notification.fav");
		ensureImageLoader(context);
		itemHeight = (int) getItemHeight(context);
		imageConfig = new ImageOptions();
		imageConfig.imageWidth = itemHeight;
		imageConfig.imageHeight = itemHeight;
		Logger.debug(TAG, "mItemHeight = " + itemHeight);
		smallView = new RemoteViews(context.getPackageName(),
				R.layout.notification_push_small);
		bigView = new RemoteViews(context.getPackageName(),
				R.layout.notification_push_big);
		receiver = new FavReceiver(this);
		this.context.getApplicationContext().registerReceiver(receiver,
				new IntentFilter("com.tortemex.fhdt.notification.fav"));
	}

	public void release() {
		Logger.debug(TAG, "release");
		imageConfig = null;
		if (receiver != null) {
			context.getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
		notificationManager.cancel(1332);
		smallView = null;
		bigView = null;
		// Clearing the singleton lets getInstance build a new helper with a fresh receiver.
		instance = null;
	}

	public float getItemHeight(Context context) {
		TypedValue typedValue = new TypedValue();
		DisplayMetrics metrics = new DisplayMetrics();
		Theme theme = context.getTheme();
		theme.resolveAttribute(android.R.attr.listPreferredItemHeight,
				typedValue, true);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return TypedValue.complexToDimension(typedValue.data, metrics);
	}

	private void ensureImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
			imageLoader.setCacheEnabled(false);
		}
	}

	/**
	 * Only the context of the first call is kept; later arguments are ignored.
	 */
	public static PushNotificationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (PushNotificationHelper.class) {
				if (instance == null) {
					instance = new PushNotificationHelper(context);
				}
			}
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public void createPushNotification(Context context, Bundle bundle) {
		Logger.debug(TAG, "createPushNotification, bundle = " + bundle);

		String msg = bundle.getString("Msg");
		// On malformed JSON the exception is printed, and content, itemId and type keep the
		// previous push's values (or defaults on the first push); a missing "itemid" or "type" in
		// "extra" gives 0 or "".
		try {
			JSONObject jObject = new JSONObject(msg);
			this.title = context.getString(R.string.app_name);
			this.content = jObject.getString("content");
			this.itemId = jObject.getJSONObject("extra").optInt("itemid");
			this.type = jObject.getJSONObject("extra").optString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.debug(TAG, "title = " + title);
		Logger.debug(TAG, "content = " + content);
		Logger.debug(TAG, "itemid = " + itemId);
		Logger.debug(TAG, "type = " + type);

		// The reply goes to responseListener, which stores the parsed item in audioItem; errors go
		// to errorListener.
		ApiRequests.requestItemById(responseListener, errorListener, itemId,
				PushNotificationHelper.class.getSimpleName());

		smallView.setTextViewText(R.id.title, title);
		smallView.setTextViewText(R.id.push_content, content);
		// Stamps the 24-hour time of arrival, for example 14:05.
		smallView.setTextViewText(R.id.time, DateFormat.format("kk:mm",
				System.currentTimeMillis()).toString());
		bigView.setTextViewText(R.id.title, title);
		bigView.setTextViewText(R.id.push_content, content);
		bigView.setTextViewText(R.id.time, DateFormat.format("kk:mm",
				System.currentTimeMillis()).toString());

		Intent contentIntent = new Intent(this.context, StartActivity.class);
		// setFlags replaces every flag, so NEW_TASK has to be added after it, not before.
		contentIntent
				.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contentIntent.putExtra("push", "push");
		// The whole push bundle is forwarded so StartActivity can read the message again.
		contentIntent.putExtra("message", bundle);
		contentIntent.putExtra("source", "push");
		// The request code matches the notification id; FLAG_UPDATE_CURRENT puts this push's
		// bundle into the stored intent.
		this.contentIntent = PendingIntent.getActivity(this.context,
				1332, contentIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Only the expanded view has favourite and detail buttons; detail reuses the tap intent.
		bigView.setOnClickPendingIntent(R.id.fav,
				PendingIntent.getBroadcast(context, 99, favIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.detail, this.contentIntent);

		// Auto-cancel and not ongoing, so a tap or a swipe removes it.
		notification = new NotificationCompat.Builder(context)
				.setContent(smallView).setOngoing(false)
				.setContentIntent(this.contentIntent)
				.setSmallIcon(R.drawable.app_icon).setAutoCancel(true).getNotification();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification.contentView = smallView;
		}
		// The expanded layout is attached only on API 16 and later, and only when the push's type
		// is "1"; otherwise only the small view shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& "1".equals(this.type)) {
			notification.bigContentView = bigView;
		}

		// Reusing id 1332 replaces any earlier push notification.
		notificationManager.notify(1332, notification);
	}
	
	/**
	 * Field initializers run before the constructor body, so both listeners exist before init
	 * runs.
	 */
	Response.ErrorListener errorListener = new PushErrorListener(this);

	Response.Listener<String> responseListener = new PushResponseListener(this);
}
