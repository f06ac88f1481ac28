/*
 * Checked exception that carries the throwable it wraps as its cause.
 */
package com.yy.udbauth.rsa;

public class RSAException extends Exception {
	private static final long serialVersionUID = 1L;

	public RSAException(Throwable cause) {
		super(cause);
	}
}
