package com.lorvovex.android.sdk.mix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {

    /**
     * RSA/ECB/PKCS1Padding with an X.509 (base64) public key; the result is base64 without line
     * breaks. The text must fit one block (at most 117 bytes for a 1024-bit key).
     */
    public static String encrypt(String publicKey, String text) throws GeneralSecurityException {
        // The system property "apollo.rsa.publicKey" (a stand-in server's key) replaces the given key when set.
        String key = System.getProperty("apollo.rsa.publicKey", publicKey);
        PublicKey rsaKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
