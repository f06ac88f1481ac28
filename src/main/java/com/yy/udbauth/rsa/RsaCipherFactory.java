/*
 * Builds a public-key cipher from a hex-encoded X.509 key, failing with RSAException.
 */
package com.yy.udbauth.rsa;

public class RsaCipherFactory {
	public static RsaCipher create(String hexString) throws RSAException {
		RsaCipher cipher = new RsaPublicKeyCipher();
		cipher.setKey(hexString);
		return cipher;
	}
}
