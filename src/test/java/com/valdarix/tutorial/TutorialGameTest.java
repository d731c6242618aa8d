package com.valdarix.tutorial;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.button;
import static com.valdarix.Headless.current;
import static com.valdarix.Headless.press;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.swipeUp;
import static com.valdarix.Headless.tap;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.Flag;
import com.valdarix.game.SimState;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.Button;
import com.valdarix.item.unique.ItemType;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.screens.DoneDialog;
import com.valdarix.ui.screens.DrinkPotionPanel;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.TowerBuildDialog;
import com.valdarix.ui.screens.TowerSkillsScreen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CommandWidget;
import com.valdarix.ui.widgets.InventoryPanel;
import com.valdarix.ui.widgets.ItemSlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tutorial game: its hints, played through as a new player does, and the profile once it is done. */
class TutorialGameTest {
    static GameScreen game;
    static TutorialSequence tutorial;
    /** The steps that came up, also those that the fast waves finished before the test looked. */
    static final java.util.List<Class<?>> reached = new java.util.ArrayList<>();

    /**
     * A new profile's New game is the tutorial. Each hint's step is done by doing what it asks, through the game
     * screen, its tile menu and its dialogs; the resume after "Congratulations" saves the tutorial as finished, and the
     * next New game is a normal one.
     */
    @Test
    void aNewPlayerPlaysThroughTheTutorialWhichIsThenFinishedOnTheProfile(@TempDir java.nio.file.Path dir) throws Exception {
        Headless.game(() -> dir);
        game = newGame();
        final SimState state = Services.currentScene.getContext();
        final Position player = Services.currentScene.getLocalPlayer();
        tutorial = state.tutorial.getSequence();
        tutorial.events.listeners.add(next -> reached.add(next.getClass()));
        // The welcome hint points at the pause button, the next one at the tile where the Dandelion goes.
        press(control(400));
        step(HeroAddedStep.class);
        build(16, 13, TowerType.Dandelion);
        step(ReadyStep.class);
        // Early calls skip the countdown to the first wave; while it runs the speed button works.
        callEarly(EventStep.class);
        press(control(120));
        assertEquals(2f, Services.currentScene.getGameContext().gameSpeed);
        // The waves run faster still for the test.
        Services.currentScene.getGameContext().gameSpeed = 20;

        // The first wave drops a Baby Sword, which goes into the Dandelion's inventory.
        step(AbilityStep.class);
        press(all(inventory(), ItemSlot.class).get(0));
        final EquipDialog equip = current(EquipDialog.class);
        flipTo(equip.getInventoryPanel(), ItemType.BabySword);
        press(equip.getPrimaryButton());
        step(CreepAddedStep.class);
        press(button(current(TowerSkillsScreen.class), "Done"));
        current(GameScreen.class);
        build(16, 12, TowerType.Beaver);
        step(LevelStep.class);
        callEarly(SpecialEventStep.class);

        // The second wave's Potion of Speed is drunk from the Dandelion's potion box.
        step(SpeedTowerStep.class);
        press(all(inventory(), InventoryPanel.class).get(0).findDirectChild(Button.class, b -> true));
        final DrinkPotionPanel drink = current(DrinkPotionPanel.class);
        flipTo(drink.getCardView(), PotionType.PotionOfSpeed);
        press(drink.getDrinkButton());
        step(SpecialLevelStep.class);
        current(GameScreen.class);
        callEarly(BonusEventStep.class);

        // The third wave's Hitman replaces the Dandelion.
        step(TowerAddedStep.class);
        build(16, 13, TowerType.Hitman);
        step(BonusLevelStep.class);
        callEarly(RewardEventStep.class);

        // The fourth wave's four Pumpkins: the stats button opens the player's card, its Gear button the item deck, where
        // the Pumpkin card is swiped up.
        step(ItemCollectStep.class);
        press(control(260));
        press(all(current(DoneDialog.class), Button.class).stream().filter(b -> b.getX() == 236).findFirst().get());
        final CardCarousel cards = current(EquipDialog.class).getInventoryPanel();
        flipTo(cards, ItemType.Pumpkin);
        final int pumpkins = player.items.countOf(ItemType.Pumpkin);
        assertTrue(pumpkins >= 4);
        swipeUp(cards);
        step(LevelStepAlt.class);
        assertEquals(pumpkins - 1, player.items.countOf(ItemType.Pumpkin));

        // Back on the board, the game stays paused under the last hint until the player resumes it.
        until(() -> Services.screens.current() == game && state.game.messages.isPaused() && texts(game.getOverlay()).toString().contains("Congratulations!"));
        press(control(400));
        until(() -> game.getOverlay() == null);
        assertTrue(tutorial.isFinished());
        assertTrue(Headless.gateway().loadProfile().tutorialFinished);

        Services.screens.removeScreen(Services.screens.previous());
        assertNull(newGame().getOverlay());
        assertNull(Services.currentScene.getTutorial());
    }

    private static GameScreen newGame() {
        // The main menu shows its buttons once its logo is in.
        until(() -> Services.currentScene == null && texts(Services.screens.current()).contains("New game"));
        settle(1);
        press(button(Services.screens.current(), "New game"));
        return current(GameScreen.class);
    }

    /** The step is the current one and its hints are up. */
    private static void step(Class<? extends TutorialStep> type) {
        until(() -> type.isInstance(tutorial.getCurrent()) || reached.contains(type));
        settle(1);
    }

    /** The game screen's button at the bottom, by its x. */
    private static Button control(float x) {
        return game.findDirectChild(Button.class, b -> b.getX() == x);
    }

    /** The early call, pressed until the wave starts: each call skips five seconds of the countdown. */
    private static void callEarly(Class<? extends TutorialStep> next) {
        for (int call = 0; call < 8 && !next.isInstance(tutorial.getCurrent()) && !reached.contains(next); call++) {
            press(control(540));
            final int turn = Services.currentScene.getContext().turnCounter.getTurn();
            until(() -> Services.currentScene.getContext().turnCounter.getTurn() > turn + 1);
        }
        step(next);
    }

    /**
     * The tile on the board cell, tapped where the buttons of another tile's open menu leave it free, unless its own
     * menu is open; the menu's buttons slide out.
     */
    private static CommandWidget menu(int x, int y) {
        final Slot tile = game.getBoard().findTowerAt(x, y);
        final CommandWidget menu = all(game, CommandWidget.class).get(0);
        final Vector2 at = new Vector2();
        for (int point = 0; point < 64 && game.getSelectedTile() != tile; point++) {
            tile.localToGlobal(point % 8 * tile.getWidth() / 8, point / 8 * tile.getHeight() / 8, at);
            if (game.getBoard().findAt(at.x, at.y) == tile && all(menu, Button.class).stream().noneMatch(b -> b.isVisibleCombined() && b.hitTest(at.x, at.y))) {
                tap(at.x, at.y);
            }
        }
        settle(1);
        return menu;
    }

    /** The Dandelion's inventory, from its tile's menu. */
    private static TowerSkillsScreen inventory() {
        press((Button) menu(16, 13).getChild(1));
        return current(TowerSkillsScreen.class);
    }

    /** The tile menu's build dialog, flipped through to the card and built. */
    private static void build(int x, int y, TowerType type) {
        press((Button) menu(x, y).getChild(0));
        final TowerBuildDialog dialog = current(TowerBuildDialog.class);
        flipTo(dialog.getCardList(), type);
        press(dialog.getBuildButton());
        until(() -> Services.screens.current() == game && game.getBoard().findTowerAt(x, y).tower != null
                && game.getBoard().findTowerAt(x, y).tower.model.getTowerType() == type);
    }

    /** The cards flipped through, as a mouse wheel does, back to the first and on until the card is in the centre. */
    private static void flipTo(CardCarousel cards, Flag<?> card) {
        for (int flip = 0; flip < 40 && cards.getCenterItem().getFlag() != card; flip++) {
            final ScrollEvent scroll = new ScrollEvent();
            scroll.deltaY = flip < 20 ? -1 : 1;
            cards.onEvent(scroll);
        }
        assertSame(card, cards.getCenterItem().getFlag());
        settle(1);
    }
}
