/*
 * Exercises RsaCipher against keys and ciphertexts made by the JDK: signature checks, multi-block
 * encryption in both key directions, and keys built from hex components or a certificate. One
 * 2048-bit pair is generated before all tests and shared by them. The block-size test adds a
 * 1024-bit pair. Helpers encrypt with the JDK Cipher using RsaCipher.RSA_TRANSFORMATION, so
 * RsaCipher must accept output in that form.
 */
package com.gitlab.gartevex.tool.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

public class RsaCipherTest {
    /**
     * These 11 UTF-8 bytes fit in one RSA block at either key size.
     */
    private static final byte[] TEXT = "签名 text".getBytes(StandardCharsets.UTF_8);
    /**
     * Set once by generateKeyPair and read by every test; no test replaces it.
     */
    private static KeyPair keyPair;

    @BeforeClass
    public static void generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048 bits gives a 256-byte modulus, so each encrypted block is 256 bytes.
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    @Test
    public void verifyAcceptsOnlyTheSignedText() throws Exception {
        // The signature is made by the JDK, so the two overloads without an algorithm argument
        // pass only if their default is SHA1WithRSA.
        Signature signer = Signature.getInstance("SHA1WithRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(TEXT);
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        assertTrue(RsaCipher.verify("签名 text", keyPair.getPublic(), sign));
        // This overload takes the X.509-encoded public key bytes instead of a key object.
        assertTrue(RsaCipher.verify(TEXT, keyPair.getPublic().getEncoded(), sign));
        assertTrue(RsaCipher.verify(TEXT, keyPair.getPublic(), sign, "SHA1WithRSA"));
        // One added character must make the same signature fail.
        assertFalse(RsaCipher.verify("签名 text!", keyPair.getPublic(), sign));
    }

    @Test
    public void encryptWithPrivateKeyTakesSeveralBlocks() throws Exception {
        // 600 bytes exceed one 256-byte block, so RsaCipher must split the data and join the
        // blocks again. The fixed seed keeps the data identical across runs.
        byte[] data = new byte[600];
        new Random(1).nextBytes(data);
        byte[] encrypted = RsaCipher.encryptWithPrivateKey(data, (RSAPrivateKey) keyPair.getPrivate());
        assertArrayEquals(data, RsaCipher.decryptWithPublicKey(encrypted, (RSAPublicKey) keyPair.getPublic()));
    }

    @Test
    public void decryptWithPrivateKeyTakesBase64Pkcs8Key() throws Exception {
        assertEquals("签名 text签名 text", decryptTwoBlocksWithPrivateKey(keyPair));
    }

    @Test
    public void decryptionBlocksFollowEachKeysOwnSize() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair small = generator.generateKeyPair();
        // Alternating 1024-bit and 2048-bit keys checks that each call takes its block size from
        // the key it is given, not from an earlier call.
        RsaCipher.decryptWithPublicKey(RsaCipher.encryptWithPrivateKey(TEXT, (RSAPrivateKey) small.getPrivate()),
                (RSAPublicKey) small.getPublic());
        assertEquals("签名 text签名 text", decryptTwoBlocksWithPrivateKey(keyPair));
        RsaCipher.decryptWithPublicKey(RsaCipher.encryptWithPrivateKey(TEXT, (RSAPrivateKey) keyPair.getPrivate()),
                (RSAPublicKey) keyPair.getPublic());
        assertEquals("签名 text签名 text", decryptTwoBlocksWithPrivateKey(small));
    }

    /**
     * Encrypts TEXT twice with the public key and concatenates the results, giving exactly two
     * modulus-sized blocks for decryptWithPrivateKey to split. The private key is passed as Base64
     * of its PKCS#8 encoding, and the expected result is TEXT repeated.
     */
    private static String decryptTwoBlocksWithPrivateKey(KeyPair pair) throws Exception {
        Cipher cipher = Cipher.getInstance(RsaCipher.RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        ByteArrayOutputStream twoBlocks = new ByteArrayOutputStream();
        twoBlocks.write(cipher.doFinal(TEXT));
        twoBlocks.write(cipher.doFinal(TEXT));
        String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        return new String(RsaCipher.decryptWithPrivateKey(twoBlocks.toByteArray(), privateKey), StandardCharsets.UTF_8);
    }

    @Test
    public void keysFromHexComponentsWorkTogether() throws Exception {
        RSAPrivateKey original = (RSAPrivateKey) keyPair.getPrivate();
        // BigInteger.toString(16) gives lower-case hex without a prefix, so the key builders must
        // accept that form.
        String modulus = original.getModulus().toString(16);
        Cipher cipher = Cipher.getInstance(RsaCipher.RSA_TRANSFORMATION);
        // Only the modulus is supplied, so the round trip succeeds only if publicKeyFromModulus
        // fills in the same public exponent the generator chose.
        cipher.init(Cipher.ENCRYPT_MODE, RsaCipher.publicKeyFromModulus(modulus));
        byte[] encrypted = cipher.doFinal(TEXT);
        cipher.init(Cipher.DECRYPT_MODE,
                RsaCipher.privateKeyFromComponents(modulus, original.getPrivateExponent().toString(16)));
        assertArrayEquals(TEXT, cipher.doFinal(encrypted));
    }

    @Test
    public void keyAndModulusFromCertificate() throws Exception {
        // The MIME decoder tolerates the line breaks in the Base64 resource.
        String certificate = new String(Files.readAllBytes(
                Paths.get(RsaCipherTest.class.getResource("/certificate.b64").toURI())), StandardCharsets.US_ASCII);
        RSAPublicKey key = RsaCipher.publicKeyFromCertificate(Base64.getMimeDecoder().decode(certificate));
        RsaCipher rsaCipher = new RsaCipher();
        // The instance method takes the Base64 text directly and must return the modulus in
        // upper-case hex.
        assertEquals(key.getModulus().toString(16).toUpperCase(), rsaCipher.modulusHexFromCertificate(certificate));
        assertEquals(2048, key.getModulus().bitLength());
        // Empty input gives null rather than an exception.
        assertNull(rsaCipher.modulusHexFromCertificate(""));
    }
}
