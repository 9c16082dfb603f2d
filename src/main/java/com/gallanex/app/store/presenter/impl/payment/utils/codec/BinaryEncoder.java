package com.gallanex.app.store.presenter.impl.payment.utils.codec;

/**
 * <p>
 * Defines common encoding methods for byte array encoders.
 * </p>
 *
 */
public interface BinaryEncoder extends Encoder {
    /**
     * <p>
     * Encodes a byte[] containing binary data, into a byte[] containing binary data.
     * </p>
     * 
     * @param source
     *            Data to encode
     * @return A byte[] containing the encoded data
     * @throws EncoderException
     *             thrown if the Encoder encounters a failure condition during the encoding process.
     */
    byte[] encode( byte[] source ) throws EncoderException;
}
