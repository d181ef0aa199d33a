package com.tortemex.signature;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p>Signs URL based on selected implementation of {@link Signer} class.<br/>
 * To select signer class, use {@link SignerVersion} class as constructor param</p>
 * <ul>Implemented versions:
 * <li>{@link com.tortemex.signature.algorithm.V1Signer}</li>
 * </ul>
 */
public final class SignedUrlBuilder {
	/**
	 * Implementation of signer class
	 */
	private final Signer signer;

	/**
	 * Constructor for building signer.<br/>
	 * Use {@link SignerVersion} class to select implementation.
	 *
	 * @param version {@link SignerVersion} to select implementation
	 */
	protected SignedUrlBuilder(final SignerVersion version) {
		this.signer = version.createSigner();
	}

	/**
	 * Signs the query of the incoming URL and rebuilds URL with signature and version of signer
	 *
	 * @param urlStr source URL
	 * @return URL with signature and version of signer
	 * @throws MalformedURLException if source URL is malformed
	 */
	public final String buildSignedUrl(final String urlStr) throws MalformedURLException {
		URL url = new URL(urlStr);
		String query = url.getQuery();
		// A URL with no query is signed as the empty string.
		if (query == null) {
			query = "";
		}

		String sig = signer.sign(query);
		String ver = signer.getVersion();

		final StringBuilder sb = new StringBuilder();

		// Rebuilt from parts, so any #fragment is dropped; the original query text comes first,
		// unchanged.
		sb.append(url.getProtocol()).append("://");
		sb.append(url.getAuthority());
		sb.append(url.getPath());
		sb.append("?");
		sb.append(query);

		// With an empty query the result reads ?sver=...&sig=... with no leading &.
		if (query.length() > 0){
			sb.append("&");
		}
		sb.append("sver=").append(ver).append("&").append("sig=").append(sig);

		return sb.toString();
	}
}
