/*
 * Wraps request and response bodies in the envelope the class comment describes. encryptTradeInfo
 * and decryptTradeInfo undo each other given the same key, and both go through crypt for the
 * cipher and md5 for the key and signature.
 */
package com.cyrenix.project_base.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求/应答信封: cer = 随机IV(Base64), data = AES/CBC/PKCS5Padding 密文(Base64, 密钥为 md5(key) 的16字节),
 * sign = md5(cer + data + key)
 */
public class AESUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 加密明文, 返回要提交的表单字段 cer/data/sign
     */
    public static Map<String, String> encryptTradeInfo(String plain, String key) {
        byte[] iv = new byte[16];
        // A fresh random IV per call makes equal plaintexts give different cer and data.
        RANDOM.nextBytes(iv);
        // NO_WRAP keeps the Base64 free of line breaks; the sign covers these exact strings, so
        // both sides must encode them the same way.
        String cer = Base64.encodeToString(iv, Base64.NO_WRAP);
        String data = Base64.encodeToString(
                crypt(Cipher.ENCRYPT_MODE, iv, key, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        Map<String, String> map = new HashMap<>();
        map.put("cer", cer);
        map.put("data", data);
        map.put("sign", md5(cer + data + key));
        return map;
    }

    /**
     * 校验签名并解密, 返回明文
     */
    public static String decryptTradeInfo(String cer, String data, String sign, String key) {
        // The sign is checked before any decryption, so a mismatch or a null sign fails at once
        // with IllegalArgumentException.
        if (sign == null || !sign.equals(md5(cer + data + key))) {
            throw new IllegalArgumentException("sign");
        }
        byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.decode(cer, Base64.NO_WRAP), key,
                Base64.decode(data, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] iv, String key, byte[] input) {
        try {
            // The 16-byte MD5 digest of the key is the AES key, so any key string gives AES-128.
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // A wrong key, bad padding or a short IV all surface as one IllegalArgumentException
            // with the cause attached.
            throw new IllegalArgumentException("crypt", e);
        }
    }

    /**
     * md5 小写十六进制
     */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff and %02x gives two lowercase hex digits per byte, 32 in all,
                // with leading zeros kept.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toURLEncoded(String s) {
        // Null or empty input gives an empty string; URLEncoder turns a space into +.
        if (s == null || s.isEmpty()) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
