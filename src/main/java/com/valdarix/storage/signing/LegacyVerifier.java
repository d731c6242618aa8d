package com.valdarix.storage.signing;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;

/**
 * Checks signatures made by LegacySigner.
 */
public final class LegacyVerifier {
    private final Mac mac;

    /**
     * @throws GeneralSecurityException if the platform has no HMAC-SHA256
     */
    public LegacyVerifier() throws GeneralSecurityException {
        mac = LegacySigner.createMac();
    }

    /**
     * @param signature Base64, as LegacySigner.sign returns it
     * @return true if the signature belongs to the content
     */
    public synchronized boolean verify(byte[] content, String signature) {
        final byte[] expected;
        try {
            expected = Base64.getDecoder().decode(signature);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return MessageDigest.isEqual(mac.doFinal(content), expected);
    }
}
