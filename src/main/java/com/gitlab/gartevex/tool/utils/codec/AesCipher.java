/*
 * Encrypts a UTF-8 string with AES under a caller-supplied raw key and returns the result as
 * standard Base64 text; decrypt runs the same steps in reverse order, first Base64-decoding, then
 * decrypting, then reading the bytes as UTF-8.
 */
package com.gitlab.gartevex.tool.utils.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String ALGORITHM = "AES";

    public static String encrypt(String data, byte[] key) throws Exception {
        // The key bytes are used as given, so their length must be one AES accepts (16, 24 or 32
        // bytes) or init throws. The bare "AES" name leaves mode and padding to the provider
        // default.
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encryptedBytes);
    }

    public static String decrypt(String encryptedData, byte[] key) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decodedBytes = Base64.getDecoder().decode(encryptedData);
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
}
