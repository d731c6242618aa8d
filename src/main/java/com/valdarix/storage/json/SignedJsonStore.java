package com.valdarix.storage.json;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.valdarix.Services;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;

import java.nio.charset.StandardCharsets;

/**
 * Stores objects as JSON files. A file is the JSON text and, on its last line, "sig:" with the
 * signature of that text. Without a signer files are written unsigned; without a verifier
 * signatures are not checked.
 */
public final class SignedJsonStore {
    private static final String SIGNATURE_PREFIX = "sig:";

    private final LegacySigner signer;
    private final LegacyVerifier verifier;
    private final Json json = new Json(JsonWriter.OutputType.json);

    /**
     * Either may be null.
     */
    public SignedJsonStore(LegacySigner signer, LegacyVerifier verifier) {
        this.signer = signer;
        this.verifier = verifier;
        json.setIgnoreUnknownFields(true);
    }

    /**
     * @param legacy true for plain JSON written by the legacy app, which has no signature
     * @return the object, or null if the file is null, missing, unreadable or its signature does
     *         not match
     */
    public <T> T load(FileHandle file, Class<T> type, boolean legacy) {
        if (file == null || !file.exists()) return null;
        try {
            String text = file.readString("UTF-8");
            if (!legacy) {
                final int end = text.lastIndexOf('\n');
                final String signature = end >= 0 && text.startsWith(SIGNATURE_PREFIX, end + 1) ? text.substring(end + 1 + SIGNATURE_PREFIX.length()).trim() : null;
                if (signature != null) text = text.substring(0, end);
                if (verifier != null && (signature == null || !verifier.verify(text.getBytes(StandardCharsets.UTF_8), signature))) {
                    logError("Signature check failed for " + file, null);
                    return null;
                }
            }
            return json.fromJson(type, text);
        } catch (Exception e) {
            logError("Failed to read " + file, e);
            return null;
        }
    }

    /**
     * Writes to a temporary file first and then moves it over the old one, so an interrupted save
     * leaves the old file intact.
     */
    public void save(FileHandle file, Object object) {
        String text = json.toJson(object);
        if (signer != null) text += "\n" + SIGNATURE_PREFIX + signer.sign(text.getBytes(StandardCharsets.UTF_8));
        final FileHandle tmp = file.sibling(file.name() + ".tmp");
        tmp.writeString(text, false, "UTF-8");
        tmp.moveTo(file);
    }

    private static void logError(String message, Exception e) {
        // The platform loggers print the exception's trace, so a message without one goes
        // through the two-argument call.
        if (Services.logger == null) return;
        if (e == null) Services.logger.error("SignedJsonStore", message);
        else Services.logger.error("SignedJsonStore", message, e);
    }
}
