package com.fenbetor.ylzpayment.app.util.codec;

/**
 * Provides the highest level of abstraction for Decoders.
 * 
 * This is the sister interface of {@link Encoder}. All Decoders implement this common generic interface.
 * Allows a user to pass a generic Object to any Decoder implementation in the codec package.
 */
public interface Decoder {

    /**
     * Decodes an "encoded" Object and returns a "decoded" Object. Note that the implementation of this interface will
     * try to cast the Object parameter to the specific type expected by a particular Decoder implementation. If a
     * {@link ClassCastException} occurs this decode method will throw a DecoderException.
     * 
     * @param pObject An object to "decode"
     * @return A "decoded" Object
     * @throws DecoderException A decoder exception is thrown if a Decoder encounters a failure condition during the
     *             decode process. This exception is used to transport the root cause encountered during the decode
     *             process.
     */
    Object decode(Object pObject) throws DecoderException;

}
