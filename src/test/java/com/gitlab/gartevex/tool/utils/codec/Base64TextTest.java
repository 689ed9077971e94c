/*
 * Tests that Base64Text's two encoders agree and that its stripping decoder ignores whitespace.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64TextTest {

    @Test
    public void decodeStrippedIgnoresWhitespace() throws Exception {
        byte[] bytes = "文本 text".getBytes(StandardCharsets.UTF_8);
        String encoded = Base64Text.encodeUtf8("文本 text");
        assertEquals(encoded, Base64Text.encodeBytes(bytes));
        // Space, CR, LF and tab inserted mid-string must all be dropped.
        assertArrayEquals(bytes, Base64Text.decodeStripped(encoded.substring(0, 4) + " \r\n\t" + encoded.substring(4)));
        // Input made only of whitespace gives null, not an empty array.
        assertNull(Base64Text.decodeStripped(" \n"));
    }
}
