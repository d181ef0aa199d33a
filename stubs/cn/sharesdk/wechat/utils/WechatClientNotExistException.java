/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the error of a WeChat share where
 * no WeChat client is installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
