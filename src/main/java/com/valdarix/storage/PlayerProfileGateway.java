/*
 * Loads, caches and saves the player's profile through the SignedJsonStore, turning the stored key
 * between its readable form in memory and a prefixed base-36 form on file. The first loadProfile()
 * call reads the file, then falls back to migrating a profile from the legacy app's storage, and
 * failing that creates a default profile; later calls return the cached object, which save() also
 * replaces. snapshot() and restore() let a screen edit a separate copy and then write the edits
 * back into the profile that other screens already hold.
 */
package com.valdarix.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.valdarix.Services;
import com.valdarix.ladder.entities.LegacyPlayerProfile;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.PlayerProfileBase;
import com.valdarix.storage.json.SignedJsonStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class PlayerProfileGateway {

    private final SignedJsonStore store;
    /**
     * Cached profile; null until the first load or save.
     */
    private PlayerProfile profile;
    /** The last snapshot and the profile it was taken of. */
    private PlayerProfile snapshot, snapshotSource;

    public PlayerProfileGateway(SignedJsonStore store) {
        this.store = store;
    }

    public PlayerProfile loadProfile() {
        // Only the first call touches storage; after that the cached object is returned even if
        // the file changes.
        if (profile == null) {
            profile  = store.load(profileFile(), PlayerProfile.class, false);

            if (profile != null) {

                // Deobfuscate key
                if (profile.key != null) {
                    String key = profile.key;
                    // Only values carrying the prefix are decoded; any other key is kept as read.
                    if (key.startsWith("OBF:")) {
                        key = key.substring("OBF:".length());
                        // The buffer is larger than needed (one byte comes from every four
                        // characters), so length counts the bytes actually filled and only those
                        // are turned into the string.
                        byte[] bytes = new byte[key.length() / 2];
                        int length = 0;

                        // Each group of four base-36 characters is one value d whose high byte
                        // holds b1+127+b2 and low byte b1+127-b2, as written by save(); their sum
                        // minus 254, halved, gives back b1.
                        for (int i = 0; i < key.length(); i += 4) {
                            String ch = key.substring(i, i + 4);

                            int d = Integer.parseInt(ch, 36);
                            int b1 = d / 256;
                            int b2 = d % 256;
                            bytes[length++] = (byte) ((b1 + b2 - 2 * Byte.MAX_VALUE) / 2);
                        }

                        key = new String(bytes, 0, length);
                    }
                    profile.key = key;
                }
            } else {
                // Migrate the profile of the legacy app, if present
                FileHandle legacyFile;
                // The legacy location depends on the platform: a directory search on Android, a
                // fixed Application Support path on iOS, and none on desktop or other platforms.
                switch (Gdx.app.getType()) {
                    case Android:
                        legacyFile = findLegacyFile();
                        break;
                    case iOS: {
                        File parentDir = Services.dataStore.resolve("").file().getParentFile();
                        File localStore = new File(parentDir, "Application Support/com.valdarix.ValdarixTD/Local Store");
                        legacyFile = new FileHandle(new File(localStore, "ValdarixTD/save/player.json"));
                        break;
                    }
                    case Desktop:
                        legacyFile = null;
                        break;
                    default:
                        legacyFile = null;
                        break;
                }

                // legacyFile may be null here; a null result from the store leads to the default
                // profile below.
                LegacyPlayerProfile legacyProfile = store.load(legacyFile, LegacyPlayerProfile.class, true);
                if (legacyProfile == null) {
                    profile = null;
                } else {
                    // Level and experience restart at 1 and 0, and the on/off sound and music
                    // flags become volume 100 or 0.
                    PlayerProfile migrated = new PlayerProfile();
                    migrated.name = legacyProfile.name;
                    migrated.key = legacyProfile.key;
                    migrated.level = 1;
                    migrated.experience = 0;
                    migrated.relics = legacyProfile.relics;
                    migrated.soundVolume = legacyProfile.isSoundEnabled ? 100 : 0;
                    migrated.musicVolume = legacyProfile.isMusicEnabled ? 100 : 0;
                    migrated.fps = legacyProfile.targetFps;
                    migrated.tutorialFinished = legacyProfile.isTutorialComplete;
                    profile = migrated;
                }
            }

            // Reached when neither the current file nor a legacy file yielded a profile.
            if (profile == null) {
                profile = new PlayerProfile();
                profile.name = "Unknown Wizard";
                profile.experience = 0;
                profile.level = 1;
            } else {
                // Normalize quest progress map keys (String -> Integer)
                normalizeQuestKeys(profile.dailyQuestsProgress);
                // Only a loaded or migrated profile is normalized; season maps are handled only
                // when a season profile exists.
                if (profile.seasonProfile != null) {
                    normalizeQuestKeys(profile.seasonProfile.dailyQuestsProgress);
                }

                normalizeQuestKeys(profile.hiddenQuestsProgress);
                if (profile.seasonProfile != null) {
                    normalizeQuestKeys(profile.seasonProfile.hiddenQuestsProgress);
                }
            }
        }

        return profile;
    }

    /**
     * Map keys may have been read as String instead of Integer. This normalizes
     * the map by converting any String keys to Integer; entries whose value is
     * not an Integer are dropped.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void normalizeQuestKeys(Map<Integer, Integer> map) {
        // Nothing to do for a missing or empty map.
        if (map == null || map.isEmpty()) {
            return;
        }
        // Entries are rebuilt in a separate map and then copied back into the same instance, so
        // the profile keeps its map object. A key "3" becomes 3, while a non-numeric String key
        // makes Integer.valueOf throw NumberFormatException.
        Map<Integer, Integer> fixed = new HashMap<Integer, Integer>();
        for (Map.Entry e : map.entrySet()) {
            if (e.getValue() instanceof Integer) {
                if (e.getKey() instanceof String) {
                    fixed.put(Integer.valueOf((String) e.getKey()), (Integer) e.getValue());
                } else if (e.getKey() instanceof Integer) {
                    fixed.put((Integer) e.getKey(), (Integer) e.getValue());
                }
            }
        }
        map.clear();
        for (Map.Entry<Integer, Integer> e : fixed.entrySet()) {
            map.put(e.getKey(), e.getValue());
        }
    }

    public void save(PlayerProfile profile) {
        // A null profile is ignored: nothing is written and the cache is kept.
        if (profile != null) {
            // Obfuscate key
            String key = null;
            if (profile.key != null) {
                key = profile.key;

                StringBuilder builder = new StringBuilder();
                byte[] bytes = key.getBytes();
                builder.append("OBF:");

                for (int i = 0; i < bytes.length; ++i) {

                    int b1 = bytes[i];
                    // b2 is the mirrored byte from the other end of the key, so each output value
                    // combines two bytes.
                    int b2 = bytes[key.length() - (i + 1)];
                    // The shift binds looser than +, so the high part is (b1+127+b2) << 8 and the
                    // low part is b1+127-b2; for bytes 0..127 the low part stays within 0..254.
                    int d = (b1 + Byte.MAX_VALUE + b2 << 8) + (b1 + Byte.MAX_VALUE - b2);
                    String ch = Integer.toString(d, 36);
                    // The cases fall through on purpose to left-pad to four characters: one digit
                    // gets three zeros, two digits get two, three digits get one.
                    switch (ch.length()) {
                        case 1:
                            builder.append('0');
                        case 2:
                            builder.append('0');
                        case 3:
                            builder.append('0');
                    }
                    builder.append(ch);
                }

                profile.key = builder.toString();
            }

            store.save(profileFile(), profile);

            // Once writing returns, the readable key (or null) is put back, so the cached profile
            // and the caller's profile keep the readable form.
            profile.key = key;
            this.profile = profile;
        }
    }

    /**
     * A copy of the current profile, written to JSON and read back as loadProfile() reads its
     * file, so a change to either leaves the other as it was.
     */
    public PlayerProfile snapshot() {
        // Loads the profile if needed and remembers it as the object that a later restore() of
        // this snapshot writes into.
        snapshotSource = loadProfile();
        final Json json = new Json();
        // A JSON round trip yields a separate copy; map keys may come back as Strings, hence the
        // normalization below.
        snapshot = json.fromJson(PlayerProfile.class, json.toJson(snapshotSource));
        // The season profile is normalized only when present.
        for (PlayerProfileBase part : new PlayerProfileBase[] {snapshot, snapshot.seasonProfile}) {
            if (part != null) {
                normalizeQuestKeys(part.dailyQuestsProgress);
                normalizeQuestKeys(part.hiddenQuestsProgress);
            }
        }
        return snapshot;
    }

    /**
     * Copies the given profile's fields into the profile it stands for and saves that one: the
     * last snapshot into the profile it was taken of, even when it was saved meanwhile, so the
     * screens that hold that profile see its fields; any other profile into the one on file.
     */
    public void restore(PlayerProfile profile) {
        // Identity comparison: only the exact object last returned by snapshot() maps back to its
        // source, and any other profile, including an older snapshot, is copied into the cached or
        // loaded one.
        final PlayerProfile current = profile == snapshot ? snapshotSource : loadProfile();
        new Json().copyFields(profile, current);
        save(current);
    }

    private static FileHandle profileFile() {
        // The same path is used for both loading and saving.
        return Services.dataStore.resolve("data/player.json");
    }

    //
    // Helper methods
    //

    private FileHandle findLegacyFile() {
        // Climbs from the data-store directory to the app's container folder, then searches below
        // it for the Valdarix folder; any exception is logged and treated as no legacy file.
        try {
            String fileName = "Local Store/ValdarixTD/save/player.json";

            FileHandle handle = Services.dataStore.resolve("");
            File appDir = findAppDirectory(handle.file());
            if (appDir == null) return null;
            File valdarixDir = findValdarixDirectory(appDir);
            if (valdarixDir == null) return null;

            File file = new File(valdarixDir, fileName);
            return new FileHandle(file);
        }
        catch (Exception ex) {
            Services.logger.error("PlayerProfileGateway", "Failed to find legacy storage, will do no migration.", ex);
            return null;
        }
    }

    private File findAppDirectory(File file) {
        // Walks up through the parent directories and returns null once the root is passed without
        // a match.
        while(file != null) {
            if ("air.com.valdarix.ValdarixTD".equals(file.getName()))
                return file;

            file = file.getParentFile();
        }

        return null;
    }

    private File findValdarixDirectory(File file) {
        // Depth-first search that returns the first matching directory in listFiles() order, which
        // the platform does not fix.
        if ("com.valdarix.ValdarixTD".equals(file.getName())) {
            return file;
        }

        File[] children = file.listFiles();
        // listFiles() returns null for an unreadable path or one that is not a directory, which
        // ends that branch.
        if (children == null) {
            return null;
        }

        for (File child : children) {
            if (child.isDirectory()) {
                File result = findValdarixDirectory(child);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }
}
