/*
 * The portal's one checked exception, built from a message or wrapping a cause.
 */
package com.nortedor.enview.exception;

/**
 * The portal's checked exception.
 */
public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
