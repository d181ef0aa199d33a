/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: one share and sign-in platform.
 * share() keeps what is shared and answers on the main thread as ShareSDK's answer is set; a
 * WeChat share fails with WechatClientNotExistException where no WeChat client is installed.
 * authorize() and showUser() sign in the platform's user of stubs/data/sharesdk.json.
 */
package cn.sharesdk.framework;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_MUSIC = 5;

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static class ShareParams {
		public String text;
		public String title;
		public String titleUrl;
		public String imageUrl;
		public String imagePath;
		public String site;
		public String siteUrl;
		public String musicUrl;
		public String url;
		public int shareType;
		public String platform;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setMusicUrl(String musicUrl) {
			this.musicUrl = musicUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isValid();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void removeAccount() {
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
		db.token = null;
	}

	public void share(final ShareParams params) {
		params.platform = name;
		ShareSDK.keep(params);
		if (name.startsWith("Wechat") && !isWechatInstalled()) {
			answer(ACTION_SHARE, ShareSDK.ANSWER_ERROR, new WechatClientNotExistException(), null);
			return;
		}
		// In this stub, share only records the params and answers with the preset ShareSDK.answer,
		// whereas ShareSDK hands the content to the platform's app or API.
		answer(ACTION_SHARE, ShareSDK.answer, new Throwable("share refused by " + name), new HashMap<String, Object>());
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	/**
	 * account is ignored in this stub, unlike ShareSDK, where a non-null account asks for that
	 * user's profile rather than the signed-in user's.
	 */
	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(int action) {
		if (ShareSDK.answer != ShareSDK.ANSWER_COMPLETE) {
			answer(action, ShareSDK.answer, new Throwable("sign-in refused by " + name), null);
			return;
		}
		// The user comes from a local JSON file keyed by platform name, not from the platform's
		// own sign-in as in ShareSDK.
		JSONObject user = readUser();
		if (user == null) {
			answer(action, ShareSDK.ANSWER_ERROR, new Throwable("no account on " + name), null);
			return;
		}
		db.userId = user.optString("userId");
		db.userName = user.optString("userName");
		db.userIcon = user.optString("userIcon");
		db.token = user.optString("token");
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", db.userName);
		res.put("icon", db.userIcon);
		answer(action, ShareSDK.ANSWER_COMPLETE, null, res);
	}

	private JSONObject readUser() {
		File file = new File(System.getProperty("sharesdk.data", "stubs/data/sharesdk.json"));
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				return new JSONObject(new String(data, 0, read, "UTF-8")).optJSONObject(name);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private boolean isWechatInstalled() {
		if (ShareSDK.context == null) {
			return false;
		}
		try {
			ShareSDK.context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void answer(final int action, final int answer, final Throwable error, final HashMap<String, Object> res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (answer == ShareSDK.ANSWER_CANCEL) {
					listener.onCancel(Platform.this, action);
				} else if (answer == ShareSDK.ANSWER_ERROR) {
					listener.onError(Platform.this, action, error);
				} else {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
