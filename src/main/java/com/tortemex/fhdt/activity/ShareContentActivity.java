/*
 * Shows an editable share text for one social platform, picked by the "who" extra, and posts it
 * through ShareSDK. onCreate reads the intent extras, resolves the Platform and registers this
 * activity as its action listener. shareTo builds platform-specific ShareParams from the edited
 * text, starts the share and may also post the content to the app's server. ShareSDK's result
 * callbacks (onComplete, onCancel, onError) only wrap their outcome in a Message, and
 * handleMessage, running on the handler created in onCreate, updates the share button, shows a
 * toast and may close the page.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.ResponseParser;
import com.tortemex.fhdt.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareContentActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

    private EditText contentInput;
    private String appName;

    /**
     * Raw intent extras, kept so shareTo and onComplete can use them after onCreate returns.
     */
    private String shareTarget;
    private String imagePath;
    private int shareType;
    private String objectId;
    private String shareText;
    private String category;
    private String shareUrl;

    private Button shareButton;

    /**
     * Codes carried in Message.arg1 between the share callbacks and handleMessage.
     */
    private final int msgSuccess = 1;
    private final int msgFailure = 2;
    private final int msgCancel = 3;
    private final int msgSharing = 4;

    private Handler handler;
    private String platformLabel;

    /**
     * Resolved in onCreate and used by onKeyDown, so an Enter press shares to the same platform as
     * the button.
     */
    Platform platform;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered here and removed in onDestroy, so the app-wide activity list never keeps a
        // finished page.
        AppManager.getInstance().addActivity(this);

        ShareSDK.initSDK(this);
        setContentView(R.layout.share_content);

        handler = new Handler(this);

        // Assumes the launching intent carries extras and a non-null "who" string; the equals
        // chain below fails otherwise.
        Bundle bundles = getIntent().getExtras();
        shareTarget = bundles.getString("who");
        imagePath = bundles.getString("imagepath");
        shareType = bundles.getInt("sharetype");
        objectId = bundles.getString("objectid");
        shareText = bundles.getString("shareContent");
        category = bundles.getString("cate");
        shareUrl = bundles.getString("url");

        // A missing URL becomes empty so the text + " " + url joins in shareTo never write the
        // word null and the isEmpty fallbacks choose the default site.
        if (shareUrl == null) {
            shareUrl = "";
        }

        appName = getResources().getString(R.string.app_name);

        contentInput = (EditText) findViewById(R.id.share_content_edit);

        if (shareTarget.equals("sinaweibo")) {
            platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            platformLabel = appName + "微博";
        } else if (shareTarget.equals("tencentweibo")) {
            platform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
            platformLabel = appName + "腾讯微博";
        } else if (shareTarget.equals("qzone")) {
            platform = ShareSDK.getPlatform(this, QZone.NAME);
            platformLabel = appName + "QQ空间";
        } else if (shareTarget.equals("qq")) {
            platform = ShareSDK.getPlatform(this, QQ.NAME);
            platformLabel = appName + "QQ";
        } else if (shareTarget.equals("douban")) {
            platform = ShareSDK.getPlatform(this, Douban.NAME);
            platformLabel = appName + "豆瓣";
        } else {
            shareTarget = "";
            closePage();
            return;
        }

        ActivityTitleHelper.setTitle(this, platformLabel);
        // Without this listener no onComplete, onCancel or onError call would reach this activity,
        // and the button would stay disabled.
        platform.setPlatformActionListener(this);

        contentInput.setText(shareText);

        // share confirm button
        shareButton = (Button) findViewById(R.id.global_share_button);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.page_share_audio_multiple));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.page_share_audio_multiple));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            shareTo(platform);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Disables the button first so repeated taps cannot start a second share while one is running.
     */
    void shareTo(Platform platform) {
        this.shareButton.setClickable(false);

        String sharedName = platform.getName();

        // The edited, trimmed text replaces the text passed in, so onComplete and the server post
        // both use what the user finally submitted.
        shareText = contentInput.getText().toString().trim();

        Platform.ShareParams sp = null;

        if (SinaWeibo.NAME.equals(sharedName)) {
            SinaWeibo.ShareParams sinaWeiboParams = new SinaWeibo.ShareParams();
            sinaWeiboParams.text = shareText + " " + shareUrl;
            sp = sinaWeiboParams;
        } else if (TencentWeibo.NAME.equals(sharedName)) {  //腾讯微博
            TencentWeibo.ShareParams tencentParams = new TencentWeibo.ShareParams();
            tencentParams.text = shareText + " " + shareUrl;
            if (!TextUtils.isEmpty(imagePath)) {
                tencentParams.imageUrl = imagePath;
            }
            sp = tencentParams;
        } else if (QZone.NAME.equals(sharedName)) {
            QZone.ShareParams p = new QZone.ShareParams();
            p.text = shareText;
            if (!TextUtils.isEmpty(imagePath)) {
                p.imageUrl = imagePath;
            }
            p.title = "示例广播";
            // With no share URL both link fields fall back to the ifeng_website string resource.
            p.titleUrl = TextUtils.isEmpty(shareUrl)? getString(R.string.ifeng_website) : shareUrl;
            p.site = "示例广播";
            p.siteUrl = TextUtils.isEmpty(shareUrl)? getString(R.string.ifeng_website) : shareUrl;
            sp = p;
        } else if (QQ.NAME.equals(sharedName)) {
            QQ.ShareParams qQParams = new QQ.ShareParams();
            qQParams.text = shareText;
            if (!TextUtils.isEmpty(imagePath)) {
                qQParams.imageUrl = imagePath;
            }
            qQParams.title = "示例广播";
            qQParams.titleUrl = TextUtils.isEmpty(shareUrl)? getString(R.string.ifeng_website) : shareUrl;

            sp = qQParams;
        } else if (Douban.NAME.equals(sharedName)) {
            Douban.ShareParams p = new Douban.ShareParams();
            p.text = shareText + " " + shareUrl;
            if (!TextUtils.isEmpty(imagePath)) {
                p.imagePath = imagePath;
            }
            sp = p;
        }

        if (sp != null) {
            // The "sharing" toast is queued only when the platform reports isValid(); it leaves
            // the button disabled, because handleMessage enables it for any code except
            // msgSharing.
            if (platform.isValid()) {
                Message msg = new Message();
                msg.arg1 = msgSharing;
                handler.sendMessage(msg);
            }

            platform.share(sp);

            ResponseParser responseParser = ResponseParser.getInstance();
            String userType = responseParser.getUserType();
            String url = responseParser.getUserInfo();

            // The server post is made only when both the user type and the user info string are
            // non-empty, and its result goes to the two listeners, not to this handler.
            if (!TextUtils.isEmpty(userType) && !TextUtils.isEmpty(url)) {
                ApiRequests.requestPostContent(
                        new ShareResponseListener(ShareContentActivity.this),
                        new ShareErrorListener(ShareContentActivity.this),
                        NewPlayerActivity.class.getSimpleName(),
                        userType,
                        objectId,
                        shareText,
                        url,
                        category);
            }
        }
    }

    protected void closePage() {
        this.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false, so the Message is not reported as handled.
        boolean ret = false;

        // onComplete and onCancel put the Platform in obj, so a QZone success or cancel closes the
        // page at once, with no toast and without re-enabling the button. onError puts the
        // Throwable there instead, so QZone failures still reach the switch.
        if (msg.obj != null && msg.obj instanceof QZone) {
            closePage();
            return ret;
        }

        // Re-enables the button for success, failure and cancel, keeping it disabled only while
        // the share is in progress.
        shareButton.setClickable(msg.arg1 != msgSharing);
        switch (msg.arg1) {
            case msgSuccess:
                ToastUtil.showToast(getApplicationContext(), "分享成功");
                // Only a success closes the page; after a failure or cancel the user can edit the
                // text and try again.
                closePage();
                break;
            case msgFailure:
                ToastUtil.showToast(getApplicationContext(), "分享失败");
                break;
            case msgCancel:
                ToastUtil.showToast(getApplicationContext(), "取消分享");
                break;
            case msgSharing:
                ToastUtil.showToast(getApplicationContext(), "分享中");
                break;
            default:
                break;

        }
        return ret;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reads the user id from the platform's stored login data for the share record.
        String platformUserId = platform.getDb().getUserId();

        String sharedChannel = "";

        // Maps the platform to a short channel code for recordShare; an unmatched platform is
        // recorded with an empty code.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            sharedChannel = "sina";
        } else if (platform.getName().equals(TencentWeibo.NAME)) {
            sharedChannel = "tx";
        } else if (platform.getName().equals(QZone.NAME)) {
            sharedChannel = "qzone";
        } else if (platform.getName().equals(QQ.NAME)) {
            sharedChannel = "qq";
        } else if (platform.getName().equals(Douban.NAME)) {
            sharedChannel = "douban";
        }
        recordShare(platformUserId, shareType, objectId, shareText, sharedChannel);

        Message msg = new Message();
        msg.arg1 = msgSuccess;
        msg.arg2 = i;
        msg.obj = platform;
        // UI work is handed to the handler rather than done here, so it runs on the thread that
        // created the handler in onCreate.
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.arg1 = msgCancel;
        msg.arg2 = i;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.arg1 = msgFailure;
        msg.arg2 = i;
        // The Throwable, not the Platform, goes in obj, so handleMessage shows the failure toast
        // even for QZone.
        msg.obj = throwable;
        handler.sendMessage(msg);
        throwable.printStackTrace();
    }
}
