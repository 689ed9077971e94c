/*
 * Converts bytes to uppercase two-digit hex text, with an optional separator, and parses such text
 * back into bytes. Failures are printed and turned into an empty string or null instead of being
 * thrown.
 */
package com.gitlab.gartevex.tool.utils.codec;

/**
 * hex转码
 */
public class HexUtil {

    public static String toHex(byte[] data) {
        return toHex(data, "");
    }

    public static String toHex(byte data) {
        try {
            StringBuffer strBuf = new StringBuffer();
            // Masking with 255 maps a negative byte into 0-255, so -1 becomes "ff" and then "FF",
            // not a sign-extended eight-digit string.
            String t = Integer.toHexString(data & 255);
            if (t.length() == 1) {
                t = '0' + t;
            }
            strBuf.append(t.toUpperCase());
            return strBuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] fromHex(String hx) {
        try {
            if (hx.length() < 1) {
                return null;
            } else {
                // Each output byte comes from two characters, so an odd-length input ignores its
                // last character; "1A" gives 1*16 + 10 = 26. A null or non-hex input is caught
                // below and yields null.
                byte[] bytes = new byte[hx.length() / 2];
                for (int n = 0; n < hx.length() / 2; ++n) {
                    bytes[n] = (byte) (Integer.parseInt(
                            hx.substring(2 * n, 2 * n + 1), 16) * 16
                            + Integer.parseInt(hx.substring(2 * n + 1,
                            2 * n + 2), 16));
                }
                return bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHex(byte[] data, String separator) {
        if (separator == null) {
            separator = "";
        }
        try {
            StringBuffer strBuf = new StringBuffer();
            for (int n = 0; n < data.length; ++n) {
                String t = Integer.toHexString(data[n] & 255);
                if (t.length() == 1) {
                    t = '0' + t;
                }
                // The separator goes only between bytes: {0x0A, (byte) 0xFF} with ":" gives
                // "0A:FF".
                if (n != 0) {
                    strBuf.append(separator);
                }
                strBuf.append(t);
            }
            // Uppercasing once at the end also uppercases any letters in the separator.
            return strBuf.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
