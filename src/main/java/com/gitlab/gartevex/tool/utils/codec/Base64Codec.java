/*
 * Converts between raw bytes and Base64 text, held as byte arrays or as a String, using a 64-entry
 * encode table and a 128-entry reverse table built once at class load. encode packs each three
 * input bytes into 24 bits and emits four 6-bit table lookups, then handles a one- or two-byte
 * tail with '=' padding. Both decode overloads size the output from the trailing '=' characters.
 * They convert every full group of four except the last in a loop, then finish the last group in a
 * branch that matches its padding.
 */
package com.gitlab.gartevex.tool.utils.codec;

/**
 * base64 codec
 */
public class Base64Codec {

    /**
     * Indexed by a 6-bit value from 0 to 63 in encode. Its order must match the values
     * DECODE_TABLE assigns, or decode will not reverse encode.
     */
    private static final byte[] ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
            86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115,
            116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    /**
     * Indexed by a character code below 128. Codes not set in the static block stay 0, and a char
     * of 128 or above throws ArrayIndexOutOfBoundsException in decode.
     */
    private static final byte[] DECODE_TABLE;

    static {
        DECODE_TABLE = new byte[128];
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * 编码
     *
     * @param in byte[] 字节数组
     * @return byte[] 字节数组
     */
    public static byte[] encode(final byte[] in) {
        byte[] out;
        // Output size rounds up to whole groups of four: 3 input bytes give 4, 4 or 5 give 8, and
        // 0 gives an empty array.
        int remainingBytes = in.length % 3;
        if (remainingBytes == 0) {
            out = new byte[4 * in.length / 3];
        } else {
            out = new byte[4 * (in.length / 3 + 1)];
        }
        // Only bytes before this index are processed as full triplets; the 0 to 2 bytes after it
        // go to the switch.
        int lastTripletIndex = in.length - remainingBytes;
        int i = 0;
        int j = 0;
        while (i < lastTripletIndex) {
            // Masking with 0xff stops sign extension, so a byte of -1 contributes 255 instead of
            // setting the upper bits of the int.
            int oneTriplet = ((in[i] & 0xff) << 16) | ((in[i + 1] & 0xff) << 8) | (in[i + 2] & 0xff);
            out[j] = ALPHABET[(oneTriplet >>> 18) & 0x3f];
            out[j + 1] = ALPHABET[(oneTriplet >>> 12) & 0x3f];
            out[j + 2] = ALPHABET[(oneTriplet >>> 6) & 0x3f];
            out[j + 3] = ALPHABET[oneTriplet & 0x3f];
            i += 3;
            j += 4;
        }
        switch (remainingBytes) {
            case 1: {
                // One leftover byte gives 8 bits. The top 6 become the first char, and the low 2,
                // shifted left by 4, become the second, followed by two '=' signs.
                int oneTriplet = in[in.length - 1] & 0xff;
                int t1 = (oneTriplet >>> 2) & 0x3f;
                int t2 = (oneTriplet << 4) & 0x3f;
                out[out.length - 4] = ALPHABET[t1];
                out[out.length - 3] = ALPHABET[t2];
                out[out.length - 2] = (byte) '=';
                out[out.length - 1] = (byte) '=';
                break;
            }
            case 2: {
                // Two leftover bytes give 16 bits, split 6/6/4, with the last 4 shifted left by 2.
                // For bytes 0x4D 0x61 the value 19809 yields indexes 19, 22 and 4, plus one '='.
                int oneTriplet = ((in[in.length - 2] & 0xff) << 8) | (in[in.length - 1] & 0xff);
                int t1 = (oneTriplet >>> 10) & 0x3f;
                int t2 = (oneTriplet >>> 4) & 0x3f;
                int t3 = (oneTriplet << 2) & 0x3f;
                out[out.length - 4] = ALPHABET[t1];
                out[out.length - 3] = ALPHABET[t2];
                out[out.length - 2] = ALPHABET[t3];
                out[out.length - 1] = (byte) '=';
                break;
            }
        }
        return out;
    }

    public static byte[] decode(final byte[] in) {
        byte[] outArray;
        // A '=' in the second-to-last position means two '=' signs, so the last group yields 1
        // byte; for an 8-char input ending in "==" the size is (2-1)*3+1 = 4. Input shorter than 4
        // chars throws an index exception here or in the final branch.
        if (in[in.length - 2] == '=') {
            outArray = new byte[(((in.length / 4) - 1) * 3) + 1];
        } else if (in[in.length - 1] == '=') {
            outArray = new byte[(((in.length / 4) - 1) * 3) + 2];
        } else {
            outArray = new byte[(in.length / 4) * 3];
        }
        int i = 0;
        int j = 0;
        // The strict less-than leaves the last group of four for the padding-aware branch below;
        // with 8 chars, only i = 0 runs here.
        while (i < in.length - 4) {
            byte b1 = DECODE_TABLE[in[i]];
            byte b2 = DECODE_TABLE[in[i + 1]];
            byte b3 = DECODE_TABLE[in[i + 2]];
            byte b4 = DECODE_TABLE[in[i + 3]];
            // Each table value is at most 63, so the right shifts never bring in sign bits, and
            // the cast to byte drops the bits shifted above 8.
            outArray[j] = (byte) (b1 << 2 | b2 >> 4);
            outArray[j + 1] = (byte) (b2 << 4 | b3 >> 2);
            outArray[j + 2] = (byte) (b3 << 6 | b4);
            i += 4;
            j += 3;
        }
        // Padded positions are never looked up, so it does not matter that '=' has no table entry.
        if (in[in.length - 2] == '=') {
            byte b1 = DECODE_TABLE[in[in.length - 4]];
            byte b2 = DECODE_TABLE[in[in.length - 3]];
            outArray[outArray.length - 1] = (byte) (b1 << 2 | b2 >> 4);
        } else if (in[in.length - 1] == '=') {
            byte b1 = DECODE_TABLE[in[in.length - 4]];
            byte b2 = DECODE_TABLE[in[in.length - 3]];
            byte b3 = DECODE_TABLE[in[in.length - 2]];
            outArray[outArray.length - 2] = (byte) (b1 << 2 | b2 >> 4);
            outArray[outArray.length - 1] = (byte) (b2 << 4 | b3 >> 2);
        } else {
            byte b1 = DECODE_TABLE[in[in.length - 4]];
            byte b2 = DECODE_TABLE[in[in.length - 3]];
            byte b3 = DECODE_TABLE[in[in.length - 2]];
            byte b4 = DECODE_TABLE[in[in.length - 1]];
            outArray[outArray.length - 3] = (byte) (b1 << 2 | b2 >> 4);
            outArray[outArray.length - 2] = (byte) (b2 << 4 | b3 >> 2);
            outArray[outArray.length - 1] = (byte) (b3 << 6 | b4);
        }
        return outArray;
    }


    /**
     * Same steps as the byte[] overload, but reading chars. A change in one overload has to be
     * made in the other to keep their results the same.
     */
    public static byte[] decode(final String in) {
        byte[] outArray;
        if (in.charAt(in.length() - 2) == '=') {
            outArray = new byte[(((in.length() / 4) - 1) * 3) + 1];
        } else if (in.charAt(in.length() - 1) == '=') {
            outArray = new byte[(((in.length() / 4) - 1) * 3) + 2];
        } else {
            outArray = new byte[(in.length() / 4) * 3];
        }
        int i = 0;
        int j = 0;
        while (i < in.length() - 4) {
            byte b1 = DECODE_TABLE[in.charAt(i)];
            byte b2 = DECODE_TABLE[in.charAt(i + 1)];
            byte b3 = DECODE_TABLE[in.charAt(i + 2)];
            byte b4 = DECODE_TABLE[in.charAt(i + 3)];
            outArray[j] = (byte) (b1 << 2 | b2 >> 4);
            outArray[j + 1] = (byte) (b2 << 4 | b3 >> 2);
            outArray[j + 2] = (byte) (b3 << 6 | b4);
            i += 4;
            j += 3;
        }
        if (in.charAt(in.length() - 2) == '=') {
            byte b1 = DECODE_TABLE[in.charAt(in.length() - 4)];
            byte b2 = DECODE_TABLE[in.charAt(in.length() - 3)];
            outArray[outArray.length - 1] = (byte) (b1 << 2 | b2 >> 4);
        } else if (in.charAt(in.length() - 1) == '=') {
            byte b1 = DECODE_TABLE[in.charAt(in.length() - 4)];
            byte b2 = DECODE_TABLE[in.charAt(in.length() - 3)];
            byte b3 = DECODE_TABLE[in.charAt(in.length() - 2)];
            outArray[outArray.length - 2] = (byte) (b1 << 2 | b2 >> 4);
            outArray[outArray.length - 1] = (byte) (b2 << 4 | b3 >> 2);
        } else {
            byte b1 = DECODE_TABLE[in.charAt(in.length() - 4)];
            byte b2 = DECODE_TABLE[in.charAt(in.length() - 3)];
            byte b3 = DECODE_TABLE[in.charAt(in.length() - 2)];
            byte b4 = DECODE_TABLE[in.charAt(in.length() - 1)];
            outArray[outArray.length - 3] = (byte) (b1 << 2 | b2 >> 4);
            outArray[outArray.length - 2] = (byte) (b2 << 4 | b3 >> 2);
            outArray[outArray.length - 1] = (byte) (b3 << 6 | b4);
        }
        return outArray;
    }
}
