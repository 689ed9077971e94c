/*
 * Checks that Base64Helper's UTF-8 and byte encoders agree and that its decoders return the
 * original bytes. It also checks that decodeOrNull maps null and empty input to null.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64HelperTest {

    @Test
    public void encodeThenDecodeGivesInputBack() {
        byte[] bytes = "编码 text".getBytes(StandardCharsets.UTF_8);
        String encoded = Base64Helper.encodeUtf8("编码 text");
        assertEquals(encoded, Base64Helper.encodeBytes(bytes));
        assertArrayEquals(bytes, Base64Helper.decodeOrNull(encoded));
        // Spaces and a newline inserted after eight characters must be dropped before decoding.
        assertArrayEquals(bytes, Base64Helper.decodeStripped(" " + encoded.substring(0, 8) + "\n " + encoded.substring(8)));
        assertNull(Base64Helper.decodeOrNull(null));
        assertNull(Base64Helper.decodeOrNull(""));
    }
}
