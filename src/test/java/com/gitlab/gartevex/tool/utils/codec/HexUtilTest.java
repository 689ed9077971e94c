/*
 * Tests HexUtil's upper-case output, with and without a separator, and its parsing of lower-case
 * input.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HexUtilTest {

    @Test
    public void toHexAndFromHex() {
        byte[] bytes = {0x00, 0x0F, (byte) 0xA0, (byte) 0xFF};
        assertEquals("000FA0FF", HexUtil.toHex(bytes));
        assertEquals("00 0F A0 FF", HexUtil.toHex(bytes, " "));
        // A single byte keeps its leading zero.
        assertEquals("0F", HexUtil.toHex((byte) 0x0F));
        assertArrayEquals(bytes, HexUtil.fromHex("000fa0ff"));
        // Empty text and non-hex digits both give null instead of throwing.
        assertNull(HexUtil.fromHex(""));
        assertNull(HexUtil.fromHex("zz"));
    }
}
