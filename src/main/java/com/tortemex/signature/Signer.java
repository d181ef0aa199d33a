/*
 * Signs a string and reports the version name of the signing scheme.
 */
package com.tortemex.signature;

public interface Signer {
    String sign(final String str);
    String getVersion();
}
