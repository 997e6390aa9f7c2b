/*
 * Offers two separate AES schemes. The byte methods turn any key string into a 128-bit key, made
 * from the first 16 bytes of its SHA-256 digest, and encrypt with the provider's default AES mode
 * and padding; a hex helper formats the output. The encrypt and decrypt pair instead need a
 * 16-character key used as raw bytes, use CBC with PKCS5 padding and a fixed IV, and exchange
 * Base64 text. The two schemes are not interchangeable, and failures come back as null rather than
 * as exceptions.
 */
package com.teldeto.dualrecord.common.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES安全加密算法
 *
 * encrypt/decrypt的密码必须为16位
 */
public final class AESSecureUtil {
    private static final String ALGORITHM_AES = "AES";
    private static final int DIGIT_AES = 128;
    private static final String DIGEST = "SHA-256";

    /**
     * AES加密算法
     *
     * @param content 加密源
     * @param key     加密键值
     * @return 加密后字节码，可自已进行HEX转换
     */
    public static byte[] encryptCodeByAES(byte[] content, String key) {
        // A null content or key returns null without touching the cipher.
        return content == null ? null : key == null ? null : disposalCodeByAES(content, key, Cipher.ENCRYPT_MODE);
    }

    /**
     * AES解密算法
     *
     * @param content 待解密的字节码
     * @param key     解密键值
     * @return 解密后字节码
     */
    public static byte[] decryptCodeByAES(byte[] content, String key) {
        return content == null ? null : key == null ? null : disposalCodeByAES(content, key, Cipher.DECRYPT_MODE);
    }

    /**
     * 封装加密，返回字符串
     *
     * @param content
     * @param key
     * @return
     */
    public static String encapEncryptCodeByAES(byte[] content, String key) {
        return binaryArrayToHexString(encryptCodeByAES(content, key));
    }

    /**
     * 二进制转字符串
     *
     * @param arr
     * @return
     */
    public static String binaryArrayToHexString(byte[] arr) {
        // Null or empty input returns null, which is also what encapEncryptCodeByAES returns when
        // encryption failed.
        if (arr == null || arr.length == 0) {
            return null;
        }

        StringBuffer pool = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            int iByte = arr[i];
            // Masking with 0xFF drops the byte's sign, so byte -1 becomes 255 and prints as "ff";
            // a one-digit result such as 10 → "a" gets a leading zero, giving "0A" after
            // upper-casing.
            String sHex = Integer.toHexString(0x00FF & iByte);
            if (sHex.length() == 1) pool.append("0");
            pool.append(sHex);
        }
        return pool.toString().toUpperCase();
    }

    /**
     * 二进制AES加、解密算法
     *
     * @param content   源
     * @param specalStr 密码
     * @param mode      模式，加密或解密
     * @return 出来得到的字节码
     */
    private static byte[] disposalCodeByAES(byte[] content, String specalStr, int mode) {
        byte[] bytes = null;

        try {
            // 由密码的摘要得到密钥：同一密码在各版本系统上得到同一密钥
            MessageDigest digest = MessageDigest.getInstance(DIGEST);
            // Example: a key string of any length is hashed to 32 bytes and cut to 128/8 = 16, so
            // it always yields an AES-128 key.
            byte[] keyBytes = Arrays.copyOf(digest.digest(specalStr.getBytes("UTF-8")), DIGIT_AES / 8);
            SecretKeySpec specKey = new SecretKeySpec(keyBytes, ALGORITHM_AES);

            // Only the algorithm is named, so mode and padding are the security provider's
            // defaults; any exception in this block is swallowed and leaves bytes null.
            Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
            cipher.init(mode, specKey);
            bytes = cipher.doFinal(content);
        } catch (Exception e) {
        }
        return bytes;
    }

    public static String encrypt(String sSrc, String sKey) {
        String result=null;
        // A null or empty key skips the work and returns null; a null sSrc throws inside the try,
        // is printed, and also yields null.
        if(sKey!=null&&!"".equals(sKey)) {
            try {
                // 判断Key是否为16位
                if (sKey.length() != 16) {
                    return null;
                }
                // getBytes uses the platform charset while decrypt uses ASCII; both give 16 bytes
                // for a 16-character ASCII key, which makes a 128-bit AES key.
                byte[] raw = sKey.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // decrypt builds its IV from the same string; if the two differ, the first block
                // decrypts wrongly.
                IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                byte[] encrypted = cipher.doFinal(sSrc.getBytes());
                // Base64.DEFAULT inserts line breaks into the text, and decrypt's Base64.DEFAULT
                // decoding accepts them.
                result= Base64.encodeToString(encrypted, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 解密
    public static String decrypt(String sSrc, String sKey) {
        try {
            // 判断Key是否正确
            if (sKey == null) {
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() != 16) {
                return null;
            }

            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);

            // A wrong key, a changed IV or damaged text usually fails on padding here and returns
            // null through the catch; the plain bytes are turned back into text with the platform
            // charset.
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original);
        } catch (Exception ex) {
            return null;
        }
    }

}
