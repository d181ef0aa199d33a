/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves, and for the share and sign-in
 * services of the platforms behind it, which are not rebuilt. It hands out one Platform a name,
 * keeps every share it takes so that a run can read it, and answers each share as the user's
 * answer is set: completed (the default), cancelled or failed. The accounts a platform signs in
 * with are the users of stubs/data/sharesdk.json.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
	public static final int ANSWER_COMPLETE = 0;
	public static final int ANSWER_CANCEL = 1;
	public static final int ANSWER_ERROR = 2;

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static final List<Platform.ShareParams> shared = new ArrayList<Platform.ShareParams>();
	static Context context;
	static int answer = ANSWER_COMPLETE;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
	}

	public static synchronized void stopSDK(Context ctx) {
		platforms.clear();
	}

	public static synchronized Platform getPlatform(Context ctx, String name) {
		if (context == null) {
			initSDK(ctx);
		}
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** How the user answers the next shares: ANSWER_COMPLETE, ANSWER_CANCEL or ANSWER_ERROR. */
	public static void setAnswer(int userAnswer) {
		answer = userAnswer;
	}

	/** Every share taken so far, oldest first. */
	public static synchronized List<Platform.ShareParams> getShared() {
		return new ArrayList<Platform.ShareParams>(shared);
	}

	static synchronized void keep(Platform.ShareParams params) {
		shared.add(params);
	}
}
