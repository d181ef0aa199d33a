/*
 * Runs a full-screen audio player screen. It shows the item held in the shared PlayerState, starts
 * and steers a bound PlayerService, and fills one pinned-section list with the playlist, related
 * items or comments depending on the selected tab. Launch extras set the queue, index, source and
 * stats labels. playAt then either adopts the queue the service already holds or hands it a new
 * one through PlayerState and startPlaylist. Network calls go through ApiRequests with listener
 * objects built around this activity, and each is tagged with the class's simple name so onDestroy
 * can cancel them together. Sharing, downloads, subscriptions, favourites and MobclickAgent
 * analytics hang off the button handlers.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.fragment.SharePlatformListener;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.stat.AdReporter;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerCallback;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.BitmapUtils;
import com.tortemex.fhdt.util.ExitTimerState;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteUtils;
import com.tortemex.fhdt.util.FormStringRequest;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.PostCommentTask;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.tortemex.fhdt.util.ProgramListManager;
import com.tortemex.fhdt.util.ResponseParser;
import com.tortemex.fhdt.util.StringCache;
import com.tortemex.fhdt.util.download.DownloadActions;
import com.tortemex.fhdt.util.download.DownloadPathUtil;
import com.tortemex.fhdt.view.LoadMoreListener;
import com.tortemex.fhdt.view.MyOnClickListener;
import com.tortemex.fhdt.view.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity implements the click, list-item, tab-change, share-result, share-choice, load-more
 * and list-row-button interfaces itself. Every button, list row and ShareSDK callback on the
 * screen therefore routes back to a method on this one instance.
 */
@SuppressLint("HandlerLeak")
public class NewPlayerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, PlatformActionListener, SharePlatformListener, LoadMoreListener, MyOnClickListener {
    /**
     * These are the values of currentTab. onLoadMore checks them: the playlist tab fetches the
     * next page of programs, the comments tab fetches the next comment page, and the related tab
     * fetches nothing further.
     */
    static final int TAB_PLAYLIST = 0;
    static final int TAB_RELATED = 1;
    static final int TAB_COMMENTS = 2;

    /**
     * These are the mode strings passed as the first argument of requestProgramInfo. The initial
     * mode is used when a queue is fetched for a push or url launch, and it is the only mode that
     * can show playProgress. The forward mode is set by onLoadMore to extend the playlist past its
     * last AudioItem.
     */
    private static final String LOAD_MODE_INITIAL = "1";
    private static final String LOAD_MODE_FORWARD = "3";

    RadioGroup tabGroup;
    Scene currentScene;
    FormStringRequest favRequest;
    ProgressDialog favProgress;
    ProgressDialog unfavProgress;
    ProgressDialog loadingProgress;
    ProgressDialog themeProgress;
    ProgressDialog relatedProgress;
    ProgressDialog playProgress;
    ProgressDialog sendProgress;
    RelativeLayout controlPanel;
    ImageView coverImage;
    private ImageView statusIcon;
    private TextView titleView;
    TextView positionView;
    TextView durationView;
    private TextView timeView;
    TextView songNameView;
    TextView albumNameView;
    TextView singerNameView;
    ImageLoader imageLoader;
    /**
     * Holds the text of the comment most recently sent by sendComment, so code handling the post
     * result can refer to it.
     */
    NoPass pendingComment;
    ProgressDialog commentProgress;
    /**
     * Holds "init" or "getMore". fetchComments shows the loading dialog only in init mode, and
     * refreshCommentList uses the mode to choose between a full refresh and finishing a load-more.
     */
    String commentMode;
    /**
     * commentPage is reset to 1 by resetCommentList and incremented once per comment load-more.
     * commentCount is reset to 0 and is the total that refreshCommentList compares the visible
     * comment count against.
     */
    int commentPage;
    int commentCount;
    ImageOptions imageSize;
    /**
     * Read from the launch extras and given to the service as its auto-play flag. When true, the
     * playlist tab leaves the list's load-more state to isLoadingMore instead of forcing it to
     * no-more.
     */
    boolean needLoadPlayList;
    boolean fromMusicMain;
    float dragStartX;
    float dragStartY;
    int firstVisibleItem;
    int lastVisibleItem;
    boolean firstLoad;
    private PinnedSectionListView contentList;
    /**
     * Cleared each time loadAudioAndPlay issues a program request. Its value is then passed to
     * refreshList for playlists that can still grow.
     */
    boolean isLoadingMore;
    FormStringRequest relatedRequest;
    EditText commentInput;
    Button submitButton;
    TextView commentCountText;
    ProgramListManager programListManager;
    Bitmap defaultCover;
    PlayerListAdapter listAdapter;
    private String shareText;
    RadioButton commentTabButton;
    boolean isSameTrack;
    /**
     * The comment being answered. submitComment sends it once as the quoted comment and then
     * clears it, so the following submission is a plain comment again.
     */
    Comment replyTarget;
    private String category;
    private String subcategory;
    SeekBar seekBar;
    private LocalDataStore audioDao;
    private boolean fromNotification;
    ImageView thumbnail;
    /**
     * playType, playIndex and objectId are the activity's copies of the queue settings. playAt
     * overwrites them from PlayerState and the service when both already point at the same track.
     * pushQueueToService and startPlaylist copy them the other way.
     */
    int playType;
    int playIndex;
    int objectId;
    FormStringRequest audioRequest;
    PlayerService playerService;
    Bitmap coverBitmap;
    ImageButton playPauseButton;
    ImageButton prevButton;
    ImageButton nextButton;
    private ImageButton downloadButton;
    private ImageButton shareButton;
    private ImageButton favoriteButton;
    /**
     * The launch-source key. It picks the label in reportPageSource, decides whether playOrLoad
     * fetches a queue from the server, and decides whether exitToHome reopens the main screen.
     */
    String sourcePage = "";
    List<Scene> sceneList = new ArrayList<Scene>();
    int currentTab = TAB_PLAYLIST;
    List<PlayableAudio> playList = new ArrayList<PlayableAudio>();
    List<Object> commentItems = new ArrayList<Object>();
    List<RelProgram> relatedPrograms = new ArrayList<RelProgram>();
    private final int pageSize = 20;
    boolean autoPlay = true;
    /**
     * Each callback and runnable is created once per activity with a reference to it. uiHandler
     * carries the progress and exit-timer tickers posted in onStart. commentHandler receives
     * PostCommentTask results through its Handler.Callback.
     */
    private ServiceConnection playerConnection = new PlayerServiceConnection(this);
    PlayerCallback playerListener = new PlayerServiceListener(this);
    private com.android.volley.Response.Listener<String> favInfoListener = new FavInfoResponseListener(this);
    Handler uiHandler = new DialogHandler(this);
    private Runnable progressTicker = new ProgressTicker(this);
    com.android.volley.Response.ErrorListener errorListener = new DismissErrorListener(this);
    com.android.volley.Response.Listener<String> themeListener = new MusicListResponseListener(this);
    private com.android.volley.Response.Listener<String> relatedProgramsListener = new RelProgramResponseListener(this);
    private com.android.volley.Response.ErrorListener relatedProgramsErrorListener = new RelProgramErrorListener(this);
    private Runnable exitTimerTicker = new ExitTimerTicker(this);
    View.OnTouchListener touchListener = new PlayerTouchListener(this);
    String loadMode = LOAD_MODE_INITIAL;
    /**
     * These entries are subtracted from commentItems in refreshCommentList, so the no-more
     * decision uses the count left after removing them.
     */
    List<NoPass> blockedComments = new ArrayList<NoPass>();
    private Handler commentHandler = new Handler(new CommentHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation. Only playAt sets it, when the requested item is already the
        // service's current item.
        isSameTrack = false;
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.newplayer);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The order matters. initServices creates imageLoader, audioDao and programListManager
        // before readIntentExtras fills the queue fields and initViews builds the views and the
        // deferred list setup that use them.
        initServices();
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent, and so readIntentExtras, read the new intent's extras instead
        // of those of the intent that first launched the activity.
        setIntent(intent);
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        // The flag is removed after it is read, so reading the same intent again does not report a
        // notification launch a second time.
        getIntent().removeExtra("fromNotification");
        // Only an intent that still carries extras replays the launch. readIntentExtras replaces
        // the queue fields, and playOrLoad starts playback or a fetch for them.
        if (getIntent().getExtras() != null) {
            readIntentExtras();
            playOrLoad();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Menu ids 81 to 84 are consumed with no action and return true. Any other id falls
            // through to the superclass.
            case 81:
            case 82:
            case 83:
            case 84:
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.audio_play_page));

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getString(R.string.audio_play_page));
        MobclickAgent.onResume(this);
        // The page-source event is sent on every resume, so returning to the player from another
        // screen counts as another view.
        reportPageSource();
    }

    /**
     * Maps the known source keys to localized labels and sends them with the category stats as the
     * "vodPalyer" event. An unknown key is sent unchanged. For example, "home" is sent as the
     * source_home string, while "push" passes through as "push".
     */
    private void reportPageSource() {
        HashMap<String, String> hashMap = buildStatParams();
        String source = sourcePage;
        if ("collect".equals(sourcePage)) {
            source = getString(R.string.source_collect);
        } else if ("listen_history".equals(sourcePage)) {
            source = getString(R.string.source_listen_history);
        } else if ("downloaded".equals(sourcePage)) {
            source = getString(R.string.source_downloaded);
        } else if ("program".equals(sourcePage)) {
            source = getString(R.string.source_program);
        } else if ("home".equals(sourcePage)) {
            source = getString(R.string.source_home);
        } else if ("channel".equals(sourcePage)) {
            source = getString(R.string.source_channel);
        }
        hashMap.put("source", source);
        trackEvent("vodPalyer", hashMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages and ticker runnables on uiHandler are dropped first, so nothing posted
        // earlier runs against the fields cleared below.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Every ApiRequests call in this class passes this same simple class name as its last
        // argument, so this single call covers all of them.
        FMApplication.getInstance().cancelRequests(NewPlayerActivity.class.getSimpleName());
        listAdapter = null;

        loadingProgress = null;
        themeProgress = null;
        relatedPrograms = null;
        relatedProgress = null;
        playProgress = null;
        favProgress = null;
        unfavProgress = null;
        sendProgress = null;
        playList = null;
        if (sceneList != null) {
            sceneList = null;
        }
        if (currentScene != null) {
            currentScene = null;
        }
        if (coverBitmap != null) {
            coverBitmap = null;
        }
        // Only the default cover is recycled here, because setupList decoded it for this activity
        // alone. coverBitmap is only dereferenced.
        if (defaultCover != null) {
            if (!defaultCover.isRecycled()) {
                defaultCover.recycle();
            }
            defaultCover = null;
        }
        // Detaching and unbinding sit inside a try because unbindService throws
        // IllegalArgumentException for a connection that was never bound, for example when
        // startPlayback never ran. Any such exception is printed and teardown continues to
        // removeActivity.
        try {
            if (playerService != null) {
                playerService.removeListener(playerListener);
                playerService = null;
            }
            if (playerListener != null) {
                playerListener = null;
            }
            if (playerConnection != null) {
                unbindService(playerConnection);
                playerConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppManager.getInstance().removeActivity(this);
    }

    private void initViews() {
        // Each kind of request gets its own spinner dialog that cannot be dismissed by touching
        // outside, with a cancel listener for that request type. The comment dialog gets no fixed
        // message here because fetchComments sets it before showing it.
        commentProgress = new ProgressDialog(this);
        commentProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        commentProgress.setCanceledOnTouchOutside(false);

        loadingProgress = new ProgressDialog(this);
        loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingProgress.setMessage(getString(R.string.loading_audio));
        loadingProgress.setCanceledOnTouchOutside(false);
        loadingProgress.setOnCancelListener(new ServiceCancelListener(this));

        unfavProgress = new ProgressDialog(this);
        unfavProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        unfavProgress.setMessage(getString(R.string.wait_unfav));
        unfavProgress.setCanceledOnTouchOutside(false);
        unfavProgress.setOnCancelListener(new FavCancelListener(this));

        findViewById(R.id.hide_btn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.audio_name);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        timeView = (TextView) findViewById(R.id.audio_time);
        statusIcon.setOnClickListener(this);
        timeView.setOnClickListener(this);

        sendProgress = new ProgressDialog(this);
        sendProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendProgress.setMessage(getString(R.string.sending_comment));
        sendProgress.setCanceledOnTouchOutside(false);
        sendProgress.setOnCancelListener(new SendCancelListener(this));

        favProgress = new ProgressDialog(this);
        favProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        favProgress.setMessage(getString(R.string.submitting_fav));
        favProgress.setCanceledOnTouchOutside(false);
        favProgress.setOnCancelListener(new FavCancelListener(this));

        themeProgress = new ProgressDialog(this);
        themeProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        themeProgress.setMessage(getString(R.string.loading_scene));
        themeProgress.setCanceledOnTouchOutside(false);
        themeProgress.setOnCancelListener(new ThemeCancelListener(this));

        relatedProgress = new ProgressDialog(this);
        relatedProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        relatedProgress.setMessage(getString(R.string.loading_play));
        relatedProgress.setCanceledOnTouchOutside(false);
        relatedProgress.setOnCancelListener(new RelatedCancelListener(this));

        playProgress = new ProgressDialog(this);
        playProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        playProgress.setMessage(getString(R.string.loading_program_list));
        playProgress.setCanceledOnTouchOutside(false);
        playProgress.setOnCancelListener(new PlayCancelListener(this));

        contentList = (PinnedSectionListView) findViewById(R.id.content_list);
        contentList.setDividerHeight(0);
        shareButton = (ImageButton) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        downloadButton = (ImageButton) findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);
        favoriteButton = (ImageButton) findViewById(R.id.fav_btn);
        favoriteButton.setOnClickListener(this);
        // setupList is posted to the list instead of called directly. It then runs after the
        // current layout pass, when computeListHeight can read the window's visible frame.
        contentList.post(new SetupListRunnable(this));

    }

    /**
     * Decodes the default cover at screen width by list height and makes it the current cover. It
     * then attaches the adapter and the row, item and load-more listeners, starting the list in
     * no-more state. Finally it scrolls so that row 2, the row onItemClick treats as the program
     * row, starts half a screen down.
     */
    final void setupList() {
        defaultCover = BitmapUtils.decodeScaledResource(getResources(), R.drawable.cutom_def_img, getResources()
                .getDisplayMetrics().widthPixels, computeListHeight());
        setCover(defaultCover);
        listAdapter = new PlayerListAdapter(this);
        contentList.setAdapter(listAdapter);
        contentList.setMyOnclickListener(this);
        contentList.setOnItemClickListener(this);
        contentList.setOnGetMoreListener(this);
        refreshList(true);
        contentList.setSelectionFromTop(2, getResources().getDisplayMetrics().heightPixels / 2);
    }

    /**
     * Returns false, after showing a toast, when the input is empty. A whitespace-only comment
     * counts as non-empty and passes.
     */
    final boolean isCommentValid() {
        if (TextUtils.isEmpty(commentInput.getText())) {
            showToast("请填写评论内容！");
            return false;
        }

        return true;
    }

    /**
     * Sends the typed text either as a reply to replyTarget or as a new comment. It then hides the
     * soft keyboard so the list is visible again after submitting.
     */
    final void submitComment(String name, String url, String seriesName) {
        if (replyTarget == null) {
            sendComment(null, commentInput.getText().toString(), name, url, seriesName);
        } else {
            sendComment(replyTarget, commentInput.getText().toString(), name, url, seriesName);
            replyTarget = null;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The flag goes straight to setNoMore: true puts the list in no-more state, so scrolling to
     * the end does not trigger onLoadMore. The refresh then redraws the list.
     */
    void refreshList(boolean isMore) {
        contentList.setNoMore(isMore);
        contentList.refresh();
    }

    /**
     * A null bitmap is ignored, so a failed image load leaves the previous cover in place.
     */
    void setCover(Bitmap cover) {
        if (cover != null) {
            coverBitmap = cover;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hide_btn:
                exitToHome();
                break;
            case R.id.share_btn:
                // The share sheet opens only when PlayerState has a current item.
                // commitAllowingStateLoss avoids the IllegalStateException a normal commit throws
                // if the activity state has already been saved.
                if (currentItem() != null) {
                    trackEvent("vodShare", buildStatParams());
                    FragmentTransaction shareTransition = getSupportFragmentManager().beginTransaction();
                    shareTransition.add(new ShareDialogFragment(), "audioshare");
                    shareTransition.commitAllowingStateLoss();
                }

                break;
            case R.id.status_icon:
                openSleepTimer();
                break;
            case R.id.audio_time:
                openSleepTimer();
                break;
            case R.id.download_btn:
                PlayableAudio curP = currentItem();
                // Only AudioItem entries can be downloaded. showCurrentItem disables the download
                // button for Music items.
                if (curP != null && curP instanceof AudioItem) {
                    handleDownloadClick((AudioItem) curP, (ImageButton) v);
                }
                break;
            case R.id.fav_btn:
                PlayableAudio cur = currentItem();
                if (cur != null) {
                    // For an AudioItem the favourite is toggled and the icon redrawn. For Music
                    // the icon is also redrawn, and a like is reported with type 1 only when the
                    // toggle left the song marked as a favourite, so unfavouriting reports
                    // nothing.
                    if (cur instanceof AudioItem) {
                        AudioItem audio = (AudioItem) cur;
                        FavoriteUtils.toggleFavorite(audio);
                        updateFavoriteButton(audio);
                    } else if (cur instanceof Music) {
                        Music music = (Music) cur;
                        FavoriteUtils.toggleFavorite(music);
                        updateMusicIcon(music);
                        if (FavoriteUtils.isFavorite(music)) {
                            submitLike(music.getThemeid(), music.getSongid(), 1);
                        }
                    }
                }

                break;
            // These seek and transport cases match those in myOnClick. The same controls can be
            // reached both as plain views and as buttons inside list rows.
            case R.id.forward_button:
                fastForward(15);
                break;
            case R.id.back_button:
                rewind(15);
                break;

            case R.id.playpause_button:
                ImageButton btn = (ImageButton) v;
                togglePlayPause(btn);
                break;
            case R.id.next_button:
                playNext();
                break;
            case R.id.prev_button:
                playPrevious();
                break;
            default:
                break;
        }
    }

    /**
     * Checks login and then storage availability, showing a different toast for each failure. Only
     * when both pass does startDownload run.
     */
    private void handleDownloadClick(AudioItem cur, ImageButton v) {
        if (cur != null) {
            if (isLoggedIn()) {
                if (DownloadPathUtil.isStorageAvailable()) {
                    startDownload(cur);
                } else {
                    showToast(getString(R.string.down_unavailable));
                }
            } else {
                showToast(getString(R.string.please_login));
            }
        }
    }

    /**
     * Refuses items already recorded as downloaded in the local store. It then checks free space
     * before queuing the download with DownloadService.
     */
    private void startDownload(AudioItem cur) {
        if (cur != null) {
            if (audioDao.hasAudioOperation(cur.getAudioId(), "downloaded")) {
                showToast(getString(R.string.audio_downloaded));
            } else {
                // Zero free bytes is reported as not enough space without comparing against the
                // item size.
                if (DownloadPathUtil.getAvailableBytes() == 0) {
                    showToast(getString(R.string.no_enough_space));
                } else {
                    // The item's size is multiplied by 1024 before comparing with free bytes. For
                    // example, a size of 2048 needs 2,097,152 free bytes.
                    if (DownloadPathUtil.getAvailableBytes() < cur.getTotalFileSize() * 1024) {
                        showToast(getString(R.string.no_enough_space));
                    } else {
                        trackEvent("vodDownload", buildStatParams());
                        // The item is marked pending, tagged "downloaded" and given its size in
                        // bytes before it is inserted. A later hasAudioOperation check for
                        // "downloaded" then finds it and disables the button in showCurrentItem.
                        cur.setDownLoadStatus(DownloadActions.STATUS_PENDING);
                        cur.setOperationType("downloaded");
                        cur.setTotalFileSize(cur.getTotalFileSize() * 1024);
                        LocalDataStore.getInstance().insertAudioItem(cur);
                        Intent intent = new Intent(this, DownloadService.class);
                        intent.putExtra("download_audio", cur);
                        intent.setAction(DownloadActions.ACTION_DOWNLOAD);
                        startService(intent);
                        showToast(getString(R.string.download_added));
                        // The button is greyed and disabled right away, so a second tap cannot
                        // queue the same item twice.
                        downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_download_p));
                        downloadButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Draws the pressed collect icon when the item is a favourite and the normal icon otherwise. A
     * null item leaves the button unchanged.
     */
    private void updateFavoriteButton(AudioItem item) {
        if (item != null) {
            if (FavoriteUtils.isFavorite(item)) {
                favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_collect_p));
            } else {
                favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_collect));
            }
        }
    }

    /**
     * Stays put at the end of the queue with a toast. For example, with five items and playIndex 4
     * only the toast appears, while playIndex 2 moves to 3 and plays it. An empty or null queue
     * does nothing after the event is logged.
     */
    private void playNext() {
        trackEvent("vodNext", buildStatParams());
        if (playList == null || playList.size() == 0) {
            return;
        }
        if (playIndex == playList.size() - 1) {
            showToast(getString(R.string.player_playrecent));
        } else if (playIndex < playList.size() - 1) {
            playIndex++;
            playAt(playList, playIndex);
        }
    }

    /**
     * When the shared state is "stop", the button restarts the whole queue at playIndex instead of
     * toggling. Otherwise the icon is swapped before the service is paused or resumed. Any
     * exception, including one from a service that is not yet bound, is printed and the tap has no
     * further effect.
     */
    private void togglePlayPause(ImageButton buttonView) {
        try {
            // 需要恢复列表播放的情况
            if ("stop".equals(PlayerState.getPlayState())) {
                startPlaylist(playList, playIndex);
                return;
            }
            if (playerService.isMediaPlaying()) {
                trackEvent("vodPause", buildStatParams());
                buttonView.setImageDrawable(getResources().getDrawable(R.drawable.player_play_btn));
                pausePlayback();
            } else {
                trackEvent("vodResume", buildStatParams());
                buttonView.setImageDrawable(getResources().getDrawable(R.drawable.player_pause_btn));
                resumePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resumePlayback() {
        try {
            playerService.startPlayer(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePlayback() {
        if (playerService != null) {
            try {
                playerService.pausePlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors playNext. At index 0 a toast explains there is nothing earlier, and any other index
     * steps back one and plays that item.
     */
    private void playPrevious() {
        trackEvent("vodPrevious", buildStatParams());
        if (playList == null || playList.size() == 0) {
            return;
        }
        if (playIndex == 0) {
            showToast(getString(R.string.player_playfirst));
        } else if (playIndex > 0) {
            playIndex--;
            playAt(playList, playIndex);
        }
    }

    @Override
    public void onBackPressed() {
        exitToHome();
    }

    /**
     * The result is set and the activity finished before any new screen is started. Launches from
     * push, a notification or a url source then reopen NewMainActivity, since those entries may
     * have no screen beneath the player.
     */
    private void exitToHome() {
        setResult(Activity.RESULT_OK);
        finish();
        if ("push".equals(sourcePage)) {
            startActivity(new Intent(this, NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
        }
        if (fromNotification) {
            // The notification flag is cleared so a second exit path in the same instance does not
            // open the main screen again for it.
            fromNotification = false;

            Intent bIntent = new Intent(this, NewMainActivity.class);
            startActivity(bIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
        }
        if (sourcePage != null && sourcePage.equals("url")) {
            startActivity(new Intent(this, NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
        }
    }

    /**
     * Logs the event with the extra "type" key and then asks the service to skip back by the given
     * amount. Without a bound service only the event is logged.
     */
    private void rewind(int time) {
        HashMap<String, String> stats = buildStatParams();
        stats.put("type", getString(R.string.player_playmode_fm));
        trackEvent("vodBack", stats);
        if (playerService != null) {
            playerService.rewind(time);
        }
    }

    private void fastForward(int time) {
        HashMap<String, String> stats = buildStatParams();
        stats.put("type", getString(R.string.player_playmode_fm));
        trackEvent("vodForward", stats);
        if (playerService != null) {
            playerService.fastForward(time);
        }
    }

    /**
     * Height left for the list after the status bar, the control panel and two tab-group heights.
     * For example, a 1920-pixel screen with a 50-pixel status bar, a 200-pixel panel and 96-pixel
     * tab groups gives 1920 − 50 − 392 = 1478.
     */
    final int computeListHeight() {
        float barsHeight = getResources().getDimension(R.dimen.player_control_panel_height)
                + getResources().getDimension(R.dimen.tab_group_height)
                + getResources().getDimension(R.dimen.tab_group_height);
        return (int) (getResources().getDisplayMetrics().heightPixels - statusBarHeight() - barsHeight);
    }

    /**
     * The top of the decor view's visible frame equals the status bar height. It reads 0 before
     * the window has been laid out, which is why setupList is posted.
     */
    private int statusBarHeight() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    private void initServices() {
        imageLoader = new ImageLoader(getApplicationContext());
        imageLoader.setLoggingEnabled(false);
        imageSize = new ImageOptions();

        // ShareSDK is initialised here, before any share button can be tapped, so getPlatform in
        // the share methods works.
        ShareSDK.initSDK(this);
        audioDao = LocalDataStore.getInstance();
        programListManager = ProgramListManager.getInstance();
    }

    /**
     * Shows one of three states. When the exit timer is idle, the paused icon is shown. When it is
     * counting with time left, a mm:ss countdown replaces the icon. Any other state shows the
     * playing icon. Both views must exist, so calls made before initViews do nothing.
     */
    public void updateExitTimerDisplay() {
        if (statusIcon != null && timeView != null) {
            if (ExitTimerState.state == ExitTimerState.IDLE) {
                statusIcon.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.progress_paused);
            } else if (ExitTimerState.state > 0 && ExitTimerState.duration > 0) {
                statusIcon.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                // The remaining milliseconds are split into whole minutes and seconds, and each
                // part is zero-padded below 10. For example, 125000 ms gives 2 and 5 and is shown
                // as 02:05.
                long inMins = ExitTimerState.duration / 1000 / 60;
                long inSecs = ExitTimerState.duration / 1000 % 60;
                StringBuilder displayTime = new StringBuilder();
                if (inMins < 10) {
                    displayTime.append(0);
                }
                displayTime.append(inMins).append(":");
                if (inSecs < 10) {
                    displayTime.append(0);
                }
                displayTime.append(inSecs);
                timeView.setText(displayTime.toString());
            } else {
                statusIcon.setImageResource(R.drawable.progress_playing);
                statusIcon.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the queue, index, scene, source and stats labels from the current intent. Missing
     * category and subcategory become "unknow" so stats events never carry an empty label. A
     * missing play_list extra leaves playList null, which playNext and playPrevious check for.
     */
    private void readIntentExtras() {
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        getIntent().removeExtra("fromNotification");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playType = bundle.getInt("play_type", 0);
            playList = (ArrayList<PlayableAudio>) bundle.getSerializable("play_list");
            needLoadPlayList = bundle.getBoolean("needLoadPlayList", false);
            playIndex = bundle.getInt("play_index", 0);
            currentScene = (Scene) bundle.getSerializable("music_theme");
            sourcePage = bundle.getString("source");
            objectId = bundle.getInt("objectid");
            fromMusicMain = bundle.getBoolean("musicFromMain", false);
            category = bundle.getString("category");
            if (TextUtils.isEmpty(category)) {
                category = "unknow";
            }
            subcategory = bundle.getString("subcategory");
            if (TextUtils.isEmpty(subcategory)) {
                subcategory = "unknow";
            }
        }
    }

    /**
     * When the service is not yet bound, this call only binds and starts it and plays nothing
     * itself. Once a service reference exists, the stored queue position is played.
     */
    final void startPlayback() {
        if (playerService == null) {
            bindService(new Intent(this, PlayerService.class), playerConnection, Context.BIND_AUTO_CREATE);
            startService(new Intent(this, PlayerService.class));
        } else {
            playAt(playList, playIndex);
        }
    }

    /**
     * Chooses between adopting and replacing the service's queue. If the service is inactive or
     * has no current item, the queue is started fresh. If the requested item has the same play id
     * as the service's current item, playback is left running and only the screen is brought up to
     * date. Any other item stops the service and restarts the queue at the new index.
     */
    void playAt(List<PlayableAudio> items, int index) {
        try {
            // An index of -1, as indexOf returns for a missing element, throws here. The catch
            // below prints it and nothing plays.
            PlayableAudio cur = items.get(index);
            if (PlayerState.isActive()) {
                PlayableAudio curService = currentItem();
                if (curService == null) {
                    startPlaylist(items, index);
                } else if (cur != null && cur.getPlayAudioId().equals(curService.getPlayAudioId())) {
                    isSameTrack = true;
                    // If this screen arrived with a different list, that list and its settings are
                    // pushed to the service without restarting. Otherwise the screen takes the
                    // service's list, index, mode, auto-play, source and object id, so both sides
                    // describe the same queue.
                    if (playList != null && !playList.equals(PlayerState.getPlayList())) {
                        pushQueueToService();
                    } else {
                        playList = PlayerState.getPlayList();
                        playIndex = PlayerState.getPlayIndex();
                        playType = PlayerState.getPlayMode();
                        needLoadPlayList = playerService.isAutoPlay();
                        sourcePage = playerService.getSource();
                        objectId = playerService.getObjectId();

                    }
                    // For an AudioItem the program details and background cover are loaded, and
                    // the list's load-more state follows needLoadPlayList. Music falls back to the
                    // default cover once setupList has decoded it.
                    if (cur != null && cur instanceof AudioItem) {
                        AudioItem playable = (AudioItem) cur;
                        loadAudioInfo(playable.getProgramid() + "");
                        fetchPlayerBackground(playable.getItemid() + "", playable.getProgramid());
                        if (needLoadPlayList) {
                            refreshList(isLoadingMore);
                        } else {
                            refreshList(true);
                        }
                    } else if (cur != null && cur instanceof Music && defaultCover != null) {
                        setCover(defaultCover);
                    }
                    showCurrentItem(cur);

                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    playerService.stopPlaybackNow();
                    startPlaylist(items, index);
                }
            } else {
                startPlaylist(items, index);
            }
            // Runs on every path, including fresh starts. A call made before setupList created the
            // adapter throws here and is absorbed by the catch.
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the screen's queue into PlayerState and the service's settings without calling
     * restartCurrent. The track that is already playing continues uninterrupted.
     */
    final void pushQueueToService() {
        PlayerState.setPlayList(playList);
        PlayerState.setPlayIndex(playIndex);
        PlayerState.setPlayMode(playType);
        playerService.setAutoPlay(needLoadPlayList);
        playerService.setSource(sourcePage);
        playerService.setObjectId(objectId);
    }

    /**
     * Shows the title and the state of the download and favourite buttons. An AudioItem enables
     * download unless the local store already records it as downloaded. A Music item shows its
     * title, falling back to the song name when the title is empty, and always disables download.
     */
    void showCurrentItem(PlayableAudio cur) {
        if (cur != null) {
            if (cur instanceof AudioItem) {
                AudioItem item = (AudioItem) cur;
                titleView.setText(item.getAudioName());
                titleView.setSelected(true);

                if (audioDao.hasAudioOperation(item.getAudioId(), "downloaded")) {
                    downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_download_p));
                    downloadButton.setEnabled(false);
                } else {
                    downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_download));
                    downloadButton.setEnabled(true);
                }
                updateFavoriteButton(item);
            } else {
                Music music = (Music) cur;
                String musicName = music.getTitle();
                if (TextUtils.isEmpty(musicName)) {
                    musicName = music.getSongname();
                }
                titleView.setText(musicName);
                titleView.setSelected(true);
                updateMusicIcon(music);
                downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_download_disable));
                downloadButton.setEnabled(false);
            }
        }
    }

    private void loadAudioInfo(String programId) {
        // The program-detail response goes to favInfoListener. The request is tagged like every
        // other request here, so leaving the screen cancels it.
        ApiRequests.requestProgramDetail(programId, favInfoListener, null, NewPlayerActivity.class.getSimpleName());
    }

    private void updateMusicIcon(Music music) {
        if (FavoriteUtils.isFavorite(music)) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_collect_p));
        } else {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_collect));
        }
    }

    /**
     * 播放列表
     */
    public void startPlaylist(List<PlayableAudio> list, int index) {
        // An empty or null list is ignored. Otherwise the list, index and mode go into PlayerState
        // and the category, source, auto-play and object id go to the service before
        // restartCurrent. The index set here is therefore what the service starts from.
        try {
            if (list != null && list.size() > 0) {
                PlayerState.setPlayList(list);
                PlayerState.setPlayIndex(index);
                PlayerState.setPlayMode(playType);
                playerService.setCategory(category);
                playerService.setSubcategory(subcategory);
                playerService.setSource(sourcePage);
                playerService.setAutoPlay(needLoadPlayList);
                playerService.setObjectId(objectId);
                playerService.restartCurrent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.forward_button:
                fastForward(15);
                break;
            case R.id.back_button:
                rewind(15);
                break;

            case R.id.playpause_button:
                ImageButton playPause = (ImageButton) v;
                togglePlayPause(playPause);
                break;
            case R.id.next_button:
                playNext();
                break;
            case R.id.prev_button:
                playPrevious();
                break;
            default:
                break;
        }

    }

    /**
     * The current item is always read from PlayerState, not from playList and playIndex, so it
     * reflects what the service holds even before this screen's fields are synced.
     */
    final PlayableAudio currentItem() {
        return PlayerState.getCurrentProgram();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps beyond the adapter's range, such as a footer row, are ignored.
        if (position >= listAdapter.getCount()) {
            return;
        }
        // Row 2 opens the detail page of the current AudioItem's program and closes the player.
        // For Music the tap does nothing.
        if (position == 2) {
            PlayableAudio cur = currentItem();
            if (cur != null && cur instanceof AudioItem) {
                AudioItem item = (AudioItem) cur;
                openProgram(item.getProgramid(), item.getChannelId(), item.getAudioType(), item.getChannelName());
                finish();
            }
        } else {
            Object item = listAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (item instanceof AudioItem) {
                MobclickAgent.onEvent(this, "vodPlayListClick", buildStatParams());
                AudioItem audio = (AudioItem) item;
                // Free items play directly. Paid items play only if they were bought or allow a
                // trial. Otherwise a toast explains the item is paid. Each item is located in
                // playList by indexOf, so the queue index matches the tapped entry.
                if (audio.getIspay() == 0) {
                    playAt(playList, playList.indexOf(audio));
                } else {
                    if (audio.getIsbuy() == 0) {
                        if (audio.getAllowTrialplay().equals("0")) {
                            showToast(getString(R.string.paid_audio));
                        } else {
                            playAt(playList, playList.indexOf(audio));
                        }
                    } else {
                        playAt(playList, playList.indexOf(audio));
                    }
                }
            } else if (item instanceof Music) {
                MobclickAgent.onEvent(this, "vodPlayListClick", buildStatParams());
                Music music = (Music) item;
                playAt(playList, playList.indexOf(music));
            } else if (item instanceof RelProgram) {
                RelProgram program = (RelProgram) item;
                // Maps the related program's category to the type used by openProgram. Category 3
                // becomes 1, which opens VoiceStoryActivity. Category 5 keeps 2. Every other
                // category becomes 0. Types 2 and 0 both open ProgramDetailActivity but with
                // different category labels.
                int objectid = 2;
                switch (program.getCategoryid()) {
                    case 3:
                        objectid = 1;
                        break;
                    case 5:
                        break;
                    default:
                        objectid = 0;
                        break;
                }
                openProgram(program.getProgramid(), program.getChannelid(), objectid, "");
                finish();
                MobclickAgent.onEvent(this, "vodRelatedClick", buildStatParams());
            } else if (item instanceof Scene) {
                MobclickAgent.onEvent(this, "vodRelatedClick", buildStatParams());
                currentScene = (Scene) item;
                // Selecting a scene loads its theme and checks tab_comment. onCheckedChanged
                // treats that tab as the playlist tab, so the list switches back to showing the
                // queue.
                if (currentScene != null) {
                    loadSceneTheme(currentScene.getThemeid());
                    tabGroup.check(R.id.tab_comment);
                }
            }
        }
    }

    /**
     * Opens VoiceStoryActivity for type 1 and ProgramDetailActivity for any other type. The
     * bundle's "category" holds a label chosen from the type, with separate labels for 1 and 2 and
     * a default for everything else, while "subcategory" receives the caller's category string.
     * The source is always reported as "player".
     */
    private void openProgram(int pid, int cid, int type, String category) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", pid);
        bundle.putBoolean("push", false);
        bundle.putString("source", "player");
        bundle.putInt("objectid", cid);
        String subcategory = "节目";
        if (type == 1) {
            subcategory = "有声书";
        } else if (type == 2) {
            subcategory = "公开课";
        }
        bundle.putString("category", subcategory);
        bundle.putString("subcategory", category);
        Intent intent = new Intent();
        if (type == 1) {
            intent.setClass(NewPlayerActivity.this, VoiceStoryActivity.class);
        } else {
            intent.setClass(NewPlayerActivity.this, ProgramDetailActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Logs the event and opens ExitTimerActivity. The countdown shown afterwards comes from
     * ExitTimerState through updateExitTimerDisplay.
     */
    private void openSleepTimer() {
        trackEvent("vodTimingExit", buildStatParams());
        Intent intent = new Intent(this, ExitTimerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    @Override
    public void onSharePlatformChosen(int position) {
        PlayableAudio cur = currentItem();
        if (cur == null) {
            return;
        }
        switch (position) {
            case R.id.wechat_icon:
                shareToWechat(cur);
                break;

            case R.id.moments_icon:
                shareToMoments(cur);
                break;

            case R.id.weibo_icon:
                if (cur instanceof AudioItem) {
                    AudioItem item = (AudioItem) cur;
                    shareText = "我正在听\"" + item.getAudioName() + "\"" + "内容很精彩，小伙伴们一起来听吧！" + "（来自星河FM "
                            + item.getProgramName() + "）";
                    shareToWeibo(
                            String.valueOf(item.getAudioId()),
                            1,
                            item.getSmallImgPath(),
                            shareText,
                            buildShareUrl(item.getCategoryid(), item.getProgramid(), String.valueOf(item.getAudioId()),
                                    "program", "weibo"), "2");

                } else if (cur instanceof Music) {
                    Music music = (Music) cur;
                    shareText = "我正在收听#星河FM#的歌曲#" + music.getSongname() + "#,一起来收听吧! ";
                    shareToWeibo(String.valueOf(music.getSongid()), 3, music.getAlbumimg(), shareText,
                            buildShareUrl(4, music.getThemeid(), music.getSongid(), "music", "weibo"), "2");
                }
                break;

            case R.id.qzone_icon:
                if (cur instanceof AudioItem) {
                    AudioItem item = (AudioItem) cur;
                    shareText = "我正在听\"" + item.getAudioName() + "\"" + "内容很精彩，小伙伴们一起来听吧！" + "（来自星河FM "
                            + item.getProgramName() + "）";
                    shareToQzone(String.valueOf(item.getAudioId()), String.valueOf(item.getProgramid()), 1,
                            item.getSmallImgPath(), shareText,
                            buildShareUrl(item.getCategoryid(), item.getProgramid(), String.valueOf(item.getAudioId()),
                                    "program", "qzone"), "2");
                } else if (cur instanceof Music) {
                    Music music = (Music) cur;
                    shareText = "我正在收听#星河FM#的歌曲#" + music.getSongname() + "#,一起来收听吧! ";
                    shareToQzone(music.getSongid(), "0", 3, music.getAlbumimg(),
                            shareText, buildShareUrl(4, music.getThemeid(), music.getSongid(), "music", "qzone"),
                            "2");
                }

                break;

            case R.id.tweibo_icon:
                if (cur instanceof AudioItem) {
                    AudioItem item = (AudioItem) cur;
                    shareText = "我正在听\"" + item.getAudioName() + "\"" + "内容很精彩，小伙伴们一起来听吧！" + "（来自星河FM "
                            + item.getProgramName() + "）";
                    // This platform is given an empty image path for both audio and music, unlike
                    // the other platforms, which pass the item's picture.
                    shareToTencentWeibo(String.valueOf(item.getAudioId()), String.valueOf(item.getProgramid()), 1, "",
                            shareText,
                            buildShareUrl(item.getCategoryid(), item.getProgramid(), String.valueOf(item.getAudioId()),
                                    "program", "tweibo"), "2");
                } else if (cur instanceof Music) {
                    Music music = (Music) cur;
                    shareText = "我正在收听#星河FM#的歌曲#" + music.getSongname() + "#,一起来收听吧! ";
                    shareToTencentWeibo(music.getSongid(), "0", 3, "", shareText,
                            buildShareUrl(4, music.getThemeid(), music.getSongid(), "music", "tweibo"), "2");
                }
                break;

            case R.id.qq_icon:
                if (cur instanceof AudioItem) {
                    AudioItem item = (AudioItem) cur;
                    shareText = "我正在听\"" + item.getAudioName() + "\"" + "内容很精彩，小伙伴们一起来听吧！" + "（来自星河FM "
                            + item.getProgramName() + "）";
                    shareToQQ(String.valueOf(item.getAudioId()), String.valueOf(item.getProgramid()), 1,
                            item.getSmallImgPath(), shareText,
                            buildShareUrl(item.getCategoryid(), item.getProgramid(), String.valueOf(item.getAudioId()),
                                    "program", "qq"), "2");
                } else if (cur instanceof Music) {
                    Music music = (Music) cur;
                    shareText = "我正在收听#星河FM#的歌曲#" + music.getSongname() + "#,一起来收听吧! ";
                    shareToQQ(music.getSongid(), "0", 3, music.getAlbumimg(), shareText,
                            buildShareUrl(4, music.getThemeid(), music.getSongid(), "music", "qq"), "2");
                }
                break;

            case R.id.douban_icon:
                if (cur instanceof AudioItem) {
                    AudioItem item = (AudioItem) cur;
                    shareText = "我正在听\"" + item.getAudioName() + "\"" + "内容很精彩，小伙伴们一起来听吧！" + "（来自星河FM "
                            + item.getProgramName() + "）";
                    shareToDouban(String.valueOf(item.getAudioId()), 1, item.getSmallImgPath(), shareText,
                            buildShareUrl(item.getCategoryid(), item.getProgramid(), String.valueOf(item.getAudioId()),
                                    "program", "douban"), "2");
                } else if (cur instanceof Music) {
                    Music music = (Music) cur;
                    shareText = "我正在收听#星河FM#的歌曲#" + music.getSongname() + "#,一起来收听吧! ";
                    shareToDouban(String.valueOf(music.getSongid()), 3, music.getAlbumimg(), shareText,
                            buildShareUrl(4, music.getThemeid(), music.getSongid(), "music", "douban"), "2");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Needs the item's share url, which is passed as the music url. Without it a failure toast is
     * shown. The landing link uses t=p with the audio's category-program-audio triple, or t=m with
     * category 4 and the song's theme for music. After the share is handed to the SDK, the event
     * is reported with the title and content joined.
     */
    private void shareToWechat(PlayableAudio cur) {
        String url = cur.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.player_share_fail));
        } else {
            String wechatThumb = "";
            String title = "";
            String shareContent = "";
            String shareUrl = "";
            if (cur instanceof AudioItem) {
                AudioItem audioItem = (AudioItem) cur;
                wechatThumb = audioItem.getSmallImgPath();
                title = audioItem.getAudioName();
                shareContent = audioItem.getProgramName();
                String audioId = "" + audioItem.getAudioId();
                int cid = audioItem.getCategoryid();
                int pid = audioItem.getProgramid();
                shareUrl = "http://radio.example/pp.php?t=p&aid=" + audioId + "&s=weixin&pf=android&v="
                        + FMApplication.getInstance().getString(R.string.bugly_version) + "&p=" + cid + "-" + pid + "-"
                        + audioId;
            } else if (cur instanceof Music) {
                Music musiItem = (Music) cur;
                wechatThumb = musiItem.getAlbumimg();
                title = musiItem.getSongname();
                shareContent = musiItem.getAlbumname();
                int cid = 4;
                String audioId = musiItem.getSongid();
                int pid = musiItem.getThemeid();
                shareUrl = "http://radio.example/pp.php?t=m&aid=" + audioId + "&s=weixin&pf=android&v="
                        + FMApplication.getInstance().getString(R.string.bugly_version) + "&p=" + cid + "-" + pid + "-"
                        + audioId;
            }
            // The share is sent as a music card, so the receiving chat can play musicUrl while url
            // opens the landing page. The result comes back through onComplete, onCancel or
            // onError on this activity.
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_MUSIC);
            sp.setTitle(title);
            sp.setText(shareContent);
            sp.setImageUrl(wechatThumb);
            sp.setMusicUrl(url);
            sp.setUrl(shareUrl);
            Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
            wechat.setPlatformActionListener(this);
            wechat.share(sp);
            reportShare(cur.getCollectItemid(), title + shareContent, "2");
        }
    }

    /**
     * Builds the same music card as shareToWechat but sends it to the WechatMoments platform.
     */
    private void shareToMoments(PlayableAudio cur) {
        String url = cur.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.player_share_fail));
        } else {
            String wechatThumb = "";
            String title = "";
            String shareContent = "";
            String shareUrl = "";
            if (cur instanceof AudioItem) {
                AudioItem audioItem = (AudioItem) cur;
                wechatThumb = audioItem.getSmallImgPath();
                title = audioItem.getAudioName();
                shareContent = audioItem.getProgramName();
                String audioId = "" + audioItem.getAudioId();
                int cid = audioItem.getCategoryid();
                int pid = audioItem.getProgramid();
                shareUrl = "http://radio.example/pp.php?t=p&aid=" + audioId + "&s=weixin&pf=android&v="
                        + FMApplication.getInstance().getString(R.string.bugly_version) + "&p=" + cid + "-" + pid + "-"
                        + audioId;
            } else if (cur instanceof Music) {
                Music musiItem = (Music) cur;
                wechatThumb = musiItem.getAlbumimg();
                title = musiItem.getSongname();
                shareContent = musiItem.getAlbumname();
                int cid = 4;
                String audioId = musiItem.getSongid();
                int pid = musiItem.getThemeid();
                shareUrl = "http://radio.example/pp.php?t=m&aid=" + audioId + "&s=weixin&pf=android&v="
                        + FMApplication.getInstance().getString(R.string.bugly_version) + "&p=" + cid + "-" + pid + "-"
                        + audioId;
            }
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setShareType(Platform.SHARE_MUSIC);
            sp.setTitle(title);
            sp.setText(shareContent);
            sp.setImageUrl(wechatThumb);
            sp.setMusicUrl(url);
            sp.setUrl(shareUrl);
            Platform moments = ShareSDK.getPlatform(this, WechatMoments.NAME);
            moments.setPlatformActionListener(this);
            moments.share(sp);
            reportShare(cur.getCollectItemid(), title + shareContent, "2");
        }
    }

    /**
     * The query starts with the id, then the type and platform markers, then the app version and a
     * cid-pid-id triple. For example, "music", "qq", cid 4, pid 12 and id "s9" give the query
     * aid=s9&t=m&s=qq&pf=android&v=<version>&p=4-12-s9. An unrecognised type or platform simply
     * omits its marker.
     */
    private String buildShareUrl(int cid, int pid, String id, String type, String platform) {

        StringBuilder sb = new StringBuilder();
        sb.append("http://radio.example/pp.php?");
        sb.append("aid=").append(id);
        if (type.equals("music")) {
            sb.append("&t=m");
        } else if (type.equals("program")) {
            sb.append("&t=p");
        }
        if (platform.equals("weibo")) {
            sb.append("&s=weibo");
        } else if (platform.equals("tweibo")) {
            sb.append("&s=tweibo");
        } else if (platform.equals("qzone")) {
            sb.append("&s=qzone");
        } else if (platform.equals("qq")) {
            sb.append("&s=qq");
        } else if (platform.equals("douban")) {
            sb.append("&s=douban");
        }
        sb.append("&pf=android").append("&v=").append(getString(R.string.bugly_version)).append("&p=").append(cid)
                .append("-").append(pid).append("-").append(id);
        return sb.toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tickers are posted only while the activity is started. onStop removes any pending
        // posts, so they stop updating views the user cannot see.
        uiHandler.post(progressTicker);
        uiHandler.post(exitTimerTicker);
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiHandler.removeCallbacks(progressTicker);
        uiHandler.removeCallbacks(exitTimerTicker);
    }

    /**
     * In the stop state, the times and seek bar are reset to zero. Otherwise playIndex is
     * re-synced from PlayerState. Live position and duration are read from the service while it
     * plays, and the item's stored length and last position are used while paused. Without a
     * service nothing but the list and timer is updated.
     */
    final void refreshPlayerUi() {
        int max = 0;
        int duration = 0;
        if (playerService != null) {
            if ("stop".equals(PlayerState.getPlayState())) {
                if (positionView != null) {
                    positionView.setText(formatTime(0));
                }
                if (durationView != null) {
                    durationView.setText(formatTime(0));
                }
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
            } else {
                playIndex = PlayerState.getPlayIndex();
                if (playerService.isMediaPlaying()) {
                    max = playerService.getDuration();
                    // Despite its name, this variable holds the playback position, while max holds
                    // the track length. They feed the position label and the duration label
                    // respectively.
                    duration = playerService.getCurrentPosition();
                    if (positionView != null) {
                        positionView.setText(formatTime(duration));
                    }
                    if (durationView != null) {
                        durationView.setText(formatTime(max));
                    }
                    if (seekBar != null) {
                        seekBar.setMax(max);
                        // Progress is not overwritten while the user holds the seek bar, so the
                        // thumb does not jump back during a drag.
                        if (!seekBar.isPressed()) {
                            seekBar.setProgress(duration);
                        }
                    }
                } else {
                    PlayableAudio curProgram = currentItem();

                    if (curProgram != null) {
                        max = curProgram.getTotalLength();
                        duration = curProgram.getCurrentPlayPosition();
                    }
                    if (positionView != null) {
                        positionView.setText(formatTime(duration));
                    }
                    if (durationView != null) {
                        durationView.setText(formatTime(max));
                    }
                    if (seekBar != null) {
                        seekBar.setMax(max);
                        if (!seekBar.isPressed()) {
                            seekBar.setProgress(duration);
                        }
                    }
                }
            }
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        updateExitTimerDisplay();
    }

    /**
     * A seek without a bound service is ignored, and any exception from the service is printed and
     * swallowed.
     */
    public void seekTo(int msec) {
        if (playerService != null) {
            try {
                playerService.seekTo(msec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the like through AdReporter with the flag, song id and theme id as strings. For
     * example, theme 7 with song "s9" and type 1 sends islike=1, songid=s9, themeid=7.
     */
    private void submitLike(int id, String audioId, int type) {
        HashMap<String, String> likeParams = new HashMap<String, String>();
        likeParams.put("islike", type + "");
        likeParams.put("songid", audioId);
        likeParams.put("themeid", id + "");
        AdReporter.report(likeParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The keyboard is hidden on every tab change so the comment input does not keep focus over
        // another list.
        if (commentInput != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(commentInput.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (checkedId) {
            // The tab_comment id selects the playlist tab. The load-more state follows
            // isLoadingMore only when the queue can grow.
            case R.id.tab_comment:
                currentTab = TAB_PLAYLIST;
                if (needLoadPlayList) {
                    refreshList(isLoadingMore);
                } else {
                    refreshList(true);
                }
                break;
            // The list is frozen in no-more state first. Related programs for an AudioItem, or
            // scenes for Music, are fetched only when none are cached yet. Otherwise the tab
            // switches straight to the cached related view.
            case R.id.related_btn:
                contentList.setNoMore(true);
                contentList.refresh();
                PlayableAudio cur = currentItem();
                if (cur != null) {
                    if (cur instanceof AudioItem) {
                        if (relatedPrograms == null || relatedPrograms.size() == 0) {
                            AudioItem audio = (AudioItem) cur;
                            loadRelatedPrograms(audio.getItemid() + "", audio.getChannelId() + "", audio.getCategoryid() + "");
                        } else {
                            currentTab = TAB_RELATED;
                        }
                    } else if (cur instanceof Music) {
                        if (sceneList == null || sceneList.size() == 0) {
                            loadScenes();
                        } else {
                            currentTab = TAB_RELATED;
                        }
                    }

                }
                break;
            // Comments are reloaded from page 1 on every visit, and only for an AudioItem. Music
            // has no comment url.
            case R.id.comment_btn:
                contentList.setNoMore(true);
                contentList.refresh();
                if (currentItem() != null && currentItem() instanceof AudioItem) {
                    reloadComments(((AudioItem) currentItem()).getCommentUrl());
                }
                break;
            default:
                break;
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Loads a page of the program's audio list using the current loadMode, which the caller sets
     * first. The spinner appears only for an initial request in initial mode. The listener
     * receives the item and both flags, so initial and load-more pages can be handled differently.
     */
    private void loadAudioAndPlay(AudioItem item, boolean isInitial, boolean showDialog) {
        isLoadingMore = false;
        ProgramListResponseListener listener = new ProgramListResponseListener(this, isInitial, item, showDialog);
        LoadErrorListener errListener = new LoadErrorListener(this, isInitial);
        if (LOAD_MODE_INITIAL.equals(loadMode)) {
            if (isInitial && playProgress != null && !playProgress.isShowing()) {
                playProgress.show();
            }
        }
        audioRequest = ApiRequests.requestProgramInfo(loadMode, item.getItemid(), item.getProgramid(), listener, errListener,
                NewPlayerActivity.class.getSimpleName());
    }

    /**
     * Shows the scene spinner and requests the theme. The shared themeListener and errorListener
     * receive the result.
     */
    private void loadSceneTheme(int themeid) {
        if (themeProgress != null && !themeProgress.isShowing()) {
            themeProgress.show();
        }
        ApiRequests.requestThemeDetail(themeid, themeListener, errorListener,
                NewPlayerActivity.class.getSimpleName());
    }

    /**
     * Shows the related spinner and requests related programs. The request is kept in
     * relatedRequest, which RelatedCancelListener can reach when the dialog is cancelled.
     */
    private void loadRelatedPrograms(String itemid, String programid, String categoryid) {
        if (relatedProgress != null && !relatedProgress.isShowing()) {
            relatedProgress.show();
        }
        relatedRequest = ApiRequests.requestItemInChannel(itemid, programid, categoryid, relatedProgramsListener,
                relatedProgramsErrorListener, NewPlayerActivity.class.getSimpleName());
    }

    /**
     * Fetches the scene list shown on the related tab for music. It shares relatedProgress and
     * relatedRequest with loadRelatedPrograms, so one cancel path covers both.
     */
    private void loadScenes() {
        SceneErrorListener errListener = new SceneErrorListener(this);
        SceneResponseListener listener = new SceneResponseListener(this);
        if (relatedProgress != null && !relatedProgress.isShowing()) {
            relatedProgress.show();
        }
        relatedRequest = ApiRequests.requestIndexCategory(1, 4, listener, errListener, NewPlayerActivity.class.getSimpleName());
    }

    /**
     * An item with isfav 1 is unsubscribed with action "0", and any other value subscribes with
     * "1". Each direction has its own listener pair and spinner. The analytics event records
     * "delete" or "add" to match.
     */
    void toggleSubscribe(AudioItem item) {
        int favId = item.getIsfav();
        int channelid = item.getChannelId();
        int programid = item.getProgramid();
        String action;
        if (favId == 1) {
            UnfavResponseListener listener = new UnfavResponseListener(this, item);
            UnfavErrorListener errListener = new UnfavErrorListener(this);
            if (unfavProgress != null && !unfavProgress.isShowing()) {
                unfavProgress.show();
            }
            favRequest = ApiRequests.requestSubscription("0", channelid, programid, listener, errListener,
                    NewPlayerActivity.class.getSimpleName());
            action = "delete";
        } else {
            FavResponseListener listener = new FavResponseListener(this, item);
            FavErrorListener errListener = new FavErrorListener(this);
            if (favProgress != null && !favProgress.isShowing()) {
                favProgress.show();
            }
            favRequest = ApiRequests.requestSubscription("1", channelid, programid, listener, errListener,
                    NewPlayerActivity.class.getSimpleName());
            action = "add";
        }
        HashMap<String, String> stats = buildStatParams();
        stats.put("type", action);
        MobclickAgent.onEvent(this, "vodSubcribe", stats);
    }

    /**
     * Cover paths are cached per program id. A cached path loads the image straight away.
     * Otherwise the item detail is requested, and PlayerBgResponseListener handles the response
     * for that program id.
     */
    void fetchPlayerBackground(String id, int programId) {
        String cached = StringCache.getInstance().getString(programId);
        if (!TextUtils.isEmpty(cached)) {
            loadCover(cached, programId);
        } else {
            ApiRequests.requestItemDetail(id, new PlayerBgResponseListener(this, programId), new NoOpErrorListener(this),
                    NewPlayerActivity.class.getSimpleName());
        }
    }

    /**
     * The image request is sized to screen width by list height, the same box used for the default
     * cover, so the two covers line up.
     */
    void loadCover(String dataPath, int programId) {
        imageSize.imageWidth = getResources().getDisplayMetrics().widthPixels;
        imageSize.imageHeight = computeListHeight();

        imageLoader.loadImage(dataPath, new CoverBitmapListener(this, programId), imageSize);
    }

    /**
     * Push and url launches fetch the queue from the server, starting from the first item in
     * initial mode. Other launches load the chosen scene's theme when one was passed, or play the
     * given queue directly.
     */
    final void playOrLoad() {
        if ("push".equals(sourcePage) || "url".equals(sourcePage)) {
            if (playList != null && playList.size() > 0) {
                PlayableAudio cur = playList.get(0);
                if (cur != null && cur instanceof AudioItem) {
                    AudioItem audio = (AudioItem) cur;
                    loadMode = LOAD_MODE_INITIAL;
                    loadAudioAndPlay(audio, true, true);
                }
            }
        } else {
            if (currentScene != null) {
                loadSceneTheme(currentScene.getThemeid());
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Every analytics event carries category and subcategory. The map is sized for three because
     * callers such as rewind and reportPageSource add one more key.
     */
    final HashMap<String, String> buildStatParams() {
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("category", category);
        params.put("subcategory", subcategory);
        return params;
    }

    private void trackEvent(String id, HashMap<String, String> params) {
        MobclickAgent.onEvent(this, id, params);
    }

    /**
     * On the playlist tab the next page is fetched forward from the last AudioItem. A queue ending
     * in Music, or an empty queue, fetches nothing. On the comments tab the page number is
     * advanced before fetching, so page 1 is followed by page 2.
     */
    @Override
    public void onLoadMore() {
        if (currentTab == TAB_PLAYLIST) {
            AudioItem audio = lastPlayableAudio();
            if (audio != null) {
                loadMode = LOAD_MODE_FORWARD;
                loadAudioAndPlay(audio, false, false);
            }
        } else if (currentTab == TAB_COMMENTS) {
            PlayableAudio cur = currentItem();
            if (cur != null) {
                if (cur instanceof AudioItem) {
                    AudioItem item = (AudioItem) cur;
                    commentMode = "getMore";
                    commentPage++;
                    fetchComments(item.getCommentUrl());
                }
            }
        }
    }

    /**
     * Returns the last entry only when it is an AudioItem, and null for an empty or null list.
     */
    private AudioItem lastPlayableAudio() {
        if (playList != null && playList.size() > 0) {
            PlayableAudio last = playList.get(playList.size() - 1);
            if (last instanceof AudioItem) {
                return (AudioItem) last;
            }
        }
        return null;
    }

    /**
     * Posts the comment form through PostCommentTask to the feedback url, and commentHandler
     * receives the result. A reply adds quoteId with the quoted comment's id. A missing nickname
     * is sent as an empty string. When the user type and info are both known, the same text is
     * also sent through requestPostContent with the series name.
     */
    private void sendComment(Comment reply, String comment, String audioName, String url, String seriesName) {
        pendingComment = new NoPass();
        pendingComment.setComment_contents(comment);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("docName",
                audioName));
        params.add(new BasicNameValuePair("docUrl", url));
        params.add(new BasicNameValuePair("content", comment));
        params.add(new BasicNameValuePair("backurl", getString(R.string.comment_back_url)));
        String nickname = PreferenceHelper.getInstance().getString("username");
        if (TextUtils.isEmpty(nickname))
            nickname = "";
        if (reply != null) {
            params.add(new BasicNameValuePair("quoteId", reply.getComment_id() + ""));
        }
        params.add(new BasicNameValuePair("ext1", nickname));
        new PostCommentTask(commentHandler, params, reply)
        .execute(getString(R.string.feedback_url));
        String userType = ResponseParser.getInstance().getUserType();
        String userInfo = ResponseParser.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userType) && !TextUtils.isEmpty(userInfo)) {
            ApiRequests.requestPostContent(new CommentSubmitSuccessListener(this),
                    new CommentSubmitErrorListener(this), NewPlayerActivity.class.getSimpleName(),
                    userType, seriesName, comment, userInfo, "2");
        }
    }

    /**
     * Resets paging and the cached comments before fetching, so page 1 replaces whatever the list
     * held.
     */
    void reloadComments(String url) {
        commentMode = "init";
        resetCommentList();
        fetchComments(url);
    }

    final void resetCommentList() {
        commentItems.clear();
        commentPage = 1;
        commentCount = 0;

    }

    /**
     * New listeners are built per call, and the success listener keeps the url so later pages can
     * reuse it. The loading dialog shows only for an initial load, so load-more pages fetch
     * silently.
     */
    void fetchComments(String url) {

        CommentLoadSuccessListener commentLoadSuccessListener = new CommentLoadSuccessListener(this, url);
        CommentLoadErrorListener commentLoadErrorListener = new CommentLoadErrorListener(this);

        if (commentMode.equals("init") && commentProgress != null && !commentProgress.isShowing()) {
            commentProgress.setMessage("正在加载评论……");
            commentProgress.show();
        }
        ApiRequests.requestDocument(url, commentPage, commentLoadSuccessListener, commentLoadErrorListener,
                NewPlayerActivity.class.getSimpleName());
    }

    /**
     * Counts the comments left after removing blocked ones and compares that count with
     * commentCount. For example, 40 loaded with 3 blocked gives 37. Against a total of 45 the list
     * can load more, and at 45 it stops. An initial load with nothing visible stops as well.
     * Initial loads refresh the list, while load-more pages call getMoreFinish to end the footer
     * spinner.
     */
    protected void refreshCommentList() {
        listAdapter.notifyDataSetChanged();

        List<Object> validComments = new ArrayList<Object>();
        validComments.addAll(commentItems);
        validComments.removeAll(blockedComments);

        int size = validComments.size();
        if (commentMode.equals("init")) {
            if (size == 0 || size == commentCount) {
                contentList.setNoMore(true);
            } else {
                contentList.setNoMore(false);
            }
            contentList.refresh();

        } else if (commentMode.equals("getMore")) {
            if (size == commentCount) {
                contentList.setNoMore(true);
            } else {
                contentList.setNoMore(false);
            }
            contentList.getMoreFinish();

        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The share callbacks are relayed through runOnUiThread, so the runnables touch views on
        // the main thread whatever thread the SDK calls from. Only share actions are handled.
        if (action == Platform.ACTION_SHARE) {
            runOnUiThread(new ShareCancelRunnable(this));
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_SHARE) {
            runOnUiThread(new ShareCompleteRunnable(this));
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The throwable is printed for every action, but only share failures are relayed to the
        // UI.
        t.printStackTrace();
        if (action == Platform.ACTION_SHARE) {
            runOnUiThread(new ShareErrorRunnable(this, t));
        }
    }
}
