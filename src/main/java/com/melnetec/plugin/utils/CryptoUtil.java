/*
 * Encrypts short data with RSA under a public key given as Base64 X.509 text.
 */
package com.melnetec.plugin.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoUtil {

    /**
     * RSA (PKCS#1 padding) under a public key given as Base64 X.509.
     */
    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding caps the input at the key size in bytes minus 11, e.g. 245 bytes for a
        // 2048-bit key; longer data makes doFinal throw.
        return cipher.doFinal(data);
    }
}
