/*
 * Holds one static check for whether a string is null or empty.
 */
package com.gitlab.gartevex.tool.utils.text;

/**
 * 文本工具
 */
public class TextUtil {
    /**
     * 字符串为null或空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
