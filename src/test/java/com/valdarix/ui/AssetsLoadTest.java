/*
 * Starts a headless application once for the class, then walks the main resources tree and loads
 * every .xml sprite sheet and .fnt font through the same LadderHelper.loadAsset call the game
 * uses, asserting that each result is non-null. The walk turns each path into one relative to the
 * resource root, which is the form loadAsset receives.
 */
package com.valdarix.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.valdarix.Headless;
import com.valdarix.assets.Location;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ui.font.Font;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every shipped atlas and font loads through the game's own loaders as LadderHelper registers them. */
class AssetsLoadTest {
    private static HeadlessApplication app;

    @BeforeAll
    static void headless() {
        // Kept in a static field so that the @AfterAll method can stop the same application that
        // @BeforeAll started.
        app = Headless.start(() -> Path.of("target"));
    }

    @AfterAll
    static void exit() {
        app.exit();
    }

    @Test
    void everyAtlasAndFontLoads() throws Exception {
        LadderHelper assets = new LadderHelper();
        Path root = Path.of("src/main/resources");
        List<String> files;
        try (Stream<Path> walk = Files.walk(root)) {
            // relativize turns "src/main/resources/ui/font/font.fnt" into "ui/font/font.fnt",
            // which both the check below and loadAsset expect.
            files = walk.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".xml") || p.endsWith(".fnt"))
                    .collect(Collectors.toList());
        }
        // Without this check, a wrong root or an empty walk would leave the loop with nothing to
        // check, and the test would pass.
        assertTrue(files.contains("ui/font/font.fnt") && files.contains("towers/thor/_sheet.xml"));
        for (String file : files) {
            // The cast to Class<?> lets one call take either loader type. The file name is the
            // assertion message, so a failure names the asset.
            assertNotNull(assets.loadAsset(file, (Class<?>) (file.endsWith(".fnt") ? Font.class : SpriteMap.class), Location.Game), file);
        }
    }
}
