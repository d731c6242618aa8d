package com.valdarix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.MapTile;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.IntStream;

/**
 * The program as the tests run it: libGDX's headless backend with GL calls that succeed (objects get name 1, shaders
 * compile and link, frame buffers are complete), local files under a test's folder, and frames that run the posted
 * runnables and then GameApplication.render, on the test's thread.
 */
public final class Headless {
    private static GameApplication game;
    private static final Queue<Runnable> runnables = new ConcurrentLinkedQueue<>();

    private Headless() {
    }

    /** The headless backend; Gdx.files.local(name) is looked up under the folder that dir gives at each call. */
    public static HeadlessApplication start(Supplier<Path> dir) {
        final HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
            if (m.getName().matches("glGet(Shader|Program)iv") && ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS)) ((IntBuffer) a[2]).put(0, 1);
            return m.getName().startsWith("glCreate") ? 1 : m.getName().equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE
                    : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
        });
        // An empty clipboard, as a text field asks for one to offer pasting.
        final Clipboard clipboard = (Clipboard) Proxy.newProxyInstance(Clipboard.class.getClassLoader(), new Class<?>[] {Clipboard.class}, (p, m, a) -> m.getName().equals("hasContents") ? false : null);
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class}, (p, m, a) ->
                m.getName().equals("getClipboard") ? clipboard : m.getName().equals("postRunnable") ? runnables.add((Runnable) a[0]) : m.invoke(app, a));
        final Files files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (p, m, a) -> m.getName().equals("local") ? new FileHandle(dir.get().resolve((String) a[0]).toFile()) : m.invoke(files, a));
        return app;
    }

    /** The program as DesktopLauncher starts it, in a window of 640 x 960 whose frames last 50 ms. */
    public static GameApplication game(Supplier<Path> dir) {
        start(dir);
        final Graphics graphics = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class}, (p, m, a) ->
                m.getName().matches("get(BackBuffer)?Width") ? 640 : m.getName().matches("get(BackBuffer)?Height") ? 960
                        : m.getName().equals("getDeltaTime") ? 0.05f : m.invoke(graphics, a));
        game = new GameApplication();
        game.create();
        game.resize(640, 960);
        return game;
    }

    /** Runs frames of 50 ms until done, and fails if it never is. */
    public static void until(BooleanSupplier done) {
        for (int frame = 0; frame < 2000 && !done.getAsBoolean(); frame++) {
            frame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the frames of that many seconds, so that transitions end. */
    public static void settle(float seconds) {
        for (float t = 0; t < seconds; t += 0.05f) frame();
    }

    private static void frame() {
        for (Runnable runnable; (runnable = runnables.poll()) != null; ) runnable.run();
        game.render();
    }

    /** The command that builds a tower of that type on the n-th buildable tile, most path tiles around it first, in the board's cells (column + row, row). */
    public static TowerSlot slot(BaseMap map, TowerType type, int n) {
        final List<MapTile> tiles = new ArrayList<>();
        map.getTiles().forEach(tiles::add);
        final int w = map.getColumns();
        final List<Integer> buildable = new ArrayList<>();
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).type.buildable) buildable.add(i);
        }
        buildable.sort(Comparator.comparingLong(i -> -IntStream.range(0, 9).filter(d -> {
            final int x = i % w + d % 3 - 1, j = i + (d / 3 - 1) * w + d % 3 - 1;
            return x >= 0 && x < w && j >= 0 && j < tiles.size() && tiles.get(j).type.walkable;
        }).count()));
        final TowerSlot slot = new TowerSlot();
        slot.tower = type;
        slot.range = buildable.get(n) / w;
        slot.power = buildable.get(n) % w + slot.range;
        return slot;
    }

    /** The widgets of that type under root. */
    public static <T> List<T> all(Group root, Class<T> type) {
        final List<T> found = new ArrayList<>();
        root.visitAll(type, found::add);
        return found;
    }

    /** The texts of the labels under root. */
    public static List<String> texts(Group root) {
        final List<String> texts = new ArrayList<>();
        root.visitAll(Label.class, l -> texts.add(l.getText()));
        return texts;
    }
}
