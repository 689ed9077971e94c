/*
 * Runs a command-line demo on the first argument. It Base64-encodes the text as UTF-8, decodes it
 * back and prints it as hex. It then encrypts and decrypts the text with AES under a fresh random
 * key, printing each result.
 */
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import com.gitlab.gartevex.tool.utils.codec.AesCipher;
import com.gitlab.gartevex.tool.utils.codec.Base64Helper;
import com.gitlab.gartevex.tool.utils.codec.HexUtil;

/**
 * 示例: java -cp target/classes example/Example.java "some text"
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // With no argument this throws ArrayIndexOutOfBoundsException.
        String text = args[0];
        String base64 = Base64Helper.encodeUtf8(text);
        System.out.println("Base64: " + base64);
        System.out.println("Decoded: " + new String(Base64Helper.decodeOrNull(base64), StandardCharsets.UTF_8));
        System.out.println("Hex: " + HexUtil.toHex(text.getBytes(StandardCharsets.UTF_8)));
        // 16 random bytes make an AES-128 key, and it is printed in hex beside the ciphertext.
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        String encrypted = AesCipher.encrypt(text, key);
        System.out.println("AES key: " + HexUtil.toHex(key));
        System.out.println("AES encrypted: " + encrypted);
        System.out.println("AES decrypted: " + AesCipher.decrypt(encrypted, key));
    }
}
