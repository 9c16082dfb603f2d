package com.gallanex.app.store.presenter.impl.payment.utils.codec;

/**
 * <p>
 * Provides the highest level of abstraction for Encoders.
 * </p>
 *
 * This is the sister interface of {@link Decoder}. Every implementation of Encoder provides this
 * common generic interface.
 */
public interface Encoder {

	Object encode(Object source) throws EncoderException;
}
