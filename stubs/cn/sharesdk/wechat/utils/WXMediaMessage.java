/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves: a message from WeChat.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
