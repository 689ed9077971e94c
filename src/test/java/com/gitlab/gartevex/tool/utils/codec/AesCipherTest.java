/*
 * Tests that AesCipher returns mixed Chinese and ASCII text unchanged under its own key, and that
 * a different key is rejected.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;

import org.junit.Test;

public class AesCipherTest {

    @Test
    public void decryptGivesTextBackOnlyWithItsKey() throws Exception {
        // 16 ASCII bytes give a 128-bit key.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        String encrypted = AesCipher.encrypt("加密 text", key);
        assertEquals("加密 text", AesCipher.decrypt(encrypted, key));
        byte[] otherKey = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        // The wrong key must surface as BadPaddingException, not as garbled text.
        assertThrows(BadPaddingException.class, () -> AesCipher.decrypt(encrypted, otherKey));
    }
}
