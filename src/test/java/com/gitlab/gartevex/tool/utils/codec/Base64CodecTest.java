/*
 * Checks Base64Codec against fixed vectors: each input must encode to the expected ASCII text and
 * decode back from both its String and byte-array forms.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void encodePadsAndDecodeGivesBytesBack() {
        byte[][] inputs = {"foob".getBytes(StandardCharsets.US_ASCII), "fooba".getBytes(StandardCharsets.US_ASCII),
                "foobar".getBytes(StandardCharsets.US_ASCII), {(byte) 0xFB, (byte) 0xFF}};
        // Inputs of 4, 5 and 6 bytes leave 1, 2 and 0 bytes after the full 3-byte groups, giving
        // two, one and no '=' pads. The bytes 0xFB 0xFF split into 6-bit groups of 62, 63 and 60,
        // which exercise '+' and '/'.
        String[] expected = {"Zm9vYg==", "Zm9vYmE=", "Zm9vYmFy", "+/8="};
        for (int i = 0; i < inputs.length; i++) {
            assertEquals(expected[i], new String(Base64Codec.encode(inputs[i]), StandardCharsets.US_ASCII));
            assertArrayEquals(inputs[i], Base64Codec.decode(expected[i]));
            assertArrayEquals(inputs[i], Base64Codec.decode(expected[i].getBytes(StandardCharsets.US_ASCII)));
        }
    }
}
