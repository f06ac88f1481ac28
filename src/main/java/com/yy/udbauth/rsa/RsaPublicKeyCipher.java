/*
 * Decodes the hex key into X.509 SubjectPublicKeyInfo bytes and builds an RSA public key from
 * them. Bad hex or bad key data is wrapped in RSAException.
 */
package com.yy.udbauth.rsa;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class RsaPublicKeyCipher extends AbstractRsaCipher {

	@Override
	public void setKey(String hexKey) throws RSAException {
		try {
			byte[] keyBytes = RsaUtils.hexToBytes(hexKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			this.key = keyFactory.generatePublic(x509KeySpec);
		} catch (Exception e) {
			throw new RSAException(e);
		}
	}
}
