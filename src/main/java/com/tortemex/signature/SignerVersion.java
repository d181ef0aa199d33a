package com.tortemex.signature;

/**
 * <p>Versions of {@link Signer}; each creates its signer through its {@link SignerProvider}.</p>
 */
public enum SignerVersion {
	V1(new V1SignerProvider());

	private final SignerProvider provider;

	SignerVersion(final SignerProvider provider) {
		this.provider = provider;
	}

	/**
	 * @return a new signer of this version
	 */
	Signer createSigner() {
		return provider.getSigner();
	}
}
