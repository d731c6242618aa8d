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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Clipboard;
import com.valdarix.game.SimState;
import com.valdarix.game.action.Action;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.Button;
import com.valdarix.j.state.Component;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.MapTile;
import com.valdarix.simulation.control.PlaybackRecorder;
import com.valdarix.simulation.control.TurnCounter;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screen.Screen;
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
import java.util.function.Consumer;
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

    /** The button of that caption under root. */
    public static Button button(Group root, String text) {
        return all(root, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** The screen pushed onto the others, once it has slid in. */
    public static <S extends Screen> S show(S screen) {
        Services.screens.push(screen);
        settle(3);
        return screen;
    }

    /** A click on the button, and the frames of the screens it opens or closes. */
    public static void click(Button button) {
        button.onClick.dispatchClick(button);
        settle(3);
    }

    /** A click on the button of that caption under root. */
    public static void click(Group root, String text) {
        click(button(root, text));
    }

    /** The screen on top once it is of the type and has slid in. */
    @SuppressWarnings("unchecked")
    public static <T> T current(Class<T> type) {
        until(() -> type.isInstance(Services.screens.current()));
        settle(1);
        return (T) Services.screens.current();
    }

    /** A finger put down, moved or lifted at x, y of the 640 x 960 game area, as the window's input reaches the screens. */
    public static void touch(Phase phase, float x, float y) {
        final TouchEvent touch = new TouchEvent();
        touch.phase = phase;
        touch.x = x;
        touch.y = y;
        Services.game.getUiRoot().dispatch(touch);
    }

    /** A finger put down and lifted at x, y. */
    public static void tap(float x, float y) {
        touch(Phase.Begin, x, y);
        touch(Phase.End, x, y);
    }

    /** A tap in the middle of the widget. */
    public static void press(Group widget) {
        final Vector2 at = widget.localToGlobal(widget.getWidth() / 2, widget.getHeight() / 2, new Vector2());
        tap(at.x, at.y);
    }

    /** A finger put down in the middle of the widget, drawn 400 pixels up and lifted. */
    public static void swipeUp(Group widget) {
        final Vector2 at = widget.localToGlobal(widget.getWidth() / 2, widget.getHeight() / 2, new Vector2());
        for (int up = 0; up <= 400; up += 40) touch(up == 0 ? Phase.Begin : Phase.Move, at.x, at.y - up);
        touch(Phase.End, at.x, at.y - 400);
    }

    /** The profile store as GameApplication.create builds it, reading the saved profile anew. */
    public static PlayerProfileGateway gateway() throws Exception {
        return new PlayerProfileGateway(new SignedJsonStore(new LegacySigner(), new LegacyVerifier()));
    }

    /** The header of a new game of the wizard's setup and that many rounds, as LadderHelper.startNewGame builds it. */
    public static Profile header(PlayerProfile wizard, int rounds) {
        final Profile header = new Profile();
        header.uuid = LadderHelper.randomNonZeroUuid();
        header.score = rounds;
        header.difficulty = wizard.getDifficulty();
        header.region = wizard.getMap();
        header.version = wizard.determineSimVersion();
        return header;
    }

    /** Runs the body on a new simulation of the version, active on this thread, whose turns {@link #turn} plays one by one. */
    public static void simulate(int version, Consumer<SimState> body) {
        final SimState ctx = LadderHelper.createSimState(version, false, true);
        com.valdarix.game.Profile.activate(ctx);
        try {
            ctx.recorder = new PlaybackRecorder();
            ctx.turnCounter = new TurnCounter(1);
            body.accept(ctx);
        } finally {
            com.valdarix.game.Profile.deactivate();
        }
    }

    /** Runs one turn of the simulation with the local player's commands. */
    public static void turn(SimState ctx, Component... commands) {
        final Action action = new Action();
        action.index = action.player = 1;
        action.components.addAll(List.of(commands));
        final int tick = ctx.turnCounter.getTurn() + 1;
        ctx.coreSystem.step(ctx, tick, List.of(action));
        ctx.turnCounter.setTurn(tick);
    }
}
