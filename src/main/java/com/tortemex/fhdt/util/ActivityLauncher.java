/*
 * Static helpers that build an explicit Intent for each screen of the app and start it from the
 * caller's Activity, Fragment or Context. Most helpers overwrite the intent's flags with
 * FLAG_ACTIVITY_NO_USER_ACTION, so these navigations do not trigger the calling activity's
 * onUserLeaveHint. They then attach the extras the target screen reads by string key. The two
 * category routers map a numeric category id onto the program list, music, subject list or rank
 * helpers, and openUserCenter chooses between the account and logout screens from the stored user
 * name. sendLoginUpdate sends a broadcast instead of opening a screen.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tortemex.fhdt.activity.AccountActivity;
import com.tortemex.fhdt.activity.AddSubscribeActivity;
import com.tortemex.fhdt.activity.BuyRecordActivity;
import com.tortemex.fhdt.activity.ChangeNickActivity;
import com.tortemex.fhdt.activity.ConfigureActivity;
import com.tortemex.fhdt.activity.DownloadedActivity;
import com.tortemex.fhdt.activity.DownloadedPagerActivity;
import com.tortemex.fhdt.activity.DownloadingActivity;
import com.tortemex.fhdt.activity.EmailAuthWebViewActivity;
import com.tortemex.fhdt.activity.ExitTimerActivity;
import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.LogoutActivity;
import com.tortemex.fhdt.activity.MusicActivity;
import com.tortemex.fhdt.activity.NewFavActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.ProgramListActivity;
import com.tortemex.fhdt.activity.RankActivity;
import com.tortemex.fhdt.activity.SearchActivity;
import com.tortemex.fhdt.activity.SubjectActivity;
import com.tortemex.fhdt.activity.SubjectDetailActivity;
import com.tortemex.fhdt.activity.SubscribeActivity;
import com.tortemex.fhdt.activity.UgcProgramDetailActivity;
import com.tortemex.fhdt.activity.UploadActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.entity.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity跳转辅助类
 */
public class ActivityLauncher {

    /**
     * @param activity
     * @param searchType 搜索类型
     */
    public static void openSearch(Activity activity, int searchType) {
        Intent intent = new Intent();
        // setFlags replaces any flags already on the intent rather than adding to them; the same
        // single flag is used by almost every helper below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, SearchActivity.class);
        // Types 1 and 5 both map to selection 0 and type 3 maps to 1; any other value adds no
        // searchselection extra at all, so the search screen starts with the extra absent.
        switch (searchType) {
            case 1:
                intent.putExtra("searchselection", 0);
                break;
            case 3:
                intent.putExtra("searchselection", 1);
                break;
            case 5:
                intent.putExtra("searchselection", 0);
                break;
        }
        activity.startActivity(intent);
    }

    /**
     * 进入下载。
     */
    public static void openDownloadedPager(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, DownloadedPagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入收听历史。
     *
     * @param activity
     */
    public static void openHistory(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, HistoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入帐号页面。
     *
     * @param activity
     */
    public static void openAccount(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, AccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 未登录时进入帐号界面，已登录时进入退出账号界面
     *
     * @param activity
     */
    public static void openUserCenter(Activity activity) {
        // A missing or empty stored uname counts as logged out and opens the account screen; any
        // non-empty name opens the logout screen instead.
        String userName = PreferenceHelper.getInstance().getString("uname");
        if (TextUtils.isEmpty(userName)) {
            openAccount(activity);
        } else {
            openLogout(activity);
        }
    }

    /**
     * 进入功能设置页面。
     *
     * @param activity
     */
    public static void openConfigure(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, ConfigureActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入主题列表。
     *
     * @param activity
     */
    public static void openSubjectList(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, SubjectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入邮箱验证网页。
     *
     * @param activity
     */
    public static void openEmailAuth(Activity activity, String title, String url, boolean isMain) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, EmailAuthWebViewActivity.class);
        intent.putExtra("title", title);
        // The page address travels under the key "s", not "url", and finishToMain carries isMain
        // through unchanged.
        intent.putExtra("s", url);
        intent.putExtra("finishToMain", isMain);
        activity.startActivity(intent);
    }

    /**
     * 进入排行榜页面
     *
     * @param activity
     */
    public static void openRank(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, RankActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入各频道节目列表。
     *
     * @param activity
     */
    public static void openProgramListByCategory(Activity activity, ProgramCategory category) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, ProgramListActivity.class);
        // The whole category object is sent along with its channel id and name, unlike
        // openProgramListById, which sends only ids and a name.
        intent.putExtra("programcategory", category);
        // category must be non-null, because getChannelid is called on it here.
        intent.putExtra("channelid", category.getChannelid());
        intent.putExtra("channelname", category.getChannelname());
        activity.startActivity(intent);
    }

    /**
     * 进入各频道节目列表。
     *
     * @param activity
     */
    public static void openProgramListById(Activity activity, int categoryId, int channelId, String channelName) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, ProgramListActivity.class);
        // Sends categoryid where openProgramListByCategory sends a ProgramCategory, so this path
        // serves callers that hold only ids.
        intent.putExtra("categoryid", categoryId);
        intent.putExtra("channelid", channelId);
        intent.putExtra("channelname", channelName);
        activity.startActivity(intent);
    }

    /**
     * 进入音乐列表。
     *
     * @param context
     */
    public static void openMusic(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Takes a plain Context, unlike its neighbours; openByCategory and openByCategoryId pass
        // an Activity here, and a non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which
        // this intent does not carry.
        intent.setClass(context, MusicActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入订阅界面。
     *
     * @param activity
     */
    public static void openSubscribe(Activity activity, List<Program> programList) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, SubscribeActivity.class);
        // The cast requires a Serializable List such as ArrayList; another List implementation
        // throws ClassCastException here, while null passes through as a null extra.
        intent.putExtra("programList", (Serializable) programList);
        activity.startActivity(intent);
    }

    /**
     * 进入收藏界面。
     *
     * @param activity
     */
    public static void openNewFav(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, NewFavActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入投稿界面
     *
     * @param activity
     */
    public static void openUpload(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, UploadActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入购买记录
     *
     * @param activity
     */
    public static void openBuyRecord(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, BuyRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 根据分类打开对应页面。
     */
    public static void openByCategory(Activity activity, ProgramCategory category) {
        // Ids 1, 3 and 5 all open the program list for that category; an id with no case opens
        // nothing and the method returns silently.
        switch (category.getCategoryid()) {
            case 1:
                ActivityLauncher.openProgramListByCategory(activity, category);
                break;
            case 3:
                ActivityLauncher.openProgramListByCategory(activity, category);
                break;
            case 4: // music.
                ActivityLauncher.openMusic(activity);
                break;
            case 5:
                ActivityLauncher.openProgramListByCategory(activity, category);
                break;
            case 7: // subject.
                ActivityLauncher.openSubjectList(activity);
                break;
            case 8: // rank.
                ActivityLauncher.openRank(activity);
                break;
        }
    }

    /**
     * Uses the same id mapping as openByCategory for callers that hold ids instead of a
     * ProgramCategory; ids other than 1, 3, 4, 5, 7 and 8 do nothing, and channelId and
     * channelName are used only by the program-list cases.
     */
    public static void openByCategoryId(Activity activity, int categoryId, int channelId, String channelName) {
        switch (categoryId) {
            case 1:
                ActivityLauncher.openProgramListById(activity, categoryId, channelId, channelName);
                break;
            case 3:
                ActivityLauncher.openProgramListById(activity, categoryId, channelId, channelName);
                break;
            case 4: // music.
                ActivityLauncher.openMusic(activity);
                break;
            case 5:
                ActivityLauncher.openProgramListById(activity, categoryId, channelId, channelName);
                break;
            case 7: // subject.
                ActivityLauncher.openSubjectList(activity);
                break;
            case 8: // rank.
                ActivityLauncher.openRank(activity);
                break;
        }
    }

    /**
     * 进入退出账号界面。
     */
    public static void openLogout(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, LogoutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入修改昵称界面
     *
     * @param fragment
     * @param nickname
     */
    public static void openChangeNick(Fragment fragment, String nickname) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("nickname", nickname);
        // The fragment must be attached, because getActivity supplies the Context for the explicit
        // intent.
        intent.setClass(fragment.getActivity(), ChangeNickActivity.class);
        // Starting through the fragment with request code 0 delivers the result to the fragment's
        // onActivityResult rather than to the activity's.
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * 进入下载中界面
     *
     * @param activity
     */
    public static void openDownloading(Activity activity) {
        Intent intent = new Intent();
        // Unlike the other helpers, this one sets no flags, so the caller's onUserLeaveHint still
        // runs on this navigation.
        intent.setClass(activity, DownloadingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入投稿节目详情
     *
     * @param activity
     * @param program
     * @param programshow
     */
    public static void openUgcProgramDetail(Activity activity, Program program, boolean programshow) {
        // Only the program's id and name are sent, not the whole object, and programshow is
        // forwarded unchanged.
        Intent intent = new Intent(activity, UgcProgramDetailActivity.class);
        intent.putExtra("programid", program.getProgramId());
        intent.putExtra("programname", program.getProgramName());
        intent.putExtra("programshow", programshow);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    /**
     * 进入播放器。
     *
     * @param activity
     * @param audio
     * @param source
     */
    public static void openPlayer(Activity activity, PlayableAudio audio, String source) {
        List<PlayableAudio> playList = new ArrayList<PlayableAudio>();
        // The single audio is wrapped in a one-element list, so play_index 0 below points at it.
        playList.add(audio);
        Intent intent = new Intent(activity, NewPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The extras are collected in a Bundle and copied onto the intent by putExtras just before
        // starting.
        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        bundle.putSerializable("play_list", (Serializable) playList);
        bundle.putInt("play_index", 0);
        bundle.putBoolean("needLoadPlayList", true);
        bundle.putString("source", source);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开已下载
     */
    public static void openDownloadedProgram(Activity activity, Program program) {
        Intent intent = new Intent();
        intent.setClass(activity, DownloadedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("programmeId", program.getProgramId());
        intent.putExtra("programname", program.getProgramName());
        // cnrvoice is true only for category id 3; every other category, including unknown ones,
        // gives false.
        if (program.getCategoryid() == 3) {
            intent.putExtra("cnrvoice", true);
        } else {
            intent.putExtra("cnrvoice", false);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开节目详情
     */
    public static void openProgramDetail(Activity activity, Program program) {
        // The program id goes into both ID and objectid, and the category, subcategory and source
        // values are fixed, so every call sends the same origin labels whichever screen calls it.
        int pidId = program.getProgramId();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", pidId);
        bundle.putBoolean("push", false);
        bundle.putString("category", "订阅");
        bundle.putString("subcategory", "订阅");
        bundle.putString("source", "subscribe");
        bundle.putInt("objectid", pidId);
        Intent intent = new Intent(activity, ProgramDetailActivity.class);
        // setClass swaps the target to VoiceStoryActivity for category 3 but keeps the same extras
        // and flags, matching the category-3 test in openDownloadedProgram.
        if (program.getCategoryid() == 3) {
            intent.setClass(activity, VoiceStoryActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 通知界面更新登录状态。
     */
    public static void sendLoginUpdate(Activity activity) {
        Intent it = new Intent();
        // The broadcast carries no extras, so receivers registered for update_login learn only
        // that the login state changed, not what the new state is.
        it.setAction("update_login");
        activity.sendBroadcast(it);
    }

    /**
     * 进入添加节目单
     */
    public static void openAddSubscribe(Fragment fragment, List<Program> subscribeList) {
        Intent intent = new Intent(fragment.getActivity(), AddSubscribeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The cast requires an ArrayList or null; any other List implementation throws
        // ClassCastException. Request code 0 returns the result to the fragment.
        intent.putExtra("subscribeList", (ArrayList<Program>) subscribeList);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * 打开主题详情
     */
    public static void openSubjectDetail(Activity activity, Subject subject) {
        Intent it = new Intent(activity, SubjectDetailActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The whole Subject object is sent as one extra rather than its id.
        it.putExtra("subject", subject);
        activity.startActivity(it);
    }

    /**
     * 打开定时退出
     *
     * @param activity
     */
    public static void openExitTimer(Activity activity) {
        Intent intent = new Intent(activity, ExitTimerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }

    /**
     * 跳转到应用下载列表展示页。
     *
     * @param activity
     */
    public static void openAppDownloadPage(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // ACTION_VIEW with an http address lets the system pick a browser; if no installed app can
        // handle it, startActivity throws ActivityNotFoundException.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://radio.example/m/softList_android.html"));
        activity.startActivity(intent);
    }
}
