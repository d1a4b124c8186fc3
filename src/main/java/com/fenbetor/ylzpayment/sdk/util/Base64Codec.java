/*
 * Encodes bytes to standard Base64 text with '+', '/' and '=' padding, and decodes such text back
 * to bytes. encode walks the input three bytes at a time and writes four characters per group. It
 * then handles a one- or two-byte tail with padding. decode first squeezes out spaces, tabs, CR
 * and LF in place and requires a multiple of four characters. It decodes all but the last
 * quadruple in a loop and treats the last one separately, because only that one may carry padding.
 * Both directions share the two lookup tables filled by the static initializer, and malformed
 * input to decode yields null rather than an exception.
 */
package com.fenbetor.ylzpayment.sdk.util;

public final class Base64Codec {

    private static final int ASCII_SIZE = 128;
    private static final int SIX_BIT = 64;
    private static final int BLOCK_BITS = 24;
    private static final int BYTE_BITS = 8;
    private static final int SHORT_BITS = 16;
    private static final int NIBBLE_BITS = 4;
    /**
     * As a byte this is 0x80, so (b & (byte) SIGN_BIT) == 0 tests whether a byte is non-negative
     * before it is shifted.
     */
    private static final int SIGN_BIT = -128;

    /**
     * Indexed by ASCII code; holds the 6-bit value of each alphabet character and -1 for
     * everything else.
     */
    private static final byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static final char[] ENCODE_TABLE = new char[SIX_BIT];

    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    private static boolean isPad(char c) {
        return (c == '=');
    }

    private static boolean isBase64Char(char c) {
        // The range check comes first so characters at or above 128 never index past the table.
        return (c < ASCII_SIZE) && (DECODE_TABLE[c] != -1);
    }

    public static String encode(byte[] dataToEncode) {
        if (dataToEncode == null) {
            return null;
        }

        int totalBits = dataToEncode.length * BYTE_BITS;
        if (totalBits == 0) {
            return "";
        }
        // Example: 5 bytes give 40 bits, so blocks is 1 and leftoverBits is 16, and the output
        // gets (1 + 1) * 4 = 8 characters ending in one '='.
        int leftoverBits = totalBits % BLOCK_BITS;
        int blocks = totalBits / BLOCK_BITS;
        char[] encodedData = null;
        if (leftoverBits != 0) {
            // we'll need one extra block
            encodedData = new char[(blocks + 1) << 2];
        }
        else {
            encodedData = new char[blocks << 2];
        }

        byte b1 = 0;
        int bytesPointer = 0;
        int blockCounter = 0;
        int resultCounter = 0;
        byte b2 = 0;
        byte b3 = 0;

        while (blockCounter < blocks) {
            // three bytes per group
            b1 = dataToEncode[bytesPointer++];
            b2 = dataToEncode[bytesPointer++];
            b3 = dataToEncode[bytesPointer++];

            byte l = (byte) (b2 & 0x0f); // extra 4 bits
            byte h = (byte) (b1 & 0x03); // extra 2 bits

            // Java sign-extends a negative byte when shifting, so the XOR clears the copied sign
            // bits; for b1 = -1, (-1 >> 2) ^ 0xc0 cast to byte is 63. c2 and c3 are cleaned the
            // same way down to 4 and 2 bits.
            byte c1 = (b1 & (byte) SIGN_BIT) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xc0);
            byte c2 = (b2 & (byte) SIGN_BIT) == 0 ? (byte) (b2 >> NIBBLE_BITS)
                    : (byte) ((b2 >> NIBBLE_BITS) ^ 0xf0);
            byte c3 = (b3 & (byte) SIGN_BIT) == 0 ? (byte) (b3 >> 6)
                    : (byte) ((b3 >> 6) ^ 0xfc);

            // Trace for "Man" (77, 97, 110): c1 = 19 gives 'T', 6 | 1 << 4 = 22 gives 'W', 1 << 2
            // | 1 = 5 gives 'F', and 110 & 0x3f = 46 gives 'u'.
            encodedData[resultCounter++] = ENCODE_TABLE[c1];
            encodedData[resultCounter++] = ENCODE_TABLE[c2 | (h << NIBBLE_BITS)];
            encodedData[resultCounter++] = ENCODE_TABLE[(l << 2) | c3];
            encodedData[resultCounter++] = ENCODE_TABLE[b3 & 0x3f];
            blockCounter++;
        }

        // leftoverBits can only be 0, 8 or 16 because the input is whole bytes; 0 needs no tail.
        if (leftoverBits == BYTE_BITS) {
            // one extra byte
            b1 = dataToEncode[bytesPointer];
            byte h = (byte) (b1 & 0x03);
            byte c1 = (b1 & (byte) SIGN_BIT) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xc0);
            encodedData[resultCounter++] = ENCODE_TABLE[c1];
            encodedData[resultCounter++] = ENCODE_TABLE[h << NIBBLE_BITS];
            encodedData[resultCounter++] = PAD_CHAR;
            encodedData[resultCounter++] = PAD_CHAR;
        }
        else if (leftoverBits == SHORT_BITS) {
            // two extra bytes
            b1 = dataToEncode[bytesPointer++];
            b2 = dataToEncode[bytesPointer++];

            byte l = (byte) (b2 & 0x0f); // extra 4 bits
            byte h = (byte) (b1 & 0x03); // extra 2 bits

            byte c1 = (b1 & (byte) SIGN_BIT) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xc0);
            byte c2 = (b2 & (byte) SIGN_BIT) == 0 ? (byte) (b2 >> NIBBLE_BITS)
                    : (byte) ((b2 >> NIBBLE_BITS) ^ 0xf0);
            encodedData[resultCounter++] = ENCODE_TABLE[c1];
            encodedData[resultCounter++] = ENCODE_TABLE[c2 | (h << NIBBLE_BITS)];
            encodedData[resultCounter++] = ENCODE_TABLE[l << 2];
            encodedData[resultCounter++] = PAD_CHAR;
        }
        return new String(encodedData);
    }

    public static byte[] decode(String encodedData) {
        byte[] decodedData = null;
        if (encodedData == null) {
            return decodedData;
        }

        char[] encodedDataAsChars = encodedData.toCharArray();
        // whitespace can be discarded
        int availableDataLen = removeWhitespace(encodedDataAsChars);
        if (availableDataLen % 4 != 0) {
            // data size has to be a multiple of 4
            return decodedData;
        }
        int quadruples = availableDataLen / 4;
        if (quadruples == 0) {
            // good, we have an empty array
            decodedData = new byte[0];
            return decodedData;
        }
        // Sized for full groups; a padded last group makes the result shorter, so those paths copy
        // into a smaller array.
        decodedData = new byte[quadruples * 3];
        byte d1 = 0;
        byte d2 = 0;
        byte d3 = 0;
        byte d4 = 0;

        int resultCounter = 0;
        int rawPointer = 0;
        char c1 = 0, c2 = 0, c3 = 0, c4 = 0;
        int i = 0;

        // Stops one group short because the last group is the only one allowed to contain '='.
        while (i < quadruples - 1) {
            c1 = encodedDataAsChars[rawPointer++];
            if (!isBase64Char(c1)) {
                return null;
            }
            c2 = encodedDataAsChars[rawPointer++];
            if (!isBase64Char(c2)) {
                return null;
            }
            c3 = encodedDataAsChars[rawPointer++];
            if (!isBase64Char(c3)) {
                return null;
            }
            c4 = encodedDataAsChars[rawPointer++];
            if (!isBase64Char(c4)) {
                return null;
            }
            d1 = DECODE_TABLE[c1];
            d2 = DECODE_TABLE[c2];
            d3 = DECODE_TABLE[c3];
            d4 = DECODE_TABLE[c4];

            decodedData[resultCounter++] = (byte) ((d1 << 2) | (d2 >> NIBBLE_BITS));
            decodedData[resultCounter++] = (byte) (((d2 & 0xf) << NIBBLE_BITS) | ((d3 >> 2) & 0xf));
            decodedData[resultCounter++] = (byte) ((d3 << 6) | d4);
            i++;
        }
        byte l, h;
        c1 = encodedDataAsChars[rawPointer++];
        if (!isBase64Char(c1)) {
            return null;
        }
        c2 = encodedDataAsChars[rawPointer++];
        if (!isBase64Char(c2)) {
            return null;
        }
        c3 = encodedDataAsChars[rawPointer++];
        c4 = encodedDataAsChars[rawPointer++];
        d1 = DECODE_TABLE[c1];
        d2 = DECODE_TABLE[c2];
        // Unpadded final group: all three bytes are real and the full-size array is returned.
        if (isBase64Char(c3) && isBase64Char(c4)) {
            d3 = DECODE_TABLE[c3];
            d4 = DECODE_TABLE[c4];

            decodedData[resultCounter++] = (byte) ((d1 << 2) | (d2 >> NIBBLE_BITS));
            decodedData[resultCounter++] = (byte) (((d2 & 0xf) << NIBBLE_BITS) | ((d3 >> 2) & 0xf));
            decodedData[resultCounter++] = (byte) ((d3 << 6) | d4);
            return decodedData;
        }
        byte data[] = null;
        // With "xx==" only one byte remains, so the low four bits of d2 must be zero; "TQ=="
        // passes (d2 = 16) and decodes to the single byte 77. Any other value leaves data null.
        if (isPad(c3) && isPad(c4)) {
            h = (byte) (d2 & 0x0f);
            if (h == 0) {
                data = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, data, 0, i * 3);
                data[resultCounter] = (byte) ((d1 << 2) | (d2 >> NIBBLE_BITS));
            }
            return data;
        }
        // With "xxx=" two bytes remain, so the low two bits of d3 must be zero.
        if (isBase64Char(c3) && isPad(c4)) {
            d3 = DECODE_TABLE[c3];
            l = (byte) (d3 & 0x03);
            if (l == 0) {
                data = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, data, 0, i * 3);
                data[resultCounter++] = (byte) ((d1 << 2) | (d2 >> NIBBLE_BITS));
                data[resultCounter] = (byte) (((d2 & 0xf) << NIBBLE_BITS) | ((d3 >> 2) & 0xf));
                return data;
            }
        }
        // Reached for a pad in third place without one in fourth, a non-alphabet character in the
        // last group, or nonzero leftover bits in a "xxx=" group.
        return null;
    }

    /**
     * Shifts non-whitespace characters left over the array in place and returns how many were
     * kept; null counts as zero.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static final boolean USE_URL_SAFE=false;
    private static final char PAD_CHAR;

    static {
        // PAD_CHAR is a blank final, so it must be assigned in this static block.
        PAD_CHAR = '=';
        // Every slot starts at -1 so isBase64Char rejects anything not set below.
        for (int i = 0; i < ASCII_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // The inverse of DECODE_TABLE: position n holds the character whose decoded value is n.
        int i = 0;
        int j;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
