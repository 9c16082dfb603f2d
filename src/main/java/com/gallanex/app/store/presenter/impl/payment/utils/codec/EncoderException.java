package com.gallanex.app.store.presenter.impl.payment.utils.codec;

/**
 * This exception is thrown when encoding failures occur.
 */
public class EncoderException extends Exception {

	/**
	 * Declares the Serial Version Uid.
	 */
	private static final long serialVersionUID = 639276068312354225L;

	public EncoderException(String message) {
		super(message);
	}
}
