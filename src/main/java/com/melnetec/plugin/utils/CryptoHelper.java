/*
 * A process-wide singleton holding one AES key: setKey derives it from a seed, getKey gives it as
 * hex for sending, and encrypt and decrypt use it. Every caller shares the one key, so setKey must
 * run before encrypt or decrypt. A later setKey changes the key for all of them.
 */
package com.melnetec.plugin.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request cipher: AES under a key derived from a seed (the first 16 bytes of the seed's
 * SHA-256), text as Base64. The same seed gives the same key, so a reply is decrypted with the
 * seed its request was sent with.
 */
public class CryptoHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static CryptoHelper instance;
    private byte[] key;

    /**
     * Synchronized so two threads racing on first use still get one shared instance.
     */
    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    public void setKey(String seed) {
        try {
            // SHA-256 yields 32 bytes and the first 16 make a 128-bit AES key, so a seed of any
            // length gives a key of the right size.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
            key = new byte[16];
            System.arraycopy(digest, 0, key, 0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key as hex text, the form in which it is sent RSA-encrypted. */
    public String getKey() {
        return CommonUtil.bytesToHex(key);
    }

    public String encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Before setKey has run the key is null; the SecretKeySpec constructor then throws,
            // and that too surfaces as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // NO_WRAP keeps the Base64 on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws when the text is not a reply encrypted under the current key. */
    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // DEFAULT decoding also accepts Base64 that contains line breaks.
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
