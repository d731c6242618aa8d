package com.valdarix.ui.screens;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.button;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.h.sprite.UvRect;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widget.Group;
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
            until(() -> Services.screens.current() instanceof MainMenuScreen && startup.getParent() == null);
            // The new profile is kept from the first start on.
            assertTrue(Services.dataStore.resolve("data/player.json").lastModified() >= started);
            List<String> texts = texts(Services.screens.current());
            final List<String> captions = List.of("Resume game", "New game", "Credits", "My Wizard");
            assertTrue(texts.contains("Version 2.7.0/s30 (Offline)") && texts.containsAll(captions), texts.toString());

            // Each caption is drawn across the middle of its button.
            final Screen menu = Services.screens.current();
            for (String text : captions) {
                final Button button = button(menu, text);
                final Rectangle box = button.localToGlobal(new Rectangle(0, 0, button.getWidth(), button.getHeight()), new Rectangle());
                final Rectangle caption = drawn(button);
                assertTrue(caption.x > box.x && caption.x + caption.w < box.x + box.w, text);
                assertEquals(box.y + box.h / 2, caption.y + caption.h / 2, box.h / 10, text);
            }

            // A first back shows the exit hint, drawn within the screen's width; only a second back while it shows leaves,
            // not one after it faded.
            assertFalse(menu.allowsBack());
            final Rectangle hint = drawn(menu.findDirectChild(ExitHint.class, h -> true));
            assertTrue(hint.x >= 0 && hint.x + hint.w <= Services.game.getWorldWidth(), hint.toString());
            assertTrue(menu.allowsBack());
            settle(2.5f);
            assertNull(menu.findDirectChild(ExitHint.class, h -> true));
            assertFalse(menu.allowsBack());
        } finally {
            Gdx.app.exit();
        }
    }

    /** The bounds of the glyphs that the labels under root draw, in screen coordinates. */
    private static Rectangle drawn(Group root) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (Label label : all(root, Label.class)) {
            for (ImageWidget glyph : all(label, ImageWidget.class)) {
                final Rectangle r = glyph.localToGlobal(new Rectangle(0, 0, glyph.getWidth(), glyph.getHeight()), new Rectangle());
                left = Math.min(left, r.x);
                top = Math.min(top, r.y);
                right = Math.max(right, r.x + r.w);
                bottom = Math.max(bottom, r.y + r.h);
            }
        }
        return new Rectangle(left, top, right - left, bottom - top);
    }
}
