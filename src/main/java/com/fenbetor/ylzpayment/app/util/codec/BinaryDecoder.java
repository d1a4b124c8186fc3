package com.fenbetor.ylzpayment.app.util.codec;

/**
 * Defines common decoding methods for byte array decoders.
 */
public interface BinaryDecoder extends Decoder {

    /**
     * Decodes a byte array and returns the results as a byte array.
     * 
     * @param pArray A byte array which has been encoded with the appropriate encoder
     * @return a byte array that contains decoded content
     * @throws DecoderException A decoder exception can be thrown for any number of reasons. Some good candidates are
     *             that the array does not contain valid data for the decoder or some the data within the array causes
     *             an illegal state within the decoder.
     */
    byte[] decode(byte[] pArray) throws DecoderException;

}
