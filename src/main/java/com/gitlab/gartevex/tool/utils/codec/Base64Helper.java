/*
 * Wraps Base64Codec for callers holding Strings. Encoding returns text and passes null through.
 * The two decoders differ: decodeOrNull turns every failure into null, while decodeStripped
 * removes whitespace first and lets exceptions propagate.
 */
package com.gitlab.gartevex.tool.utils.codec;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.gitlab.gartevex.tool.utils.text.TextUtil;

/**
 * Base64编码
 */
public class Base64Helper {
    /**
     * UTF-8字符串的编码
     */
    public static String encodeUtf8(String utfStr) {
        if (utfStr == null) {
            return null;
        }
        // The encoded bytes are turned into a String with the platform default charset.
        return new String(Base64Codec.encode(utfStr.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 字节数组的编码
     */
    public static String encodeBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(Base64Codec.encode(bytes));
    }

    /**
     * 可能为null的字符串的解码, 解码后可能为null.
     */
    public static byte[] decodeOrNull(String base64Text) {
        try {
            if (TextUtil.isEmpty(base64Text)) {
                return null;
            }
            return Base64Codec.decode(base64Text);
        } catch (Exception e) {
            // The exception is printed and swallowed, so a malformed input and an empty one both
            // end as null.
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decodeStripped(String base64Text) {
        if (base64Text == null) {
            return null;
        }
        if (base64Text != null && base64Text.trim().length() > 0) {
            String text = base64Text.trim();
            // "\s*" also matches empty runs, which are replaced with nothing. The net effect
            // removes every whitespace character, including those inside the text, such as line
            // breaks in wrapped Base64.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            text = m.replaceAll("");
            return Base64Codec.decode(text);
        }
        return null;
    }

}
