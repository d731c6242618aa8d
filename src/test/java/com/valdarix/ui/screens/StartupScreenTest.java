package com.valdarix.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.valdarix.GameApplication;
import com.valdarix.Services;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.h.sprite.UvRect;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 to 2: the first screen loads the menu assets and gives way to the main menu. */
class StartupScreenTest {
    @TempDir
    Path dir;

    @Test
    void startupLoadsTheAssetsThenTheMainMenuTakesOver() throws InterruptedException {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        try {
            // Textures only need GL calls that succeed; local files go to a temporary folder.
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                    (p, m, a) -> m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                            ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
            Files files = Gdx.files;
            Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                    (p, m, a) -> m.getName().equals("local") ? new FileHandle(dir.resolve((String) a[0]).toFile()) : m.invoke(files, a));
            // As GameApplication's constructor and create() set them up, without the GL batches.
            final long started = System.currentTimeMillis() / 1000 * 1000;
            new GameApplication();
            Services.logger = Gdx.app.getApplicationLogger();
            Services.signedContent = new PlayerProfileGateway(new SignedJsonStore(null, null));
            Services.dialogs = new GameInfoGateway();
            StartupScreen startup = new StartupScreen();
            Services.screens.push(startup);
            // The first resize comes after create(), so the screen lays itself out only then.
            Services.screens.resize(640, 960);
            Label title = startup.findDirectChild(Label.class, l -> "Valdarix TD".equals(l.getText()));
            assertEquals(320, title.getX() + title.getWidth() / 2);
            assertTrue(title.getY() > 300);
            // A glyph's drawn top edge (v1, y runs down) samples the top of its atlas region.
            UvRect uv = ((ImageWidget) title.getChild(0).getChild(0)).getTexture().getUv();
            assertTrue(uv.v1 < uv.v2);

            // Frames as render() runs them; the asset manager loads on its own thread meanwhile.
            for (int frame = 0; frame < 400 && startup.getParent() != null; frame++) {
                Services.screens.refresh();
                Services.primaryStore.update(0.05f);
                Thread.sleep(10);
            }
            assertTrue(Services.screens.current() instanceof MainMenuScreen2);
            assertNull(startup.getParent());
            // The new profile is kept from the first start on.
            assertTrue(Services.dataStore.resolve("data/player.json").lastModified() >= started);
            List<String> texts = new ArrayList<>();
            Services.screens.current().visitAll(Label.class, l -> texts.add(l.getText()));
            assertTrue(texts.containsAll(List.of("Version 2.7.0/s30 (Offline)", "Resume game", "New game", "Credits", "My Wizard")), texts.toString());
        } finally {
            app.exit();
        }
    }
}
