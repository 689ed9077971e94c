/*
 * Tests NumericConversions: BigInteger to hex and to fixed 32-byte arrays, int to big- and
 * little-endian bytes and hex, left padding, and parsing with a fallback value.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class NumericConversionsTest {

    @Test
    public void bigIntegerToHexAndFixedBytes() {
        // The top bit of these 256 bits is set, so BigInteger.toByteArray alone would give 33
        // bytes with a leading zero. toFixedBytes is expected to yield exactly the 32.
        String hex = "F00000000000000000000000000000000000000000000000000000000000000F";
        BigInteger value = new BigInteger(hex, 16);
        assertEquals(hex, NumericConversions.toHex(value));
        assertEquals(value, NumericConversions.toBigInteger(HexUtil.fromHex(hex)));
        assertArrayEquals(HexUtil.fromHex(hex), NumericConversions.toFixedBytes(value));
        // 0x0102 is left-padded with zeros to 32 bytes, and read back as signed big-endian it is
        // still 258.
        byte[] small = NumericConversions.toFixedBytes(BigInteger.valueOf(0x0102));
        assertEquals(32, small.length);
        assertEquals(BigInteger.valueOf(0x0102), new BigInteger(small));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void intBytesAndHex() {
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, NumericConversions.intToBytes(0x12345678));
        byte[] little = {0x78, 0x56, 0x34, (byte) 0x92};
        // 0x92345678 is a negative int, so this checks the reversed byte order and that the
        // sign-carrying byte 0x92 lands last.
        assertArrayEquals(little, NumericConversions.intToLittleBytes(0x92345678));
        assertEquals(0x92345678, NumericConversions.bytesToLittleInt(little));
        assertEquals(0x1A2B, NumericConversions.hexToInt("1a2b"));
        // Eight digits above 0x7FFFFFFF must wrap to the negative int rather than fail.
        assertEquals(0x92345678, NumericConversions.hexToInt("92345678"));
        // Output is upper case and zero-padded on the left, and the second argument sets the
        // width.
        assertEquals("0ABC", NumericConversions.intToHex(0xABC));
        assertEquals("000ABC", NumericConversions.intToHex(0xABC, 6));
        assertEquals("0007", NumericConversions.padLeft("7", 4));
    }

    @Test
    public void parseIntOrDefault() {
        assertEquals(255, NumericConversions.parseIntOrDefault("ff", -1, 16));
        // 'g' is not a hex digit, so the default -1 comes back instead of an exception.
        assertEquals(-1, NumericConversions.parseIntOrDefault("fg", -1, 16));
        // The two-argument form parses base 10.
        assertEquals(42, NumericConversions.parseIntOrDefault("42", -1));
        assertEquals(-1, NumericConversions.parseIntOrDefault("4x", -1));
    }
}
