/*
 * Builds the ongoing playback notification, posted under id 1331, with a compact and an expanded
 * custom layout. init prepares service intents for play, pause, next and previous, an exit
 * broadcast intent, both RemoteViews and a receiver for "update_playing". createPlayNotification
 * fills the views, starts the thumbnail load and posts through updateButtonStatus, which
 * PlayStatusReceiver calls again on each broadcast to swap play and pause. The RemoteViews are
 * shared with the image callback, so release nulls them, unregisters the receiver and cancels the
 * notification.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlayerState;

@SuppressLint("NewApi")
public class PlayNotificationHelper {
	static String TAG = "FMNotification";
	/**
	 * Cleared by release, so the next getInstance builds a fresh helper with a new receiver.
	 */
	private static PlayNotificationHelper instance;

	private Context context;

	private ImageLoader imageLoader;

	/**
	 * Package-visible so PlayNotificationImageCallback can set the thumbnail; null after release.
	 */
	RemoteViews normalView;
	RemoteViews bigView;
	private ImageOptions imageConfig;
	private int itemHeight;
	/**
	 * Used in place of thumbnails of 768 KB or more; recycled by release.
	 */
	Bitmap defaultBitmap;
	private Intent playIntent;
	private Intent pauseIntent;
	private Intent nextIntent;
	private Intent previousIntent;
	private Intent exitIntent;
	private Notification notification;
	private PlayStatusReceiver statusReceiver;
	private PendingIntent contentIntent;

	private PlayNotificationHelper(Context context) {
		init(context);
	}

	/**
	 * Each control intent targets PlayerService with a "play_status" extra naming the action,
	 * except exit, which goes to ExitBroadcastReceiver.
	 */
	public void init(Context context) {
		Logger.debug(TAG, "init");
		this.context = context;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.app_icon);
		playIntent = new Intent(context, PlayerService.class).putExtra(
				"play_status", "play");
		pauseIntent = new Intent(context, PlayerService.class).putExtra(
				"play_status", "pause");
		nextIntent = new Intent(context, PlayerService.class).putExtra(
				"play_status", "toNext");
		previousIntent = new Intent(context, PlayerService.class).putExtra(
				"play_status", "toPrevious");
		exitIntent = new Intent(context, ExitBroadcastReceiver.class);
		ensureImageLoader(context);
		// Thumbnails are requested as squares whose side is the theme's list item height in
		// pixels.
		itemHeight = (int) getItemHeight(context);
		imageConfig = new ImageOptions();
		imageConfig.imageWidth = itemHeight;
		imageConfig.imageHeight = itemHeight;
		Logger.debug(TAG, "mItemHeight = " + itemHeight);
		normalView = new RemoteViews(context.getPackageName(),
				R.layout.notification_play);
		bigView = new RemoteViews(context.getPackageName(),
				R.layout.notification_play_expanded);
		statusReceiver = new PlayStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_playing");
		// Registered on the application context, the same context release unregisters from.
		context.getApplicationContext().registerReceiver(statusReceiver, filter);
	}

	public void release() {
		Logger.debug(TAG, "release");
		imageConfig = null;
		if (statusReceiver != null) {
			// Uses the context stored by init, so release must follow an init on this instance.
			context.getApplicationContext().unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
		normalView = null;
		bigView = null;
		instance = null;
		if (defaultBitmap != null) {
			// After this the views are null too, so the image callback no longer reads the
			// recycled bitmap.
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id 1331 as notify, so this removes the playback notification.
		notificationManager
				.cancel(1331);
	}

	/**
	 * Resolves listPreferredItemHeight from the theme and converts it to pixels with the display
	 * metrics; for example, 64dp at density 2.0 gives 128.
	 */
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
	 * Only the context of the first call is kept; later calls return the existing helper and
	 * ignore their argument.
	 */
	public static PlayNotificationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (PlayNotificationHelper.class) {
				if (instance == null) {
					instance = new PlayNotificationHelper(context);
				}
			}
		}
		return instance;
	}

	public Notification getNotification() {
		return notification;
	}

	public void createPlayNotification(Context context, String imageUrl,
			String title, String content) {
		Logger.debug(TAG, "createPlayNotification");
		// The callback only sets the bitmap on the RemoteViews, so the image reaches the shown
		// notification the next time notify is called with these views.
		imageLoader.loadImage(imageUrl, new PlayNotificationImageCallback(this),imageConfig);
		normalView.setTextViewText(R.id.title, title);
		normalView.setTextViewText(R.id.content, content);
		// Each PendingIntent gets its own request code (0 to 3 here, 10 to 14 for the expanded
		// view) because intents that differ only in extras would otherwise map to one
		// PendingIntent, and every button would send the same action.
		normalView.setOnClickPendingIntent(R.id.playBtn,
				PendingIntent.getService(context, 0, playIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		normalView.setOnClickPendingIntent(R.id.pauseBtn,
				PendingIntent.getService(context, 1, pauseIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		normalView.setOnClickPendingIntent(R.id.nextBtn,
				PendingIntent.getService(context, 2, nextIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		normalView.setOnClickPendingIntent(R.id.exitBtn, PendingIntent
				.getBroadcast(context, 3, exitIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));

		bigView.setTextViewText(R.id.title, title);
		bigView.setTextViewText(R.id.content, content);
		bigView.setOnClickPendingIntent(R.id.playBtn,
				PendingIntent.getService(context, 10, playIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.pauseBtn,
				PendingIntent.getService(context, 11, pauseIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		// Only the expanded view has a previous button.
		bigView.setOnClickPendingIntent(R.id.previousBtn,
				PendingIntent.getService(context, 12, previousIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.nextBtn,
				PendingIntent.getService(context, 13, nextIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.exitBtn, PendingIntent
				.getBroadcast(context, 14, exitIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));

		// 点击Notification，进入播放界面
		Intent intent = new Intent();
		intent.setClass(context, NewPlayerActivity.class);
		intent.putExtra("fromNotification", true);
		// SINGLE_TOP with CLEAR_TOP reuses a player activity already in the task instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code matches the notification id; FLAG_UPDATE_CURRENT refreshes the extras
		// on each call.
		contentIntent = PendingIntent.getActivity(context,
				1331, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// setOngoing keeps the user from swiping the notification away.
		notification = new NotificationCompat.Builder(context)
				.setContent(normalView)
				.setSmallIcon(R.drawable.app_icon)
				.setOngoing(true)
				.setContentIntent(contentIntent)
				.getNotification();
		// Below API 11 the custom view is set directly and its buttons are made INVISIBLE, which
		// hides them but keeps their space in the layout.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification.contentView = normalView;
			normalView.setViewVisibility(R.id.playBtn, View.INVISIBLE);
			normalView.setViewVisibility(R.id.pauseBtn, View.INVISIBLE);
			normalView.setViewVisibility(R.id.nextBtn, View.INVISIBLE);
			normalView.setViewVisibility(R.id.exitBtn, View.INVISIBLE);
		}
		// The expanded layout is attached only on API 16 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.bigContentView = bigView;
		}
		// Posts the notification after play or pause visibility is chosen.
		updateButtonStatus();
	}

	/**
	 * Expects createPlayNotification to have run, since it reposts the stored notification, which
	 * shares these RemoteViews.
	 */
	final void updateButtonStatus() {
		Logger.debug(TAG, "changeButtonStatus");
		Logger.debug(TAG, "PlayerController.getPlayStatus() = "
				+ PlayerState.getPlayState());
		Logger.debug(TAG, "PlayerController.isPlaying() = "
				+ PlayerState.isPlaying());
		// While playing only pause is shown, otherwise only play; GONE also removes the hidden
		// button's space.
		if (PlayerState.isPlaying()) {
			normalView.setViewVisibility(R.id.playBtn, View.GONE);
			normalView.setViewVisibility(R.id.pauseBtn, View.VISIBLE);
			bigView.setViewVisibility(R.id.playBtn, View.GONE);
			bigView.setViewVisibility(R.id.pauseBtn, View.VISIBLE);

		} else {
			normalView.setViewVisibility(R.id.playBtn, View.VISIBLE);
			normalView.setViewVisibility(R.id.pauseBtn, View.GONE);
			bigView.setViewVisibility(R.id.playBtn, View.VISIBLE);
			bigView.setViewVisibility(R.id.pauseBtn, View.GONE);
		}
		// Repeated because the visibility calls above would otherwise make the play or pause
		// button visible again on old versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification.contentView = normalView;
			normalView.setViewVisibility(R.id.playBtn, View.INVISIBLE);
			normalView.setViewVisibility(R.id.pauseBtn, View.INVISIBLE);
			normalView.setViewVisibility(R.id.nextBtn, View.INVISIBLE);
			normalView.setViewVisibility(R.id.exitBtn, View.INVISIBLE);
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with id 1331 replaces the existing notification instead of adding another.
		notificationManager.notify(
				1331, notification);
	}

}
