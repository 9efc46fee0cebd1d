/*
 * Encrypts a text with Blowfish, using the UTF-8 bytes of the key text as the key, and returns the
 * result as unpadded URL-safe Base64.
 */
package com.sytenex.ztnr.encrypt;

import android.util.Base64;

import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.interfaces.Encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (ECB, PKCS5 padding) keyed by the key text, written as URL-safe Base64 without padding.
 */
public class BlowFishEncrypt implements Encrypt {

    private static final String ALGORITHM = "Blowfish";

    @Override
    public String encrypt(String plain, String key) throws MediaClientError {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // URL_SAFE uses - and _ in place of + and /, and NO_PADDING drops the trailing =, so
            // the value can sit in a URL without escaping.
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            // A null text or key also ends up here, as a NullPointerException wrapped together
            // with its message.
            throw new MediaClientError(e.toString(), MediaClientError.Type.ENCRYPT);
        }
    }
}
