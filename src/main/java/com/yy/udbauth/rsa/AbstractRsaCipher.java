/*
 * Provides shared RSA encryption for subclasses that only supply the key. encrypt turns UTF-8 text
 * into uppercase hex ciphertext through the RsaUtils block helpers, and decrypt reverses it. Both
 * use PKCS#1 padding and wrap any failure in RSAException. setKey must run before either call.
 */
package com.yy.udbauth.rsa;

import java.security.Key;

import javax.crypto.Cipher;

public abstract class AbstractRsaCipher implements RsaCipher, Cloneable {
	protected Key key = null;

	public abstract void setKey(String hexKey) throws RSAException;

	public String encrypt(String plaintext) throws RSAException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, this.getKey());
			return RsaUtils.toHex(RsaUtils.encryptBlocks(cipher, plaintext.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RSAException(e);
		}
	}

	public String decrypt(String ciphertext) throws RSAException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, this.getKey());
			byte[] decrypt = RsaUtils.decryptBlocks(cipher, RsaUtils.fromHex(ciphertext));

			return new String(decrypt, "UTF-8");
		} catch (Exception e) {
			throw new RSAException(e);
		}
	}

	public Key getKey() {
		return this.key;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares the same Key object.
		return super.clone();
	}
}
