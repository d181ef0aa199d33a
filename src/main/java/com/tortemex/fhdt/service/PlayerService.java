/*
 * Runs audio playback as a background service that plays a shared playlist of programs and music,
 * one track at a time, on one MediaPlayer that is rebuilt for each track. The current list, index,
 * play mode and play state live in the static PlayerState: this service reads and updates them,
 * and reports changes to registered PlayerCallback listeners and through broadcasts. A track is
 * started by playCurrentTrack, which prepares asynchronously; onPrepared then starts the sound,
 * opens the statistics records and resumes saved positions. Stopping, errors, completion and
 * destruction close those records, save progress, release the player and drop the wake and Wi-Fi
 * locks.
 */
package com.tortemex.fhdt.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.stat.AdReporter;
import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.stat.PushStatReporter;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayList;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.record.AdPlayRecord;
import com.tortemex.fhdt.entity.record.AudioPlayRecord;
import com.tortemex.fhdt.entity.record.MusicPlayRecord;
import com.tortemex.fhdt.notification.PlayNotificationHelper;
import com.tortemex.fhdt.receiver.AdSavedReceiver;
import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.receiver.HeadsetPlugBroadcastReceiver;
import com.tortemex.fhdt.receiver.MediaButtonReceiver;
import com.tortemex.fhdt.receiver.NoisyReceiver;
import com.tortemex.fhdt.receiver.ScreenOffReceiver;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.HistoryRecorder;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlayListStore;
import com.tortemex.fhdt.util.PlayTimeTracker;
import com.tortemex.fhdt.util.PlaybackStatus;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.ToastUtil;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;
import com.tortemex.fhdt.util.ShareUrlBuilder;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the MediaPlayer listener interfaces itself, so each player built in initMediaPlayer
 * delivers every prepare, error, info, buffering and completion event back to this one instance;
 * isPlaying answers from PlayerState rather than from the player.
 */
@SuppressLint("HandlerLeak")
public class PlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, PlaybackStatus {

	private static String logTag = "PlayerService";

	/**
	 * Replaced by a new player for each track and set to null after release, so every public
	 * method that touches it checks for null first and then does nothing or returns 0.
	 */
	private MediaPlayer mediaPlayer;
	private LocalDataStore dataManager;

	/**
	 * Created on the first addListener and set back to null by releaseResources, so every notify
	 * method checks for null before looping.
	 */
	private List<PlayerCallback> listeners;
	/**
	 * A non-null record means a play session is open: startAudioRecord or startMusicRecord sets
	 * it, and finishAudioRecord or reportMusicPlay reports it and clears it.
	 */
	private AudioPlayRecord audioPlayRecord;
	private MusicPlayRecord musicPlayRecord;
	/**
	 * Opened when an audio item starts preparing and closed in onPrepared, so its start and end
	 * times span the preparation.
	 */
	private AdPlayRecord adPlayRecord;
	private AudioManager audioManager;
	private ComponentName mediaButtonReceiver;
	private HeadsetPlugBroadcastReceiver headsetPlugReceiver;
	private NoisyReceiver noisyReceiver;
	private ScreenOffReceiver screenOffReceiver;
	private AdSavedReceiver adSavedReceiver;
	/**
	 * Created afresh in startProgressTimer each time a prepared track starts; its played seconds
	 * go into the reports that close a record.
	 */
	private PlayTimeTracker playbackTimer;
	/**
	 * Null means the lock is not held; the acquire and release helpers test this so repeated calls
	 * neither stack nor double-release.
	 */
	private PowerManager.WakeLock wakeLock; 
	private WifiManager.WifiLock wifiLock;

	/**
	 * 音频来源
	 */
	private String source = "";

	/**
	 * Copied, with subcategory, into the analytics maps when a record opens, so it must be set
	 * before playback starts in order to be reported.
	 */
	private String category;

	private String subcategory;

	/**
	 * Stored and returned only through its getter and setter; nothing else in this class reads it.
	 */
	private int objectId;


	private boolean autoPlay;

	/**
	 * Non-null only between beginUmengEvent and endUmengEvent, which keeps the end call from
	 * firing without a matching begin.
	 */
	private HashMap<String, String> umengParams;

	/**
	 * Filled when a record opens and completed with the played seconds under "number" when it
	 * closes, then sent as one event and cleared.
	 */
	private HashMap<String, String> statParams;


	/**
	 * The locks are taken here before anything plays, and the receivers are registered only once,
	 * here; releaseResources is the only place that unregisters them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		acquireWakeLock();
		acquireWifiLock();
		dataManager = LocalDataStore.getInstance();
		registerReceivers();
	}

	/**
	 * Takes a partial wake lock so the CPU keeps running while the screen is off; any failure is
	 * logged and the service carries on without the lock.
	 */
	private void acquireWakeLock() {
		try {
			if (wakeLock == null) {
				wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myWacklock");
				wakeLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a full Wi-Fi lock so the radio stays up while streaming; pause, stop and error release
	 * it, and playCurrentTrack and startPlayer take it again.
	 */
	private void acquireWifiLock() {
		try {
			if (wifiLock == null) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "myWifilock");
				wifiLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Registers five receivers for headset plug, audio becoming noisy, media buttons, screen off
	 * and the saved-ad action; unregisterReceivers undoes each one and nulls its field.
	 */
	private void registerReceivers(){
		// 耳机插拔广播接收
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		headsetPlugReceiver = new HeadsetPlugBroadcastReceiver();
		registerReceiver(headsetPlugReceiver, filter);

		// 耳机硬拔广播
		noisyReceiver = new NoisyReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.media.AUDIO_BECOMING_NOISY");
		registerReceiver(noisyReceiver, filter1);

		// 注册MediaButton的接收器
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Media buttons go to a manifest component through AudioManager, not through
		// registerReceiver, so they are removed with unregisterMediaButtonEventReceiver.
		mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
		screenOffReceiver = new ScreenOffReceiver();
		IntentFilter filter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, filter2);

		adSavedReceiver = new AdSavedReceiver();
		IntentFilter filter3 = new IntentFilter("com.tortemex.fhdt.ad.ACTION_AD_SAVED");
		registerReceiver(adSavedReceiver, filter3);
	}

	/**
	 * 初始化MediaPlayer
	 */
	public void initMediaPlayer() {
		// Attaches this service for all five callback types; the caller must then set a data
		// source and call prepareAsync, after which onPrepared starts playback.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setLooping(false);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	/**
	 * Dispatches on the "play_status" string extra; a null intent, a missing extra or an unknown
	 * value does nothing. START_STICKY asks the system to recreate the service if it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(logTag, "onStartCommand");
		if (intent != null && intent.getStringExtra("play_status") != null) {
			Logger.debug(logTag, "i.getStringExtra(PlayerController.PLAY_STATUS) = " + intent.getStringExtra("play_status") );
			if(intent.getStringExtra("play_status").equals("stop")){
				stopPlayback();
			}else if(intent.getStringExtra("play_status").equals("pause")){
				pause();
			}else if(intent.getStringExtra("play_status").equals("play")){
				play(false);
			}else if (intent.getStringExtra("play_status").equals("headset_plug")) {
				// A headset plug event is handled exactly like an explicit pause.
				pause();
			} else if (intent.getStringExtra("play_status").equals("toNext")) {
				playNextTrack();
			} else if (intent.getStringExtra("play_status").equals("toPrevious")) {
				playPreviousTrack();
			} else if (intent.getStringExtra("play_status").equals("HEADSETHOOK")) {
				// Both the hook button and play/pause toggle; "from_headset" defaults to false,
				// and when true a resume rewinds five seconds in startPlayer.
				togglePlayback(intent.getBooleanExtra("from_headset", false));
			} else if (intent.getStringExtra("play_status").equals("PLAY_PAUSE")) {
				togglePlayback(intent.getBooleanExtra("from_headset", false));
			}
		}
		return START_STICKY;
	}

	/**
	 * Chooses by PlayerState rather than by the player, so it pauses only when the shared state
	 * says playing and otherwise tries to resume the existing player.
	 */
	private void togglePlayback(boolean headsetPlug) {
		if (PlayerState.isPlaying()) {
			ToastUtil.showToast(getApplicationContext(), "凤凰电台播放已暂停");
			pausePlayback();
		} else {
			play(headsetPlug);
		}
	}

	private void playPreviousTrack() {
		playPreviousOnRequest();
	}

	/**
	 * The same next-track rule as at the end of a track: on the last item it stops instead of
	 * wrapping.
	 */
	public void playNextTrack() {
		playNextOnCompletion();
	}

	public void startPlayback() {
		playCurrentTrack();
	}

	/**
	 * Resumes the current player without reloading; it does nothing when no player exists, so a
	 * stopped track must be restarted with startPlayback.
	 */
	public void play(boolean headsetPlug) {
		startPlayer(headsetPlug);
	}
	
	boolean pausedByFocusLoss = false;
	/**
	 * Pauses only when PlayerState and the real player both report playing, and records through
	 * the flag that the pause came from losing audio focus.
	 */
	final void pauseForFocusLoss() {
		if (PlayerState.isPlaying() && mediaPlayer != null && mediaPlayer.isPlaying()) {
			pausePlayback();
			pausedByFocusLoss = true;
			ToastUtil.showToast(getApplicationContext(), "凤凰电台播放已暂停");
		}
	}

	/**
	 * Differs from pausePlayback in that it checks PlayerState first and shows a toast;
	 * pausePlayback itself does neither.
	 */
	public void pause() {
		if (PlayerState.isPlaying()) {
			ToastUtil.showToast(getApplicationContext(), "凤凰电台播放已暂停");
			pausePlayback();
		}
	}

	/**
	 * Only tears down when PlayerState reports an active session; stopPlaybackNow skips that check
	 * and always runs stopAndRelease.
	 */
	public void stopPlayback() {
		if (PlayerState.isActive()) {
			stopAndRelease();
		}
	}

	public void restartCurrent() {
		playCurrentTrack();
	}

	public void stopPlaybackNow() {
		stopAndRelease();
	}

	/**
	 * Position is in milliseconds; it is also copied into the current item's last play position so
	 * a later save or resume sees the new point.
	 */
	public void seekTo(int position) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(position);
			PlayableAudio current = PlayerState.getCurrentProgram();
			if (current != null) {
				if (current instanceof AudioItem) {
					((AudioItem) current).setLastPlayPosition(position);
				} else if (current instanceof Music) {
					((Music) current).setLastPlayPosition(position);
				}
			}
		}
	}

	public boolean isMediaPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public int getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	/**
	 * Duplicate or null listeners are ignored, so each callback is notified at most once per
	 * event.
	 */
	public void addListener(final PlayerCallback listener) {
		if (listener != null) {
			if (listeners == null) {
				listeners = new ArrayList<PlayerCallback>();
				listeners.add(listener);
			} else {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	public void removeListener(final PlayerCallback listener) {
		if (listener != null && listeners != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}


	/**
	 * 设置音频来源
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getSource() {
		return source;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public int getObjectId() {
		return objectId;
	}

	/**
	 * Seconds are turned into milliseconds: at 30000 ms, rewind(10) seeks to 20000. The stored
	 * last position is read back from the player after the seek.
	 */
	public void rewind(int second) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - second * 1000);
			PlayableAudio current = PlayerState.getCurrentProgram();
			if (current != null) {
				if (current instanceof AudioItem) {
					((AudioItem) current).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				} else if (current instanceof Music) {
					((Music) current).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				}
			}
		}
	}

	/**
	 * Same arithmetic as rewind in the other direction: at 30000 ms, fastForward(15) seeks to
	 * 45000.
	 */
	public void fastForward(int second) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + second * 1000);
			PlayableAudio current = PlayerState.getCurrentProgram();
			if (current != null) {
				if (current instanceof AudioItem) {
					((AudioItem) current).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				} else if (current instanceof Music) {
					((Music) current).setLastPlayPosition(mediaPlayer.getCurrentPosition());
				}
			}
		}
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	/**
	 * Every binding gets the same PlayerBinder instance, built from this service when the field is
	 * initialised.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 上报音乐开始播放
	 */
	private void reportMusicStart(Music music) {
		if (music != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("categoryid", music.getThemeid() + "");
			params.put("songid", music.getSongid());
			params.put("source", source);
			params.put("time", System.currentTimeMillis() / 1000 + "");
			AdReporter.reportMusicStart(params);
		}
	}

	/**
	 * Adds a "played" row only the first time a song id is seen, so replaying the same song does
	 * not duplicate it.
	 */
	private void recordMusicPlayed(Music music) {
		if (!dataManager.hasMusic(music.getSongid(), "played")) {
			music.setOperationType("played");
			dataManager.insertMusic(music);
		}
	}

	/**
	 * Progress is saved before releaseResources because that method releases the player and sets
	 * it to null, and saveAudioItemProgress needs the live player to read position and duration.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		saveCurrentProgress();
		releaseResources();
		saveCurrentPlayList();
		FMApplication.getInstance().onPlayerServiceDestroyed();
	}

	/**
	 * Only audio items have progress saved here; music progress is not written to the store on
	 * destroy.
	 */
	private void saveCurrentProgress() {
		if (PlayerState.isActive()) {
			PlayableAudio current = PlayerState.getCurrentProgram();
			if (current != null) {
				if (current instanceof AudioItem) {
					saveAudioItemProgress((AudioItem) current);
				}
			}
		}
	}

	/**
	 * Saves mode, list and index together so PlayListStore can restore the same point later.
	 */
	private void saveCurrentPlayList() {
		PlayListStore.save(new PlayList(PlayerState.getPlayMode(), PlayerState.getPlayList(), PlayerState.getPlayIndex()));
	}

	/**
	 * Full teardown used on destroy: it closes records, releases the player, drops listeners,
	 * marks the state stopped, unregisters receivers, gives up focus and releases both locks.
	 */
	public void releaseResources() {
		stopProgressTimer();
		if (adPlayRecord != null) {
			adPlayRecord = null;
		}

		// Both records are closed because either kind may be open; each call does nothing when its
		// record is null.
		finishAudioRecord();
		reportMusicPlay();

		stopForegroundPlay();
		releaseMediaPlayer();
		if (listeners != null) {
			listeners = null;
		}
		// The state is set to stop before the broadcast so receivers that read PlayerState see the
		// final value.
		PlayerState.setPlayState("stop");
		broadcastPlayingUpdate();
		unregisterReceivers();
		abandonAudioFocus();
		releaseWakeLock();
		releaseWifiLock();
	}

	private void releaseWakeLock() {
		try {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseWifiLock() {
		try {
			if (wifiLock != null) {
				wifiLock.release();
				wifiLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each receiver is unregistered only if its field is still set, then nulled, so a second call
	 * has nothing left to do.
	 */
	private void unregisterReceivers() {
		try {
			if (noisyReceiver != null) {
				unregisterReceiver(noisyReceiver);
				noisyReceiver = null;
			}
			if (headsetPlugReceiver != null) {
				unregisterReceiver(headsetPlugReceiver);
				headsetPlugReceiver = null;
			}
			if (mediaButtonReceiver != null) {
				audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
				mediaButtonReceiver = null;
			}
			if (screenOffReceiver != null) {
				unregisterReceiver(screenOffReceiver);
				screenOffReceiver = null;
			}
			if (adSavedReceiver != null) {
				unregisterReceiver(adSavedReceiver);
				adSavedReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A "period" setting equal to the exit-after-current value sends the exit broadcast; any other
	 * value or no value advances to the next track.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		PreferenceHelper setting = PreferenceHelper.getInstance();
		if (setting.getString("period") != null) {
			if (setting.getString("period").equals("播放完当前音频后退出")) {
				sendBroadcast(new Intent(this, ExitBroadcastReceiver.class));
			} else {
				playNextOnCompletion();
			}
		} else {
			playNextOnCompletion();
		}

	}

	/**
	 * Advances only inside the list: with 3 items, index 2 stops and shows an all-finished toast,
	 * while index 1 stops, moves to 2 and plays. Any exception stops playback and shows an error
	 * toast.
	 */
	public void playNextOnCompletion() {
		try {
			List<PlayableAudio> playList = PlayerState.getPlayList();
			if (playList != null && playList.size() > 0) {
				int index = PlayerState.getPlayIndex();
				if (index == playList.size() - 1) {
					stopAndRelease();
					ToastUtil.showToast(getApplicationContext(), "音频全部播放完成");
				} else if (index < playList.size() - 1) {
					stopAndRelease();
					PlayerState.setPlayIndex(index + 1);
					playCurrentTrack();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopAndRelease();
			ToastUtil.showToast(getApplicationContext(), "播放下一首时出现异常");
		}
	}

	/**
	 * Needs at least two items, so a one-item list does nothing; at index 0 it toasts and stops,
	 * otherwise it stops, moves back one and plays. Exceptions are only logged here.
	 */
	public void playPreviousOnRequest() {
		try {
			List<PlayableAudio> playList = PlayerState.getPlayList();
			if (playList != null && playList.size() > 1) {
				int index = PlayerState.getPlayIndex();
				if (index == 0) {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.already_the_first));
					stopAndRelease();
				} else if (index > 0) {
					stopAndRelease();
					PlayerState.setPlayIndex(index - 1);
					playCurrentTrack();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a music record with a start time in seconds and the current source, fills the
	 * analytics map with category, subcategory, network and hour, and begins the timed Umeng
	 * event.
	 */
	private void startMusicRecord(final Music music) {
		if (music != null) {
			musicPlayRecord = new MusicPlayRecord();
			musicPlayRecord.setBeginTime(System.currentTimeMillis() / 1000);
			musicPlayRecord.setCategoryId(music.getThemeid());
			musicPlayRecord.setSongId(music.getSongid());
			musicPlayRecord.setSource(source);

			// Sized for the four keys set here plus the "number" key added when the record closes.
			statParams = new HashMap<String, String>(5);
			statParams.put("category", category);
			statParams.put("subcategory", subcategory);
			statParams.put("net", DeviceInfoUtil.getInstance().getNetworkType() + "");
			statParams.put("hour", currentHour());
			beginUmengEvent();
		}
	}

	/**
	 * Ends the music record: play time is end minus begin in seconds, for example 1000 to 1180
	 * gives 180. It sends the server report and the analytics event, then clears both maps and the
	 * record.
	 */
	private void reportMusicPlay() {
		if (musicPlayRecord != null) {
			musicPlayRecord.setEndTime(System.currentTimeMillis() / 1000);
			musicPlayRecord.setPlayTime(musicPlayRecord.getEndTime() - musicPlayRecord.getBeginTime());
			if (statParams != null) {
				statParams.put("number", String.valueOf(musicPlayRecord.getPlayTime())
						);
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("begintime", musicPlayRecord.getBeginTime() + "");
			params.put("categoryid", musicPlayRecord.getCategoryId() + "");
			params.put("endtime", musicPlayRecord.getEndTime() + "");
			params.put("playtime", musicPlayRecord.getPlayTime() + "");
			params.put("songid", musicPlayRecord.getSongId());
			params.put("source", source);
			// The push report embeds the song id and the timer's played seconds, so it relies on
			// playbackTimer having been created by a prepared start.
			PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#v#ptype=ra$chid=$vid="+musicPlayRecord.getSongId()+"$yn=yes$pdur=" + playbackTimer.getPlayedSeconds());
			AdReporter.reportMusicPlay(params);
			musicPlayRecord = null;
			if (statParams != null) {
				MobclickAgent.onEvent(this, "palyVodFM", statParams);
				statParams = null;
			}
			endUmengEvent();
		}
	}

	/**
	 * The notify methods share one shape: skip if there is no list, and skip null entries.
	 */
	private void notifyStarted() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onStarted();
				}
			}
		}
	}

	private void notifyBufferingStart() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onBufferingStart();
				}
			}
		}
	}

	private void notifyBufferingEnd() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onBufferingEnd();
				}
			}
		}
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call
	 * onCompletion and the playlist does not advance.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		handlePlaybackError();
		return true;
	}

	private void notifyPreparing() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onLoadingStart();
				}
			}
		}
	}

	private void notifyLoadingEnd() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onLoadingEnd();
				}
			}
		}
	}

	/**
	 * Tells listeners first, then broadcasts "player_audio_changed" for components that are not
	 * registered as listeners.
	 */
	private void notifyChanged() {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onAudioChanged();
				}
			}
		}
		Intent intent = new Intent();
		intent.setAction("player_audio_changed");
		this.sendBroadcast(intent);
	}

	/**
	 * Playback starts first, and only then is the ad record closed, so its end time falls after
	 * preparation.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		startPreparedPlayback();
		finishAdRecord();
	}

	/**
	 * Loads the item at the current index: it records history, picks a local file or a stream,
	 * sets the play mode, builds a new player and prepares it asynchronously. Playback itself
	 * begins in onPrepared.
	 */
	private void playCurrentTrack() {
		final List<PlayableAudio> list = PlayerState.getPlayList();
		if (list == null || list.size() <= 0) {
			return;
		}
		final PlayableAudio audio = PlayerState.getCurrentProgram();
		if (audio != null) {
			// Locks are taken again because pause, stop and error release them.
			acquireWakeLock();
			acquireWifiLock();
			if (audio instanceof AudioItem) {
				final AudioItem program = (AudioItem) audio;
				recordAudioPlayed(program);
				dataManager.recordListenHistory(program);
				HistoryRecorder.record(program);
				// useLocalFile overwrites the item's play URL, so the URL must be read after this
				// call; mode 0 means local file and 2 means stream.
				boolean isLocalMode = useLocalFile(program);
				if (isLocalMode) {
					UmengEventHelper.onLocalPlay(this, program);
					PlayerState.setPlayMode(0);
				} else {
					PlayerState.setPlayMode(2);
				}
				notifyChanged();
				String url = program.getAudioPlayUrl();
				if (!TextUtils.isEmpty(url)) {
					// Only streaming shows a loading state; a local file prepares without
					// notifying it.
					if (PlayerState.getPlayMode() == 2) {
						notifyPreparing();
					}
					try {
						if (PlayerState.getPlayMode() == 2) {
							// Streaming URLs are rebuilt from the play URL and the encoded audio
							// id before use, while local paths are used as they are.
							url = ShareUrlBuilder.buildShareUrl(program.getAudioPlayUrl(), ShareUrlBuilder.encodeId("" + program.getAudioId()));
						}
						initMediaPlayer();
						mediaPlayer.setDataSource(url);
						mediaPlayer.prepareAsync();
						// Opens an ad record of type 1 for this audio id; onPrepared closes and
						// reports it.
						beginAdRecord(1,program.getAudioId());
						reportAudioStart(program);
					} catch (final Exception e) {
						notifyLoadingEnd();
						handlePlaybackError();
						e.printStackTrace();
					}
				} else {
					handlePlaybackError();
					// An empty URL with the trial flag "0" shows the purchase message, and any
					// other value shows the empty-address message.
					if(program.getAllowTrialplay().equals("0")){
						ToastUtil.showToast(getApplicationContext(), "请购买后进行收听");			
					}else{
						ToastUtil.showToast(getApplicationContext(), "播放地址为空");						
					}
				}
			} else if (audio instanceof Music) {
				final Music music = (Music) audio;
				notifyChanged();
				recordMusicPlayed(music);
				dataManager.recordListenHistory(music);
				String url = music.getStreamurl();
				// Music always signals loading, even with an empty URL; handlePlaybackError then
				// ends the loading state.
				notifyPreparing();
				if (!TextUtils.isEmpty(url)) {
					try {
						url = ShareUrlBuilder.buildShareUrl(url, ShareUrlBuilder.encodeId(music.getSongid()));
						initMediaPlayer();
						mediaPlayer.setDataSource(url);
						mediaPlayer.prepareAsync();
						reportMusicStart(music);
					} catch (Exception e) {
						notifyLoadingEnd();
						handlePlaybackError();
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "播放地址为空");
					handlePlaybackError();
				}
			}
		}
	}

	private void reportAudioStart(AudioItem program) {
		if (program != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("categoryid", program.getCategoryid() + "");
			params.put("channelid", program.getChannelId() + "");
			params.put("itemid", program.getItemid()+ "");
			params.put("net", DeviceInfoUtil.getInstance().getNetworkType() + "");
			params.put("programid", program.getProgramid() + "");
			params.put("source", source);
			params.put("time", System.currentTimeMillis() / 1000 + "");
			AdReporter.reportAudioStart(params);
		}
	}

	private void broadcastPlayingUpdate() {
		Intent intent = new Intent();
		intent.setAction("update_playing");
		sendBroadcast(intent);
	}

	/**
	 * Returns true only when a finished download exists with a file name and a resolvable path,
	 * and in that case sets that path as the play URL. With no finished download it sets the
	 * download URL and returns false.
	 */
	private boolean useLocalFile(AudioItem audio) {
		boolean result = false;
		int audioId = audio.getAudioId();
		AudioItem localAudio = dataManager.findDownloadedAudio(audioId, DownloadActions.STATUS_DOWNLOAD_FINISHED);
		if (localAudio != null) {
			String fileName = localAudio.getAudioFileName();
			if (fileName != null && fileName.length() > 0) {
				String filePath = DownloadPathUtil.getDownloadFilePath(fileName);
				if (!TextUtils.isEmpty(filePath)) {
					audio.setAudioPlayUrl(filePath);
					result = true;
				}
			}
		} else {
			// When a download record exists but its name or path is empty, the play URL is left
			// unchanged and the result stays false.
			audio.setAudioPlayUrl(audio.getAudioDownloadUrl());
		}
		return result;
	}

	/**
	 * Inserts the item once as "played", with a null broadcast day replaced by an empty string and
	 * the play status set to "1".
	 */
	private void recordAudioPlayed(AudioItem audio) {
		if (!dataManager.hasAudioOperation(audio.getAudioId(), "played")) {
			audio.setBroadcastDay(audio.getBroadcastDay() == null ? "" : audio.getBroadcastDay());
			audio.setPlayStatus(String.valueOf(1));
			audio.setOperationType("played");
			dataManager.insertAudioItem(audio);
		}
	}

	/**
	 * The player and state change only when the player is really playing, but progress is saved in
	 * every case, so a call after a stop still stores the current item's position.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			PlayerState.setPlayState("pause");
			saveCurrentPlayList();
			broadcastPlayingUpdate();
			releaseWakeLock();
			releaseWifiLock();
		}
		PlayableAudio current = PlayerState.getCurrentProgram();
		if (current != null) {
			if (current instanceof AudioItem) {
				saveAudioItemProgress((AudioItem) current);
			} else if (current instanceof Music) {
				saveMusicProgress((Music) current);
			}
		}
	}

	/**
	 * Music progress is kept only on the object in memory; unlike audio items nothing is written
	 * to the store.
	 */
	private void saveMusicProgress(Music music) {
		if (mediaPlayer != null) {
			music.setDuration(mediaPlayer.getDuration());
			music.setLastPlayPosition(mediaPlayer.getCurrentPosition());
		}
	}

	/**
	 * Resumes the existing player; with no player, or one already playing, nothing happens.
	 */
	public void startPlayer(boolean headsetPlug) {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			requestAudioFocus();
			acquireWakeLock();
			acquireWifiLock();
			if (headsetPlug) {
				// A headset resume goes back five seconds: at 12000 ms it seeks to 7000 before
				// starting.
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
			}
			mediaPlayer.start();
			PlayerState.setPlayState("play");
			broadcastPlayingUpdate();
			PlayableAudio current = PlayerState.getCurrentProgram();
			// A record is opened only if none is already open, so a pause then resume keeps the
			// original begin time and reports one continuous session.
			if (current != null && audioPlayRecord == null && musicPlayRecord == null) {
				if (current instanceof AudioItem) {
					startAudioRecord((AudioItem) current);
				} else if (current instanceof Music) {
					startMusicRecord((Music) current);
				}
			}
			startForegroundPlay();
		}
	}

	/**
	 * Marks the state stopped and broadcasts before closing records, so the records take their end
	 * time now. Progress is saved before the player is released because saving reads from the
	 * player.
	 */
	private void stopAndRelease() {
		stopProgressTimer();
		PlayerState.setPlayState("stop");
		broadcastPlayingUpdate();
		if (adPlayRecord != null) {
			adPlayRecord = null;
		}
		PlayableAudio current = PlayerState.getCurrentProgram();
		if (current != null) {
			if (current instanceof AudioItem) {
				finishAudioRecord();
				saveAudioItemProgress((AudioItem) current);
			} else if (current instanceof Music) {
				reportMusicPlay();
			}
		}
		stopForegroundPlay();
		releaseMediaPlayer();
		releaseWakeLock();
		releaseWifiLock();
	}

	/**
	 * Calls stop, then release, and nulls the field so later null checks know there is no player.
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Saves position and duration in milliseconds onto both the item and its "played" row,
	 * inserting the row if it does not exist, then broadcasts so the history list refreshes.
	 * Nothing happens without a player.
	 */
	private void saveAudioItemProgress(AudioItem audio) {
		if (mediaPlayer != null) {
			final int progress = mediaPlayer.getCurrentPosition();
			final int duration = mediaPlayer.getDuration();
			audio.setDuration(duration);
			audio.setLastPlayPosition(progress);
			AudioItem programInDatabase = dataManager.findAudioItem(audio.getAudioId(), "played");
			if (programInDatabase != null) {
				programInDatabase.setLastPlayPosition(progress);
				programInDatabase.setDuration(duration);
				dataManager.updateAudioItemById(programInDatabase);
			} else {
				audio.setOperationType("played");
				dataManager.insertAudioItem(audio);
			}
			Intent intent = new Intent();
			intent.setAction("invalidateListenHistory");
			sendBroadcast(intent);
		}
	}

	/**
	 * Captures the item's ids, the current source and the network type when it opens, so the final
	 * report describes conditions at start rather than at end.
	 */
	private void startAudioRecord(AudioItem audio) {
		if (audio != null) {
			audioPlayRecord = new AudioPlayRecord();
			audioPlayRecord.setBeginTime(System.currentTimeMillis() / 1000);
			audioPlayRecord.setCategoryId(audio.getCategoryid());
			audioPlayRecord.setChannelId(audio.getChannelId());
			audioPlayRecord.setProgramId(audio.getProgramid());
			audioPlayRecord.setItemId(audio.getItemid());
			audioPlayRecord.setSource(source);
			audioPlayRecord.setNet(DeviceInfoUtil.getInstance().getNetworkType() + "");

			statParams = new HashMap<String, String>(5);
			statParams.put("category", category);
			statParams.put("subcategory", subcategory);
			statParams.put("net", DeviceInfoUtil.getInstance().getNetworkType() + "");
			statParams.put("hour", currentHour());
			beginUmengEvent();
		}
	}

	/**
	 * Play time is end minus begin in seconds, for example 500 to 800 gives 300, and that value
	 * also becomes the analytics "number". Like the music path it reports, clears the record and
	 * ends the timed event.
	 */
	private void finishAudioRecord() {
		if (audioPlayRecord != null) {
			audioPlayRecord.setEndTime(System.currentTimeMillis() / 1000);
			audioPlayRecord.setPlayTime(audioPlayRecord.getEndTime() - audioPlayRecord.getBeginTime());
			if (statParams != null) {
				statParams.put("number", String.valueOf(audioPlayRecord.getPlayTime()));
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("begintime", audioPlayRecord.getBeginTime() + "");
			params.put("categoryid", audioPlayRecord.getCategoryId() + "");
			params.put("channelid", audioPlayRecord.getChannelId() + "");
			params.put("endtime", audioPlayRecord.getEndTime() + "");
			params.put("net", audioPlayRecord.getNet());
			params.put("programid", audioPlayRecord.getProgramId() + "");
			params.put("playtime", audioPlayRecord.getPlayTime() + "");
			params.put("itemid", audioPlayRecord.getItemId()+ "");
			params.put("source", audioPlayRecord.getSource());
			// The push report embeds channel id, program id and the timer's played seconds.
			PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#v#ptype=ra$chid="+audioPlayRecord.getChannelId()+"$vid="+audioPlayRecord.getProgramId()+"$yn=yes$pdur=" + playbackTimer.getPlayedSeconds());
			AdReporter.reportAudioPlay(params);
			audioPlayRecord = null;
			if (statParams != null) {
				MobclickAgent.onEvent(this, "palyVodFM", statParams);
				statParams = null;
			}
			endUmengEvent();
		}
	}

	/**
	 * Requests permanent focus on the music stream with the shared listener; this is called before
	 * each start.
	 */
	private void requestAudioFocus() {
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Gives up focus once and nulls the listener, so further calls do nothing.
	 */
	private void abandonAudioFocus() {
		if (audioFocusListener != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioFocusListener = null;
		}
	}

	/**
	 * Built with this service so focus changes can call back into it, for example
	 * pauseForFocusLoss.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

	/**
	 * Rebuilds the notification from the current item's image, name and program or singer, puts
	 * the service in the foreground under id 1331, and broadcasts "play_status_changed".
	 */
	private void startForegroundPlay() {
		Logger.debug(logTag, "startForegroundPlay");
		PlayNotificationHelper.getInstance(this).createPlayNotification(this, getCurrentImageUrl(), getCurrentAudioName(),getCurrentProgramName());
		startForeground(1331, PlayNotificationHelper.getInstance(this).getNotification());
		sendBroadcast(new Intent("play_status_changed"));
	}

	private void stopForegroundPlay() {
		Logger.debug(logTag, "stopForegroundPlay");
		// Passing false leaves the notification visible while the service leaves the foreground.
		stopForeground(false);
	}

	/**
	 * Creation and start time are the same second; the type and id identify what is being
	 * prepared.
	 */
	private void beginAdRecord(int type, int mediaId) {
		adPlayRecord = new AdPlayRecord();
		adPlayRecord.setCreateTime(System.currentTimeMillis() / 1000);
		adPlayRecord.setNet(DeviceInfoUtil.getInstance().getNetworkType() + "");
		adPlayRecord.setObjectId(mediaId);
		adPlayRecord.setStartTime(System.currentTimeMillis() / 1000);
		adPlayRecord.setType(type);
	}

	/**
	 * Sends the creation, start and end seconds, network, object id and type, then clears the
	 * record so it is reported once.
	 */
	private void finishAdRecord() {
		if (adPlayRecord != null) {
			adPlayRecord.setEndTime(System.currentTimeMillis() / 1000);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("createTime", "" + adPlayRecord.getCreateTime());
			params.put("enddateline", "" + adPlayRecord.getEndTime());
			params.put("net", adPlayRecord.getNet());
			params.put("objectid", "" + adPlayRecord.getObjectId());
			params.put("startdateline", "" + adPlayRecord.getStartTime());
			params.put("type", "" + adPlayRecord.getType());
			AdReporter.reportAdRecord(params);
			adPlayRecord = null;
		}
	}

	/**
	 * Two-digit 24-hour value: at 14:05 local time it returns "14".
	 */
	private String currentHour() {
		return new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
	}

	/**
	 * Used for both player errors and load failures. It ends loading, stops the timer, marks the
	 * state stopped, drops the foreground, sends a failed push report for the current item and
	 * releases the player.
	 */
	public void handlePlaybackError() {
		notifyLoadingEnd();
		stopProgressTimer();
		PlayerState.setPlayState("stop");
		broadcastPlayingUpdate();

		if (adPlayRecord != null) {
			adPlayRecord = null;
		}
		stopForegroundPlay();
		PlayableAudio current = PlayerState.getCurrentProgram();
		if (current != null) {
			if (current instanceof AudioItem) {
				final AudioItem audio = ((AudioItem) current);
				// Unlike the success reports, this one carries a different flag value and an empty
				// duration, since no play time was measured.
				PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#v#ptype=ra$chid="+audio.getChannelId()+"$vid="+audio.getProgramid()+"$yn=no$pdur=");
			} else if(current instanceof Music){
				final Music music = ((Music) current);
				PushStatReporter.report(DeviceInfoUtil.getInstance().getCurrentDateTime() + "#v#ptype=ra$chid=$vid="+music.getSongid()+"$yn=no$pdur=");
			}
			// The player is released only when there is a current item; the locks below are
			// released in every case.
			releaseMediaPlayer();
		}
		releaseWakeLock();
		releaseWifiLock();
	}

	/**
	 * Only buffering start and end are forwarded to listeners; returning true marks every info
	 * event as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			notifyBufferingStart();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			notifyBufferingEnd();
		}
		return true;
	}

	/**
	 * Swiping the task away releases the notification helper and stops the service, which leads to
	 * onDestroy.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			super.onTaskRemoved(rootIntent);
		}
		PlayNotificationHelper.getInstance(getApplicationContext()).release();
		stopSelf();
	}

	/**
	 * Starts a timed key-value event keyed by category and subcategory; endUmengEvent closes it
	 * with the same id.
	 */
	private void beginUmengEvent() {
		umengParams = new HashMap<String, String>(2);
		umengParams.put("category", category);
		umengParams.put("subcategory", subcategory);
		MobclickAgent.onKVEventBegin(this, "palyVodUmeng", umengParams, "palyVodUmeng");
	}

	private void endUmengEvent() {
		if (umengParams != null) {
			MobclickAgent.onKVEventEnd(this, "palyVodUmeng", "palyVodUmeng");
			umengParams = null;
		}
	}

	/**
	 * Runs once preparation finishes: it ends loading, starts the player and timer, opens a fresh
	 * record, goes foreground, and for audio items resumes from the saved position.
	 */
	private void startPreparedPlayback() {
		notifyLoadingEnd();
		notifyStarted();
		if (mediaPlayer != null) {
			requestAudioFocus();
			mediaPlayer.start();
			PlayerState.setPlayState("play");
			startProgressTimer();
			broadcastPlayingUpdate();
			PlayableAudio audio = PlayerState.getCurrentProgram();
			if (audio != null) {
				if (audio instanceof AudioItem) {
					startAudioRecord((AudioItem) audio);
				} else if (audio instanceof Music) {
					startMusicRecord((Music) audio);
				}
			}
			startForegroundPlay();
			if (audio != null && audio instanceof AudioItem) {
				// Local files are fully available, so buffering is reported as complete at once.
				if (PlayerState.getPlayMode() == 0) {
					notifyBufferingProgress(100);
				}
				AudioItem dbAudio = dataManager.findAudioItem(((AudioItem) audio).getAudioId(), "played");
				if (dbAudio != null) {
					// Resumes only from a non-zero position before 97% of the length: with a
					// 600000 ms track the limit is 582000, so 300000 resumes and 590000 starts
					// from the beginning.
					int lastPosition = dbAudio.getLastPlayPosition();
					((AudioItem) audio).setLastPlayPosition(lastPosition);
					// 未接近结尾时从上次收听的位置继续
					if (lastPosition != 0 && lastPosition < mediaPlayer.getDuration() * 0.97) {
						mediaPlayer.seekTo(lastPosition);
						ToastUtil.showToast(getApplicationContext(), "从上次收听的位置继续播放");
					}
				}
			}
		}
	}

	/**
	 * Stops any previous timer before replacing it so two timers never run together.
	 */
	private void startProgressTimer() {
		this.stopProgressTimer();
		playbackTimer = new PlayTimeTracker(this);
		playbackTimer.start();
	}

	private void stopProgressTimer() {
		if (playbackTimer != null) {
			playbackTimer.stop();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		notifyBufferingProgress(percent);
	}

	/**
	 * Percent comes from MediaPlayer buffering updates, or is set to 100 for local files.
	 */
	private void notifyBufferingProgress(int percent) {
		if (listeners != null && listeners.size() > 0) {
			for (PlayerCallback listener : listeners) {
				if (listener != null) {
					listener.onBufferingUpdate(percent);
				}
			}
		}
	}

	/**
	 * Returns the audio name or the song name, and an empty string when nothing is loaded; it
	 * feeds the notification title.
	 */
	public String getCurrentAudioName() {
		PlayableAudio audio = PlayerState.getCurrentProgram();
		if (audio != null) {
			if (audio instanceof AudioItem) {
				return ((AudioItem) audio).getAudioName();
			} else if (audio instanceof Music) {
				return ((Music) audio).getSongname();
			}
		}
		return "";
	}
	
	/**
	 * Gives the program name for audio items and the singer for music, and an empty string
	 * otherwise.
	 */
	public String getCurrentProgramName() {
		PlayableAudio audio = PlayerState.getCurrentProgram();
		if (audio != null) {
			if (audio instanceof AudioItem) {
				return ((AudioItem) audio).getProgramName();
			} else if (audio instanceof Music) {
				return ((Music) audio).getSingername();
			}
		}
		return "";
	}
	
	public String getCurrentImageUrl() {
		PlayableAudio audio = PlayerState.getCurrentProgram();
		String imageUrl = "";
		if (audio != null) {
			imageUrl = audio.getMiniPlayerImageUrl();
		}
		return imageUrl;
	}

	@Override
	public boolean isPlaying() {
		return PlayerState.isPlaying();
	}

	/**
	 * Declared last but still set when the instance is constructed, so it is ready before onBind
	 * can be called.
	 */
	private final IBinder binder = new PlayerBinder(this);

}
