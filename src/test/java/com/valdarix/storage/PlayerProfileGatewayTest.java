/*
 * Saves a profile through the gateway, tampers with the stored JSON file and loads it again. Each
 * time it expects a fresh default profile, and it expects a signature error in the log file that
 * is set up once before the test.
 */
package com.valdarix.storage;

import static com.valdarix.Headless.gateway;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.storage.log.FileLogger;
import com.valdarix.storage2.FileStorage;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The profile store as GameApplication.create sets it up, with local files in a temporary folder. */
class PlayerProfileGatewayTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void localFilesInTempDir() {
        Headless.start(() -> dir);
        Services.dataStore = new FileStorage();
        Services.logger = new FileLogger(Services.dataStore.resolve("data/test.log"), new HeadlessApplicationLogger());
    }

    @Test
    void changedOrUnsignedFileIsRefusedForANewProfile() throws Exception {
        FileHandle file = Services.dataStore.resolve("data/player.json");
        // The first edit swaps the relic value for 9999 so the content no longer matches its
        // signature. The second starts with a line break and cuts the text at the last sig: line,
        // so no signature is left.
        for (String edit : new String[] {"\"relics\":120", "\nsig:"}) {
            PlayerProfile profile = new PlayerProfile();
            profile.name = "Tester";
            profile.relics = 120;
            gateway().save(profile);
            String text = file.readString("UTF-8");
            file.writeString(edit.startsWith("\n") ? text.substring(0, text.lastIndexOf(edit))
                    : text.replace(edit, "\"relics\":9999"), false, "UTF-8");
            PlayerProfile loaded = gateway().loadProfile();
            assertEquals("Unknown Wizard", loaded.name);
            assertEquals(0, loaded.relics);
        }
        String log = Services.dataStore.resolve("data/test.log").readString("UTF-8");
        // The file must still be read and only the signature check is expected to fail, which is
        // why a read failure in the log fails the test.
        assertTrue(log.contains("ERROR SignedJsonStore: Signature check failed") && !log.contains("Failed to read"), log);
    }
}
