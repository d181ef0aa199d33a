/*
 * Signs request URLs through one shared V1 builder; if signing throws anything, null input returns
 * null, and other input gets a fixed default parameter appended, with a question mark first if it
 * has none.
 */
package com.tortemex.signature;

/**
 * Url参数签名算法
 *
 */
public class UrlSigner {
	private static final SignedUrlBuilder signer = new SignedUrlBuilder(SignerVersion.V1);
	public static String signUrl(String requestUrl) {
		String resultUrl;
		try {
			resultUrl = signer.buildSignedUrl(requestUrl);
		} catch (Throwable e) {
			if (requestUrl == null) {
				return null;
			}
			
			// 计算失败时附加默认参数
			StringBuilder url = new StringBuilder(requestUrl);
			if (requestUrl.indexOf("?") < 0) {
				url.append("?");
			}
			url.append("&").append("3bea3ef12d=beb2ce9a9");
			resultUrl = url.toString();
		}
		return resultUrl;
	}
}
