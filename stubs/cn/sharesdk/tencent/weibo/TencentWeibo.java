/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the TencentWeibo platform's name and share parameters.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
