package com.valdarix.ui.game;

import static com.valdarix.Headless.button;
import static com.valdarix.Headless.current;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.board.CreepView;
import com.valdarix.board.Slot;
import com.valdarix.e.horsemen.HorsemenAura;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.ui.Button;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.ConfirmTransmuteDialog;
import com.valdarix.ui.screens.GameRewardsScreen;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.HorsemanRewardScreen;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.screens.QuestCompleteScreen;
import com.valdarix.ui.screens.RewardScreen;
import com.valdarix.ui.screens.TowerBuildDialog;
import com.valdarix.ui.screens.TowerListScreen;
import com.valdarix.ui.screens.TowerStatsScreen;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CommandWidget;
import com.valdarix.ui.widgets.StatsBar;
import com.valdarix.ui.widgets.TitleWidget;
import com.valdarix.ui.widgets.TowerCard;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** New games from the main menu, played through the game screen's own widgets. */
class GameScreenTest {
    static GameScreen game;
    static Path log;

    @BeforeAll
    static void app(@TempDir Path dir) {
        Headless.game(() -> dir);
        log = dir.resolve("data/valdarix.log");
        Services.signedContent.loadProfile().tutorialFinished = true;
        // Short games of two waves.
        Services.signedContent.loadProfile().rounds = 2;
        until(() -> Services.screens.current() instanceof MainMenuScreen);
    }

    /** An unregistered wizard with the tutorial done starts a game at once; it opens on the board. */
    @BeforeEach
    void newGame() {
        LadderHelper.startNewGame();
        game = current(GameScreen.class);
    }

    @AfterEach
    void leave() {
        if (game.getParent() != null) Services.screens.removeScreen(Services.screens.previous());
        until(() -> Services.screens.current() instanceof MainMenuScreen && Services.currentScene == null);
    }

    /** The point where the slot's tile stands on the screen. */
    static Vector2 at(Slot slot) {
        return slot.localToGlobal(slot.getPivotX() * slot.getWidth(), slot.getPivotY() * slot.getHeight(), new Vector2());
    }

    /** A finger put down on the slot's tile and lifted, as the window's input reaches the screens. */
    static void tap(Slot slot) {
        Headless.tap(at(slot).x, at(slot).y);
    }

    /** The empty tiles in view that a tower may, or may not, stand on. */
    static List<Slot> emptyTiles(boolean buildable) {
        final List<Slot> slots = new ArrayList<>();
        game.getBoard().creeps.visitAllDirectChildren(Slot.class, (Slot slot) -> {
            final Vector2 at = at(slot);
            if (at.x > 100 && at.x < 540 && at.y > 300 && at.y < 700 && slot.tower == null
                    && slot.canBuild() == buildable) {
                slots.add(slot);
            }
        });
        return slots;
    }

    /** An empty tile a tower may stand on, in view. */
    static Slot buildableTile() {
        for (Slot slot : emptyTiles(true)) {
            tap(slot);
            if (game.getSelectedTile() == slot) return slot;
            game.clearSelection();
        }
        throw new AssertionError("no buildable tile in view");
    }

    static <T> T find(Group root, Class<T> type, Predicate<T> test) {
        return Headless.all(root, type).stream().filter(test).findFirst().get();
    }

    static CommandWidget menu() {
        return find(game, CommandWidget.class, c -> true);
    }

    /** Opens the build dialog from the tile's menu, centred on the card "skip" places after the one it opens on. */
    static TowerBuildDialog open(Slot tile, int skip) {
        if (game.getSelectedTile() != tile) tap(tile);
        ((Button) menu().getChild(0)).onClick.dispatchClick(null);
        final TowerBuildDialog dialog = current(TowerBuildDialog.class);
        for (int i = 0; i < skip; i++) {
            final ScrollEvent next = new ScrollEvent();
            next.deltaY = 1;
            dialog.getCardList().onEvent(next);
        }
        return dialog;
    }

    /** Builds the card "skip" places after the one the build dialog opens on. */
    static Tower build(Slot tile, int skip) {
        final TowerBuildDialog dialog = open(tile, skip);
        final Tower card = (Tower) dialog.getCardList().getCenterItem();
        dialog.getBuildButton().onClick.dispatchClick(null);
        until(() -> Services.screens.current() == game && tile.tower != null && tile.tower.model.getTowerType() == card.getTowerType() && !menu().isVisible());
        return tile.tower.model;
    }

    /** Builds the centred card of the dialog twice, which says why it can't each time, and closes it; the tile stays as it was. */
    static void refused(TowerBuildDialog dialog, String reason) {
        for (int time = 0; time < 2; time++) {
            dialog.getBuildButton().onClick.dispatchClick(null);
            final MessageDialog message = current(MessageDialog.class);
            assertEquals(List.of("Not possible", reason), texts(message).subList(0, 2));
            button(message, "Okay").onClick.dispatchClick(null);
            until(() -> Services.screens.current() == dialog);
        }
        button(dialog, "Cancel").onClick.dispatchClick(null);
        until(() -> Services.screens.current() == game);
    }

    /**
     * A path tile offers no build button; the build dialog's card goes on the tapped tile for its cost in gold, and is
     * refused with too little gold; selling it pays 80% of its cost back.
     */
    @Test
    void aTowerBuiltFromTheTileMenuCostsItsGoldAndSellsForEightyPercent() {
        final List<Slot> paths = emptyTiles(false);
        assertFalse(paths.isEmpty(), "the map has path tiles");
        for (Slot path : paths) {
            tap(path);
            assertNotSame(path, game.getSelectedTile(), "no build button on a tile no tower can stand on");
            game.clearSelection();
        }
        final Slot tile = buildableTile();
        final Position player = Services.currentScene.getLocalPlayer();
        final TowerBuildDialog dialog = open(tile, 0);
        final int cost = ((Tower) dialog.getCardList().getCenterItem()).getCost();
        final long start = player.gold;
        synchronized (Services.playerProfile) {
            player.gold = cost - 1;
        }
        refused(dialog, "The " + dialog.getCardList().getCenterItem().getName() + " costs " + cost + " gold, you have " + (cost - 1) + ".");
        assertNull(tile.tower);
        synchronized (Services.playerProfile) {
            player.gold = start;
        }

        build(tile, 0);
        final long gold = start - cost;
        assertEquals(gold, player.gold);
        assertEquals(Services.formatter.format(gold), texts(find(game, StatsBar.class, b -> true)).get(0), "the stats bar shows the gold left");

        tap(tile);
        ((Button) menu().getChild(2)).onClick.dispatchClick(null);
        final MessageDialog sell = current(MessageDialog.class);
        final int price = Math.round(0.8f * cost);
        assertTrue(texts(sell).contains(price + " gold will be returned when you sell this tower. Caution: All experience and potion progress will be lost!"));
        button(sell, "Sell").onClick.dispatchClick(null);
        until(() -> tile.tower == null && Services.screens.current() == game);
        assertEquals(gold + price, player.gold);
    }

    /** A dialog covered by another keeps the game's controls paused; once both are closed they work again. */
    @Test
    void aDialogCoveredByAnotherKeepsTheGamesInputPausedUntilBothAreClosed() {
        final Slot tile = buildableTile();
        build(tile, 0);
        tap(tile);
        ((Button) menu().getChild(2)).onClick.dispatchClick(null);
        final MessageDialog sell = current(MessageDialog.class);
        final MessageDialog note = Headless.show(new MessageDialog("Note", "A dialog over the sell dialog."));
        final Button speed = game.findDirectChild(Button.class, b -> b.getX() == 120);
        speed.onClick.dispatchClick(null);
        assertEquals(1, Services.currentScene.getGameSpeed(), "the speed control does nothing while the dialogs show");

        button(note, "Okay").onClick.dispatchClick(null);
        until(() -> Services.screens.current() == sell);
        button(sell, "Cancel").onClick.dispatchClick(null);
        until(() -> Services.screens.current() == game);
        speed.onClick.dispatchClick(null);
        assertEquals(2, Services.currentScene.getGameSpeed());
    }

    /**
     * Another card built on a tower replaces it for its cost and keeps its experience, a card of its own type is refused;
     * the stats show the tower.
     */
    @Test
    void anotherTowerReplacesTheTowerKeepingItsExperienceAndItsStatsOpenFromTheMenu() {
        final Slot tile = buildableTile();
        final Tower first = build(tile, 0);
        synchronized (Services.playerProfile) {
            first.setExperience(500);
        }
        final long gold = Services.currentScene.getLocalPlayer().gold;
        final Tower second = build(tile, 1);
        assertNotEquals(first.getTowerType(), second.getTowerType());
        assertEquals(gold - second.getCost(), Services.currentScene.getLocalPlayer().gold, "a replacement costs the new tower's price");
        assertEquals(500, second.getExperience());
        // The dialog opens on the card shown last.
        refused(open(tile, 0), "A " + second.getName() + " stands on this tile already.");
        assertSame(second, tile.tower.model);
        assertTrue(first.isRemoved());
        assertEquals(1, game.getBoard().findTowerAt(tile.isoX, tile.isoY).getChildCount() - 1, "one tower view on the tile");

        tap(tile);
        ((Button) menu().getChild(3)).onClick.dispatchClick(null);
        final TowerStatsScreen stats = current(TowerStatsScreen.class);
        assertTrue(texts(stats).contains(second.getName()));
        button(stats, "Done").onClick.dispatchClick(null);
        until(() -> Services.screens.current() == game);
    }

    /**
     * With the list setting on, the tile's build button opens the tower list: a card held there is transmuted, and the
     * list shows that trade on the render thread; a card tapped there is built, and the list closed by the build no
     * longer listens to the game.
     */
    @Test
    void theTowerListTransmutesAHeldCardAndBuildsATappedOneAndStopsListening() throws Exception {
        Services.signedContent.loadProfile().cardGrid = true;
        try {
            final Slot tile = buildableTile();
            ((Button) menu().getChild(0)).onClick.dispatchClick(null);
            final TowerListScreen list = current(TowerListScreen.class);
            final List<TowerCard> cards = Headless.all(list, TowerCard.class);
            final Vector2 held = cards.get(cards.size() - 1).localToGlobal(20, 20, new Vector2());
            Headless.touch(Phase.Begin, held.x, held.y);
            final ConfirmTransmuteDialog confirm = current(ConfirmTransmuteDialog.class);
            Headless.touch(Phase.End, held.x, held.y);
            final int deck = Services.currentScene.getTowers().getSize();
            button(confirm, "Transmute").onClick.dispatchClick(null);
            until(() -> Services.currentScene.getTowers().getSize() < deck && Services.screens.current() == list);
            // The dialog takes touches until it has slid out.
            settle(1);

            Headless.press(Headless.all(list, TowerCard.class).get(0));
            button(current(TowerBuildDialog.class), "Build").onClick.dispatchClick(null);
            until(() -> Services.screens.current() == game && tile.tower != null);
            for (Object listener : Services.currentScene.getGame().events.listeners) assertNotSame(list, listener);
            assertFalse(Files.readString(log).contains("non-main-thread"), "no tween touched off the render thread");
        } finally {
            Services.signedContent.loadProfile().cardGrid = false;
        }
    }

    static int countdown() {
        final String header = find(game, Label.class, l -> String.valueOf(l.getText()).startsWith("Game starts in ")).getText();
        return Integer.parseInt(header.replaceAll("\\D", ""));
    }

    /** The countdown stands still while paused; early calls and speed bring the first wave, whose creeps walk the board. */
    @Test
    void pauseStopsTheCountdownEarlyCallsShortenItAndTheWaveWalksTheBoard() {
        final List<Button> controls = new ArrayList<>();
        game.visitAllDirectChildren(Button.class, (Button b) -> controls.add(b));
        until(() -> String.join("", texts(game)).contains("Game starts in "));
        controls.get(2).onClick.dispatchClick(null);
        until(() -> Services.currentScene.getGame().messages.isPaused());
        final int paused = countdown();
        final long later = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > later);
        assertEquals(paused, countdown());
        assertTrue(texts(game).contains("Game paused"));

        controls.get(3).onClick.dispatchClick(null);
        until(() -> countdown() <= paused - 5);
        controls.get(0).onClick.dispatchClick(null);
        assertEquals(2, Services.currentScene.getGameSpeed());
        Services.currentScene.getGameContext().gameSpeed = 20;
        until(() -> game.getBoard().creeps.findDirectChild(CreepView.class, c -> true) != null);
        final Label clock = find(game, Label.class, l -> "1/2".equals(l.getText()));
        assertTrue(clock.localToGlobal(clock.getWidth(), 0, new Vector2()).x <= 640, "the stats bar counts the wave on screen");
    }

    /** The end of the game opens the rewards, with the map's victory; once they are closed the game is left for the menu. */
    @Test
    void theEndOfTheGameShowsTheBannerAndClosingTheRewardsLeavesTheGame() {
        Services.currentScene.getGameContext().gameSpeed = 100;
        until(() -> Services.screens.current() instanceof RewardScreen);
        assertTrue(texts(Services.screens.current()).containsAll(List.of("Battle over", "Creeps crushed")));
        // A named wizard: the game goes to validation at once.
        final PlayerProfile wizard = Services.signedContent.loadProfile();
        wizard.key = "local";
        wizard.name = "Tester";
        wizard.id = 1;
        button(Services.screens.current(), "Collect rewards").onClick.dispatchClick(null);
        // Every wave of Blood Moor survived: its victory quest's popup comes over the rewards.
        until(() -> Services.screens.current() instanceof QuestCompleteScreen);
        assertEquals("Blood Moor", texts(Services.screens.current()).get(0));
        // Once it has faded in, the popup is closed as a tap beside it closes it.
        settle(1);
        Services.screens.popIfCurrent(Services.screens.current());
        button(current(GameRewardsScreen.class), "Continue").onClick.dispatchClick(null);
        until(() -> Services.screens.current() instanceof MainMenuScreen && Services.currentScene == null);
    }

    /** A dead Horseman offers the element potions; taking one returns to the game. */
    @Test
    void aDeadHorsemanOffersTheElementPotionsAndTakingOneReturnsToTheGame() {
        Services.currentScene.getGameContext().gameSpeed = 20;
        until(() -> game.getBoard().creeps.findDirectChild(HorsemenAura.class, c -> true) != null);
        final HorsemenAura horseman = game.getBoard().creeps.findDirectChild(HorsemenAura.class, c -> true);
        synchronized (Services.playerProfile) {
            Services.currentScene.getGameContext().gameSpeed = 1;
            horseman.model.damage(horseman.model.getLife());
        }
        final Screen reward = current(HorsemanRewardScreen.class);
        assertTrue(texts(reward).contains("You survived a Horseman!\nChoose one element as a reward:"));
        assertTrue(((TitleWidget) find(reward, CardCarousel.class, c -> true).getCenterCard()).getCard().getFlag() instanceof PotionType);
        button(reward, "Add to inventory").onClick.dispatchClick(null);
        until(() -> Services.screens.current() == game);
    }
}
