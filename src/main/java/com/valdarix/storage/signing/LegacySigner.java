package com.valdarix.storage.signing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs stored content with HMAC-SHA256 so that LegacyVerifier can tell whether it was changed
 * outside the game. The key is the same in every installation, so signed files can be copied
 * between machines.
 */
public final class LegacySigner {
    static final String ALGORITHM = "HmacSHA256";

    private final Mac mac;

    /**
     * @throws GeneralSecurityException if the platform has no HMAC-SHA256
     */
    public LegacySigner() throws GeneralSecurityException {
        mac = createMac();
    }

    static Mac createMac() throws GeneralSecurityException {
        final byte[] key = MessageDigest.getInstance("SHA-256").digest("com.valdarix.storage.signing/v1".getBytes(StandardCharsets.UTF_8));
        final Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key, ALGORITHM));
        return mac;
    }

    /**
     * @return the signature of the content, Base64 encoded
     */
    public synchronized String sign(byte[] content) {
        return Base64.getEncoder().encodeToString(mac.doFinal(content));
    }
}
