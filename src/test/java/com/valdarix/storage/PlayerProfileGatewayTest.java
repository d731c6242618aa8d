package com.valdarix.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.valdarix.Services;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.log.FileLogger;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.storage2.FileStorage;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The profile store as GameApplication.create sets it up, with local files in a temporary folder. */
class PlayerProfileGatewayTest {
    @TempDir
    static Path dir;
    private static final Application app = Gdx.app;
    private static final Files files = Gdx.files;

    @BeforeAll
    static void localFilesInTempDir() {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (p, m, a) -> m.getName().equals("getType") ? Application.ApplicationType.HeadlessDesktop : null);
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (p, m, a) -> new FileHandle(dir.resolve((String) a[0]).toFile()));
        Services.dataStore = new FileStorage();
        Services.logger = new FileLogger(Services.dataStore.resolve("data/test.log"), new HeadlessApplicationLogger());
    }

    @AfterAll
    static void restore() {
        Gdx.app = app;
        Gdx.files = files;
        Services.logger = null;
        Services.dataStore = null;
    }

    private static PlayerProfileGateway gateway() throws Exception {
        return new PlayerProfileGateway(new SignedJsonStore(new LegacySigner(), new LegacyVerifier()));
    }

    private static PlayerProfile saved() throws Exception {
        PlayerProfile profile = new PlayerProfile();
        profile.name = "Tester";
        profile.key = "local";
        profile.level = 7;
        profile.relics = 120;
        profile.dailyQuestsProgress.put(3, 2);
        gateway().save(profile);
        return profile;
    }

    @Test
    void savedProfileReadsBackEqual() throws Exception {
        PlayerProfile profile = saved();
        PlayerProfile loaded = gateway().loadProfile();
        assertEquals(new Json().toJson(profile), new Json().toJson(loaded));
        assertEquals(2, loaded.dailyQuestsProgress.get(3));
    }

    @Test
    void changedOrUnsignedFileIsRefusedForANewProfile() throws Exception {
        FileHandle file = Services.dataStore.resolve("data/player.json");
        for (String edit : new String[] {"\"relics\":120", "\nsig:"}) {
            saved();
            String text = file.readString("UTF-8");
            file.writeString(edit.startsWith("\n") ? text.substring(0, text.lastIndexOf(edit))
                    : text.replace(edit, "\"relics\":9999"), false, "UTF-8");
            PlayerProfile loaded = gateway().loadProfile();
            assertEquals("Unknown Wizard", loaded.name);
            assertEquals(0, loaded.relics);
        }
        String log = Services.dataStore.resolve("data/test.log").readString("UTF-8");
        assertTrue(log.contains("ERROR SignedJsonStore: Signature check failed") && !log.contains("Failed to read"), log);
    }
}
