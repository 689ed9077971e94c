/*
 * Performs RSA signature checks and chunked encryption and decryption. It also builds keys from
 * Base64 PKCS#8 text, X.509 public-key bytes, hex modulus and exponent strings, or X.509
 * certificates. The cipher methods split input into blocks sized from the key's modulus through
 * modulusSize and maxPlainSize, run doFinal once per block, and concatenate the results.
 * Signatures arrive as Base64 text decoded by Base64Codec, and key encodings go through the JCA
 * KeyFactory for "RSA".
 */
package com.gitlab.gartevex.tool.utils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密解密
 */
public class RsaCipher {
    /**
     * PKCS#1 v1.5 padding adds 11 bytes of overhead, which is why maxPlainSize subtracts 11 when
     * sizing encryption blocks.
     */
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Used by the byte[]-key verify in every call, and by the PublicKey verify when no algorithm
     * is given.
     */
    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    private static final String PUBLIC_KEY_TYPE = "RSAPublicKey";
    private static final String PRIVATE_KEY_TYPE = "RSAPrivateKey";
    private static int byteMask = 255;

    /**
     * RSA验签名检查
     *
     * @param data      待验签数据
     * @param publicKey 公钥
     * @param sign      签名值
     * @param algorithm 加签/验签算法名，如“SHA1WithRSA”
     * @return 验签结果
     */
    public static boolean verify(byte[] data, PublicKey publicKey,
                                 String sign, String algorithm) throws Exception {
        // A null algorithm falls back to SIGNATURE_ALGORITHM. The signature text is decoded by
        // Base64Codec, not java.util.Base64, so it follows that decoder's rules on length and
        // padding.
        if (algorithm == null) {
            algorithm = SIGNATURE_ALGORITHM;
        }
        Signature signet = Signature.getInstance(algorithm);
        //直接使用指定的公钥初始化该对象进行验证
        signet.initVerify(publicKey);
        signet.update(data);
        return signet.verify(Base64Codec.decode(sign));
    }

    /**
     * RSA验签名检查
     *
     * @param data      待验签数据
     * @param publicKey 公钥
     * @param sign      签名值
     * @return 验签结果
     */
    public static boolean verify(String data, PublicKey publicKey,
                                 String sign) throws Exception {
        // The string is verified over its UTF-8 bytes, so the signer must have signed the same
        // encoding.
        return verify(data.getBytes(StandardCharsets.UTF_8), publicKey,
                sign, null);
    }

    /**
     * 使用X.509编码的公钥验签
     *
     * @param data      待验签数据
     * @param publicKey 公钥字符数组
     * @param sign      签名值
     * @return 验签结果
     */
    public static boolean verify(byte[] data, byte[] publicKey, String sign)
            throws Exception {
        // publicKey holds the DER bytes of an X.509 SubjectPublicKeyInfo, not Base64 text, and the
        // algorithm here is fixed to SHA1WithRSA.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = getKeyFactory();
        PublicKey key = keyFactory.generatePublic(keySpec);
        Signature signet = Signature.getInstance(SIGNATURE_ALGORITHM);
        signet.initVerify(key);
        signet.update(data);
        return signet.verify(Base64Codec.decode(sign));
    }

    public static byte[] decryptWithPrivateKey(byte[] data, String privateKey)
            throws Exception {
        byte[] content;
        //使用base64解码私钥，生成PrivateKey对象
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
        KeyFactory keyFactory = getKeyFactory();
        PrivateKey key = keyFactory.generatePrivate(keySpec);
        // getAlgorithm returns "RSA", so mode and padding here are the provider defaults, whereas
        // decryptWithPublicKey names RSA_TRANSFORMATION explicitly.
        Cipher ci = Cipher.getInstance(keyFactory.getAlgorithm());
        ci.init(Cipher.DECRYPT_MODE, key);
        int max = data.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Ciphertext blocks are as long as the modulus in bytes, for example 256 for a 2048-bit
        // key, so 512 bytes of input take two doFinal calls whose plaintexts are joined in order.
        int blockSize = modulusSize(((RSAPrivateKey) key).getModulus());
        // The offset advances by whole blocks, and each doFinal resets the cipher so the same
        // instance can serve the next block. Empty data skips the loop and returns an empty array.
        for (int offset = 0, block = 0; max - offset > 0; offset = (++block) * blockSize) {
            byte[] temp_buf;
            if ((max - offset) > blockSize) {
                temp_buf = ci.doFinal(data, offset, blockSize);
            } else {
                temp_buf = ci.doFinal(data, offset, max - offset);
            }
            baos.write(temp_buf, 0, temp_buf.length);
        }
        content = baos.toByteArray();
        baos.close();
        return content;
    }

    public static byte[] decryptWithPublicKey(byte[] data, RSAPublicKey publicKey)
            throws Exception {
        byte[] content;
        Cipher ci = Cipher.getInstance(RSA_TRANSFORMATION);
        // Decrypting with the public key recovers data produced by encryptWithPrivateKey, using
        // the same per-modulus block size on the ciphertext.
        ci.init(Cipher.DECRYPT_MODE, publicKey);
        int max = data.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int blockSize = modulusSize(publicKey.getModulus());
        for (int offset = 0, block = 0; max - offset > 0; offset = (++block) * blockSize) {
            byte[] temp_buf;
            if ((max - offset) > blockSize) {
                temp_buf = ci.doFinal(data, offset, blockSize);
            } else {
                temp_buf = ci.doFinal(data, offset, max - offset);
            }
            baos.write(temp_buf, 0, temp_buf.length);
        }
        content = baos.toByteArray();
        baos.close();
        return content;
    }

    public static byte[] encryptWithPrivateKey(byte[] data, RSAPrivateKey privateKey)
            throws Exception {
        byte[] content;
        Cipher ci = Cipher.getInstance(RSA_TRANSFORMATION);
        ci.init(Cipher.ENCRYPT_MODE, privateKey);
        int max = data.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Plaintext chunks are 11 bytes smaller than the modulus. For a 2048-bit key that is 245
        // bytes, so 500 bytes go in as 245, 245 and 10 and produce 768 bytes of ciphertext.
        int blockSize = maxPlainSize(privateKey.getModulus());
        for (int offset = 0, block = 0; max - offset > 0; offset = (++block) * blockSize) {
            byte[] temp_buf;
            if ((max - offset) > blockSize) {
                temp_buf = ci.doFinal(data, offset, blockSize);
            } else {
                temp_buf = ci.doFinal(data, offset, max - offset);
            }
            baos.write(temp_buf, 0, temp_buf.length);
        }
        content = baos.toByteArray();
        baos.close();
        return content;
    }

	/*
     * Return the maximum plain text size we can handle given the supplied
	 * modulus.
	 */

    private static int maxPlainSize(BigInteger modulus) {
        return modulusSize(modulus) - 11;
    }

    /*
     * Return the modulus size in bytes.
	 */

    private static int modulusSize(BigInteger modulus) {
        // Integer division rounds down, so a 2048-bit modulus gives 256 bytes but a 1023-bit one
        // gives 127.
        int bits = modulus.bitLength();
        return bits / 8;
    }

    private static KeyFactory getKeyFactory() throws NoSuchAlgorithmException {
        String KEY_TYPE = "RSA";
        return KeyFactory.getInstance(KEY_TYPE);
    }

    /**
     * 根据公钥系数生成一个公钥
     *
     * @param modulusHex 公钥系数
     * @return RSAPublicKey
     * @throws Exception 异常
     */
    public static RSAPublicKey publicKeyFromModulus(String modulusHex) throws Exception {
        // The hex is read without a sign, giving a positive modulus. The public exponent is fixed
        // at 65537 below, so a key with any other exponent cannot be rebuilt by this method.
        BigInteger modulus = new BigInteger(modulusHex, 16);
        //公钥指数
        BigInteger publicExponent = new BigInteger("65537");
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        return ((RSAPublicKey) publicKey);
    }

    /**
     * 根据公钥系数和私钥系数生成一个私钥
     *
     * @param modulusHex         公钥系数
     * @param privateExponentHex 私钥系数
     * @return RSAPrivateKey
     * @throws Exception 异常
     */
    public static RSAPrivateKey privateKeyFromComponents(String modulusHex, String privateExponentHex) throws Exception {
        BigInteger modulus = new BigInteger(modulusHex, 16);
        BigInteger privateExponent = new BigInteger(privateExponentHex, 16);
        // Only the modulus and private exponent are supplied, without CRT parameters.
        RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, privateExponent);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);
        return ((RSAPrivateKey) privateKey);
    }

    /**
     * 获取公钥从证书
     *
     * @param crtByteStr 证书字节串
     * @return RSAPublicKey
     * @throws CertificateException 证书异常
     */
    public static RSAPublicKey publicKeyFromCertificate(byte[] crtByteStr)
            throws CertificateException {
        ByteArrayInputStream b = new ByteArrayInputStream(crtByteStr);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The cast throws ClassCastException when the certificate holds a non-RSA key.
        return ((RSAPublicKey) cf.generateCertificate(b).getPublicKey());
    }

    /**
     * 获取公钥系数从证书
     *
     * @param crtByteStr base64编码的证书字节串
     * @return RSAPublicKey系数(Hex)
     * @throws CertificateException 证书异常
     */
    public String modulusHexFromCertificate(String crtByteStr)
            throws CertificateException {
        // Unlike the other helpers, this is an instance method, so callers need an RsaCipher
        // object. Null or empty input returns null.
        if (crtByteStr == null || "".equals(crtByteStr)) {
            return null;
        }

        // Whitespace is removed before Base64 decoding, so line-wrapped certificate text is
        // accepted. The modulus comes back as uppercase hex without a sign byte via
        // NumericConversions.toHex.
        byte[] crt = Base64Text.decodeStripped(crtByteStr);
        RSAPublicKey pk = publicKeyFromCertificate(crt);
        BigInteger modulus = pk.getModulus();
        return NumericConversions.toHex(modulus);
    }
}
