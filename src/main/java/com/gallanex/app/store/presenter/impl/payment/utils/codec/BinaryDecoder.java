package com.gallanex.app.store.presenter.impl.payment.utils.codec;

/**
 * <p>
 * Defines the decoding methods for {@link Decoder} implementations that convert 
 * from binary byte[] arrays.
 * </p>
 *
 */
public interface BinaryDecoder extends Decoder {
    /**
     * Decodes a byte array and returns the results as a byte array.
     * 
     * @param source A byte array which has been encoded with the appropriate encoder
     * @return a byte array that contains decoded content
     * @throws DecoderException A decoder exception is thrown if a Decoder encounters a failure condition during
     *    the decode process. This can be caused by a wide variety of error conditions, such as (for instance) 
     *    length or illegal character problems.
     */
    byte[] decode( byte[] source ) throws DecoderException;
}
