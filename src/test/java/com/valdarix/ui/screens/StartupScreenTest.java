package com.valdarix.ui.screens;

import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.h.sprite.UvRect;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 to 2: the first screen loads the menu assets and gives way to the main menu. */
class StartupScreenTest {
    @TempDir
    Path dir;

    @Test
    void startupLoadsTheAssetsThenTheMainMenuTakesOver() {
        final long started = System.currentTimeMillis() / 1000 * 1000;
        Headless.game(() -> dir);
        try {
            final StartupScreen startup = (StartupScreen) Services.screens.current();
            Label title = startup.findDirectChild(Label.class, l -> "Valdarix TD".equals(l.getText()));
            assertEquals(320, title.getX() + title.getWidth() / 2);
            assertTrue(title.getY() > 300);
            // A glyph's drawn top edge (v1, y runs down) samples the top of its atlas region.
            UvRect uv = ((ImageWidget) title.getChild(0).getChild(0)).getTexture().getUv();
            assertTrue(uv.v1 < uv.v2);

            // The asset manager loads on its own thread meanwhile.
            until(() -> Services.screens.current() instanceof MainMenuScreen2 && startup.getParent() == null);
            // The new profile is kept from the first start on.
            assertTrue(Services.dataStore.resolve("data/player.json").lastModified() >= started);
            List<String> texts = texts(Services.screens.current());
            assertTrue(texts.containsAll(List.of("Version 2.7.0/s30 (Offline)", "Resume game", "New game", "Credits", "My Wizard")), texts.toString());
        } finally {
            Gdx.app.exit();
        }
    }
}
