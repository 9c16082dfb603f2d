package com.gallanex.app.store.presenter.impl.payment.utils.codec;

/**
 * <p>
 * Thrown when there is a failure condition during the decoding process. This exception is thrown when a {@link Decoder}
 * encounters the encoded data.
 * </p>
 *
 */
public class DecoderException extends Exception {

    /**
     * Declares the Serial Version Uid.
     */
    private static final long serialVersionUID = -8524444543640582985L;

    /**
     * <p>
     * Constructs a new exception with the specified detail message. The cause is not initialized, and may subsequently 
     * be initialized by a call to {@link #initCause}.
     * </p>
     * 
     * @param message
     *            The detail message which is saved for later retrieval by the {@link #getMessage()} method.
     */
    public DecoderException( String message ) {
        super( message );
    }
}
