/*
 * Converts numbers to and from their byte and hex forms. It handles BigInteger to and from
 * unsigned big-endian bytes and to a fixed 32-byte array, int to big- or little-endian bytes, and
 * int to and from zero-padded hex text. The BigInteger helpers pass their bytes to HexUtil to
 * produce text.
 */
package com.gitlab.gartevex.tool.utils.codec;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class NumericConversions {
    public static String toHex(BigInteger value) {
        byte[] serialization = value.toByteArray();
        // toByteArray adds a leading zero byte when a positive value's top bit is set; dropping it
        // gives the unsigned form, so 255 becomes {0x00, 0xFF} and then "FF". The length check
        // keeps zero as "00".
        if (serialization[0] == 0 && serialization.length > 1) {
            byte[] b2 = new byte[serialization.length - 1];
            System.arraycopy(serialization, 1, b2, 0, b2.length);
            serialization = b2;
        }
        return HexUtil.toHex(serialization);
    }

    public static BigInteger toBigInteger(byte[] bytes) {
        // A leading zero is prepended when the top bit is set, so the value is read as unsigned:
        // {0xFF} gives 255, not -1. An empty array throws here.
        if (bytes[0] < 0) {
            byte[] b2 = new byte[bytes.length + 1];
            b2[0] = 0;
            System.arraycopy(bytes, 0, b2, 1, bytes.length);
            return new BigInteger(b2);
        }
        return new BigInteger(bytes);
    }

    public static byte[] toFixedBytes(BigInteger value) {
        byte[] bytes = null;
        if (value == null) {
            return null;
        }
        // Builds a 32-byte big-endian array. A 33-byte form has a sign byte before 32 value bytes,
        // and that byte is dropped. Shorter forms are right-aligned after zero bytes, so 255 gives
        // 31 zeros then 0xFF. Longer forms make the copy offset negative and throw.
        if (value.toByteArray().length == 33) {
            bytes = new byte[32];
            System.arraycopy(value.toByteArray(), 1, bytes, 0, 32);
        } else if (value.toByteArray().length == 32) {
            bytes = value.toByteArray();
        } else {
            bytes = new byte[32];
            for (int i = 0; i < 32 - value.toByteArray().length; ++i) {
                bytes[i] = 0;
            }
            System.arraycopy(value.toByteArray(), 0, bytes, 32 - value.toByteArray().length, value.toByteArray().length);
        }
        return bytes;
    }

    public static byte[] intToBytes(int x) {
        // ByteBuffer is big-endian by default, so 1 gives {0, 0, 0, 1}.
        return ByteBuffer.allocate(4).putInt(x).array();
    }

    public static int bytesToLittleInt(byte[] b) {
        // b[0] is the least significant byte, so {1, 0, 0, 0} gives 1; the array needs at least
        // four bytes.
        return (0xFF & b[0]) << 0 | (0xFF & b[1]) << 8 | (0xFF & b[2]) << 16 | (0xFF & b[3]) << 24;
    }

    @Deprecated
    public static byte[] intToLittleBytes(int value) {
        byte[] bytes = new byte[4];
        // Inverse of bytesToLittleInt: byte 0 holds the lowest 8 bits.
        bytes[0] = (byte) (255 & value >> 0);
        bytes[1] = (byte) (255 & value >> 8);
        bytes[2] = (byte) (255 & value >> 16);
        bytes[3] = (byte) (255 & value >> 24);
        return bytes;
    }

    public static int hexToInt(String xs) {
        xs = xs.toUpperCase();
        int n = 0;
        int total = 0;
        // Walks from the last character and weights each digit by a power of 16. After
        // uppercasing, '0'-'9' map to 0-9 and other characters to their code minus 55, so "1F"
        // gives 15 + 1*16 = 31.
        for (int i = xs.length(); i > 0; --i) {
            char x = xs.charAt(i - 1);
            if ((x >= 48) && (x <= 57)) {
                n = x - 48;
            } else {
                n = x - 55;
            }
            total = (int) (total + (long) Math.pow(16.0D, xs.length() - i) * n);
        }
        return total;
    }

    public static String intToHex(int n) {
        String str = Integer.toHexString(n);
        // An odd-length hex string gets a leading zero so it fills whole bytes: 10 gives "a", then
        // "0A".
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }
        return str.toUpperCase();
    }

    public static String intToHex(int n, int len) {
        String str = Integer.toHexString(n);
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }
        // The even-length string is then padded or cut to exactly len characters by padLeft.
        return padLeft(str.toUpperCase(), len);
    }

    public static String padLeft(String str, int len) {
        String pad = "";
        // Zeros are added only while the string is shorter than len, and substring keeps only the
        // first len characters: ("A", 3) gives "00A" and ("ABCD", 2) gives "AB".
        for (int n = 0; n < len - str.length(); ++n) {
            pad = "0" + pad;
        }
        return (pad + str).substring(0, len);
    }

    public static int parseIntOrDefault(String value, int defVal, int radix) {
        int intValue = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
            // out-of-range text, so all of these return defVal.
            intValue = Integer.parseInt(value, radix);
        } catch (NumberFormatException e) {
            intValue = defVal;
        }
        return intValue;
    }

    public static int parseIntOrDefault(String value, int defVal) {
        int intValue = 0;
        try {
            // Same fallback as the radix overload, parsing in base 10.
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = defVal;
        }
        return intValue;
    }
}
