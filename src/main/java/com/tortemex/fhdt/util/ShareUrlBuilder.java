/*
 * Builds a media URL with an id query parameter; buildShareUrl appends the id exactly as given.
 */
package com.tortemex.fhdt.util;

import android.net.Uri;

/**
 * 音频/音乐的收听地址：在媒体地址后带上编码后的 id（播放与分享共用）
 */
public class ShareUrlBuilder {

	public static String encodeId(String id) {
		return Uri.encode(id);
	}

	public static String buildShareUrl(String url, String id) {
		// Picks the separator from whether a query already exists; for example, "a?x=1" with id 7
		// gives "a?x=1&id=7".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "id=" + id;
	}
}
