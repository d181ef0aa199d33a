/*
 * Supplies a new V1Signer, with version name "V1", on each getSigner call.
 */
package com.tortemex.signature;

import com.tortemex.signature.algorithm.V1Signer;

/**
 * <p>Provider for {@link V1Signer}</p>
 */
final class V1SignerProvider extends SignerProvider {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Signer getSigner() {
        return new V1Signer("V1");
    }
}
