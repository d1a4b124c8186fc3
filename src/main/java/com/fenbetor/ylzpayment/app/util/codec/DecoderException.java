/*
 * Checked exception for decoding failures, so callers must catch or declare it; the two-argument
 * constructor keeps the underlying cause.
 */
package com.fenbetor.ylzpayment.app.util.codec;

/**
 * 解码失败
 */
public class DecoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecoderException() {
		super();
	}

	public DecoderException(String message) {
		super(message);
	}

	public DecoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
