package com.valdarix.ui.screens;

import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.h.sprite.UvRect;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.ExitHint;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The first screen loads the menu assets and gives way to the main menu, which a double back leaves. */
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

            // A first back shows the exit hint; only a second one while it shows leaves, not one after it faded.
            final Screen menu = Services.screens.current();
            assertFalse(menu.allowsBack());
            assertNotNull(menu.findDirectChild(ExitHint.class, h -> true));
            assertTrue(menu.allowsBack());
            settle(2.5f);
            assertNull(menu.findDirectChild(ExitHint.class, h -> true));
            assertFalse(menu.allowsBack());
        } finally {
            Gdx.app.exit();
        }
    }
}
