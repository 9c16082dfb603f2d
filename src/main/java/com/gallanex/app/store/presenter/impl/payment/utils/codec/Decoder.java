package com.gallanex.app.store.presenter.impl.payment.utils.codec;

/**
 * <p>
 * Provides the highest level of abstraction for Decoders.
 * 
 * This is the sister interface of {@link Encoder}. All Decoders implement this common generic interface.
 *
 */
public interface Decoder {

    /**
     * <p>
     * Decodes an "encoded" Object and returns a "decoded" Object. Note that the implementation of 
     * this interface will try to cast the Object parameter to the specific type expected by a particular Decoder 
     * implementation.  If a {@link ClassCastException} occurs this decode method will throw a DecoderException.
     * </p>
     * 
     * @param source the object to decode
     * @return a 'decoded" object
     * @throws DecoderException A decoder exception can be thrown for any number of reasons. Some good candidates are that 
     *    the parameter passed to this method is null, a param cannot be cast to the appropriate 
     *    type for a specific encoder.
     */
    Object decode( Object source ) throws DecoderException;
}
