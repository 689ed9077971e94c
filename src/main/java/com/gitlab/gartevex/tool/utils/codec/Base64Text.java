/*
 * Provides Base64 encoding of bytes or UTF-8 strings and whitespace-tolerant decoding, all
 * delegating to Base64Codec. Every encode path goes through encodeWithoutWhitespace, and null
 * input gives null.
 */
package com.gitlab.gartevex.tool.utils.codec;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * base64编码/解码工具类
 */
public class Base64Text {

    private static final String UTF8_NAME = "UTF-8";

    public static String encodeUtf8(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        // Naming the charset by string makes getBytes declare the checked
        // UnsupportedEncodingException, which this method passes on to the caller.
        return encodeWithoutWhitespace(str.getBytes(UTF8_NAME));
    }

    public static String encodeBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return encodeWithoutWhitespace(bytes);
    }

    public static String encodeWithoutWhitespace(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String data = new String(Base64Codec.encode(bytes));
        // Whitespace is stripped from the encoder output, so the returned text carries no line
        // breaks.
        if (data != null && data.trim().length() > 0) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(data);
            data = m.replaceAll("");
        }
        return data;
    }

    /**
     * 除去空白字符
     */
    public static byte[] decodeStripped(String base64Text) {
        // Null or whitespace-only text returns null without decoding. Other text has all
        // whitespace removed by the same pattern before Base64Codec.decode, which may throw on
        // what remains.
        if (base64Text == null || base64Text.trim().length() == 0) {
			return null;
		}
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(base64Text);
        base64Text = m.replaceAll("");
        return Base64Codec.decode(base64Text);
    }

}
