/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the Douban platform's name and share parameters.
 */
package cn.sharesdk.douban;

public class Douban {
	public static final String NAME = "Douban";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
