package com.nortedor.enboard.exception;

/**
 * The board's exception: its message is a key of the message bundle, with the arguments of that
 * message.
 */
public class BaseException extends com.nortedor.enview.exception.BaseException {

	private final Object[] msgArgs;

	public BaseException(String msgKey) {
		this(msgKey, new Object[0]);
	}

	public BaseException(String msgKey, Object[] msgArgs) {
		super(msgKey);
		this.msgArgs = msgArgs;
	}

	public Object[] getMsgArgs() {
		return msgArgs;
	}
}
