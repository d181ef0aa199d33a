/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: what a platform calls back when a
 * share or a sign-in ends.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
