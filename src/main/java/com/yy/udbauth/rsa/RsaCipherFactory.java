package com.yy.udbauth.rsa;

public class RsaCipherFactory {
	public static RsaCipher create(String hexString) throws RSAException {
		RsaCipher ciper = new RsaPublicKeyCipher();
		ciper.setKey(hexString);
		return ciper;
	}
}
