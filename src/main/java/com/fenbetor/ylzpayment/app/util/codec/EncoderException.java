/*
 * Checked exception for encoding failures, so callers must catch or declare it; the two-argument
 * constructor keeps the underlying cause.
 */
package com.fenbetor.ylzpayment.app.util.codec;

/**
 * 编码失败
 */
public class EncoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncoderException() {
		super();
	}

	public EncoderException(String message) {
		super(message);
	}

	public EncoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
