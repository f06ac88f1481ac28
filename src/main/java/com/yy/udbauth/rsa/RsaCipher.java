/*
 * Defines the contract for a hex-keyed RSA cipher that encrypts text to hex and decrypts hex back
 * to text.
 */
package com.yy.udbauth.rsa;

import java.security.Key;

public interface RsaCipher {

	String encrypt(String plaintext) throws RSAException;

	String decrypt(String ciphertext) throws RSAException;

	void setKey(String hexKey) throws RSAException;

	Key getKey();
}
