package com.nortedor.enboard.exception;

/**
 * Thrown where the user must sign in first.
 */
public class MustLoginException extends BaseException {

	public MustLoginException() {
		super("eb.error.need.login");
	}
}
