package com.tortemex.signature;

/**
 * <p>Provider for different versions of {@link Signer}</p>
 */
abstract class SignerProvider {
    /**
     * <p>Returns a signer</p>
     */
    protected abstract Signer getSigner();

}
