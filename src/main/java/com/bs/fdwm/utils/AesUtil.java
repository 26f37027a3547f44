/*
 * Encrypts and decrypts text with AES in CBC mode, carrying the ciphertext as single-line Base64.
 * Both directions build the cipher through cipher(), so a message decrypts only with the same key
 * and iv strings, and any failure gives null instead of an exception.
 */
package com.bs.fdwm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text, for the notice socket's messages. The key and iv are
 * taken as 16 bytes, cut or padded with zeros.
 */
public class AesUtil {

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf fits the UTF-8 bytes to 16 bytes, so AES-128 is always used: a 20-byte key
        // keeps its first 16 bytes and a 10-byte key gets six zero bytes added. It counts bytes,
        // not characters.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    /** The Base64 of the encrypted text; null when it cannot be encrypted. */
    public static String encrypt(String key, String iv, String text) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the text fits in one socket message.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // A null text also lands here, because its NullPointerException is caught.
            return null;
        }
    }

    /** The text of an encrypted Base64 message; null when it cannot be decrypted. */
    public static String decrypt(String key, String iv, String base64) {
        try {
            // Bad Base64, a wrong key or iv, and bad padding all throw and end in the null below.
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(base64, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
