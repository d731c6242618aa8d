package com.valdarix.ui.loot;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.button;
import static com.valdarix.Headless.current;
import static com.valdarix.Headless.press;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.simulate;
import static com.valdarix.Headless.swipeUp;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.turn;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.*;

import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.ability.AbilityType;
import com.valdarix.board.Slot;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.Card;
import com.valdarix.game.EquipItemAction;
import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Rarity;
import com.valdarix.game.events.TradeListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.Button;
import com.valdarix.item.unique.ItemType;
import com.valdarix.item.unique.NecronomiconSpell;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.j.state.TargetEntry;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.GearDeckAdapter;
import com.valdarix.ui.ItemDeck;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.AutoTransmuteDialog;
import com.valdarix.ui.screens.ConfirmTransmuteDialog;
import com.valdarix.ui.screens.DoneDialog;
import com.valdarix.ui.screens.DrinkPotionPanel;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.screens.TowerSkillsScreen;
import com.valdarix.ui.widgets.ActiveAbilityWidget;
import com.valdarix.ui.widgets.CardBadge;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.InventoryPanel;
import com.valdarix.ui.widgets.ItemSlot;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A tower's loot in a running game, through the loot screens and the game's handlers. */
class LootTest {
    static GameScreen game;
    static Position player;
    static Tower tower;
    static List<Slot> tiles = new ArrayList<>();

    @BeforeAll
    static void game(@TempDir Path dir) {
        Headless.game(() -> dir);
        // A wizard past the tutorial who brings foil cards: they fill the game's decks.
        final PlayerProfile wizard = Services.signedContent.loadProfile();
        wizard.tutorialFinished = true;
        for (Enum<?> card : List.of(ItemType.RingOfGreed, ItemType.Necronomicon, ItemType.BloodDemonBlade, ItemType.Pumpkin, PotionType.PotionOfSpeed, TowerType.Lucifer)) {
            wizard.addFoilCardIfMissing((com.valdarix.game.Flag<?>) card);
        }
        until(() -> Services.screens.current() instanceof MainMenuScreen);
        LadderHelper.startNewGame();
        game = current(GameScreen.class);
        player = Services.currentScene.getLocalPlayer();
        game.getBoard().creeps.visitAllDirectChildren(Slot.class, (Slot s) -> {
            if (s.canBuild()) tiles.add(s);
        });
        tower = build(((Tower) Services.currentScene.getTowers().getEntry(0).getCard()).getTowerType(), tiles.get(0));
    }

    /** The command that builds a tower of the type on the tile. */
    static TowerSlot command(TowerType type, Slot tile) {
        final TowerSlot build = new TowerSlot();
        build.tower = type;
        build.power = (int) tile.isoX;
        build.range = (int) tile.isoY;
        return build;
    }

    /** A tower of the type built on the tile through the build handler, with its cost given to the player first. */
    static Tower build(TowerType type, Slot tile) {
        synchronized (Services.playerProfile) {
            player.gold += type.getInfo().getCost();
        }
        Services.currentScene.handleCommand(command(type, tile));
        until(() -> tile.tower != null && tile.tower.model.getTowerType() == type);
        return tile.tower.model;
    }

    /** Back to the board. */
    @AfterEach
    void close() {
        Services.screens.removeScreen(game);
        until(() -> Services.screens.current() == game);
    }

    /** The gear deck's card of the type. */
    static UniqueItem gear(ItemType type) {
        return (UniqueItem) (Object) player.items.getEntry(type).getCard();
    }

    /** A slot of the tower's inventory takes the centred gear card, shows it, and drops it back into the deck. */
    @Test
    void anItemGoesFromTheGearDeckIntoTheInventorySlotAndIsDroppedBack() {
        Services.screens.push(new TowerSkillsScreen(tower));
        final ItemSlot slot = all(current(TowerSkillsScreen.class), ItemSlot.class).get(0);
        press(slot);
        EquipDialog equip = current(EquipDialog.class);
        final Card card = equip.getInventoryPanel().getCenterItem();
        assertEquals("Equip", equip.getPrimaryButton().getText());
        equip.getPrimaryButton().onClick.dispatchClick(null);
        until(() -> tower.getItem(0) != null && slot.getChildCount() == 2);
        assertSame(card.getFlag(), tower.getItem(0).getFlag());
        assertEquals(0, player.items.countOf(card.getFlag()));

        press(slot);
        equip = current(EquipDialog.class);
        assertEquals("Drop", equip.getPrimaryButton().getText());
        equip.getPrimaryButton().onClick.dispatchClick(null);
        until(() -> tower.getItem(0) == null && slot.getChildCount() == 1);
        assertEquals(1, player.items.countOf(card.getFlag()));
    }

    /** Dropping the Lightbringer that Lucifer summons asks over his inventory; it breaks and he falls, which closes it. */
    @Test
    void lightbringerBreaksAndLuciferFalls() {
        final Slot tile = tiles.get(1);
        final Tower lucifer = build(TowerType.Lucifer, tile);
        until(() -> lucifer.getItem(0) != null);
        Services.screens.push(new TowerSkillsScreen(lucifer));
        press(all(current(TowerSkillsScreen.class), ItemSlot.class).get(0));
        current(EquipDialog.class).getPrimaryButton().onClick.dispatchClick(null);
        final Screen caution = Services.screens.current();
        assertTrue(texts(caution).contains("Caution!"));
        // The dialog shows over the screens behind it.
        assertNotNull(Services.screens.previous().getParent());
        all(caution, Button.class).get(0).onClick.dispatchClick(null);
        until(() -> tile.tower.model.getTowerType() == TowerType.LuciferFallen && Services.screens.current() == game);
        assertNull(tile.tower.model.getItem(0));
        assertEquals(0, player.items.countOf(ItemType.Lightbringer));
    }

    /** A drunk potion stays with the tile: it goes over to the tower built over the drinker. */
    @Test
    void aDrunkPotionGoesOverToTheReplacingTower() {
        build(TowerType.Beaver, tiles.get(2)).addAbility(PotionType.PotionOfSpeed.effect.get());
        assertTrue(build(TowerType.Scientist, tiles.get(2)).getAttackSpeedAdd() > 0);
    }

    /** The inventory's potion box drinks the centred potion on the tower; its effect shows in the tower's stats. */
    @Test
    void aPotionFromTheInventoryIsDrunkByTheTower() {
        Services.screens.push(new TowerSkillsScreen(tower));
        final InventoryPanel inventory = all(current(TowerSkillsScreen.class), InventoryPanel.class).get(0);
        inventory.findDirectChild(Button.class, b -> true).onClick.dispatchClick(null);
        final DrinkPotionPanel drink = current(DrinkPotionPanel.class);
        assertSame(PotionType.PotionOfSpeed, drink.getCardView().getCenterItem().getFlag());
        drink.getDrinkButton().onClick.dispatchClick(null);
        until(() -> tower.getAttackSpeedAdd() > 0 && Services.screens.current() == game);
        assertEquals(0, player.potions.countOf(PotionType.PotionOfSpeed));
    }

    /** Once charged, the Necronomicon's button fires the spell and its cooldown starts over. */
    @Test
    void aChargedAbilityFiresFromItsButton() {
        new EquipItemAction(tower, EquipItemAction.EquipMode.Equip, 1, gear(ItemType.Necronomicon), null, () -> {}).confirmEquip();
        until(() -> tower.getAbility(NecronomiconSpell.class) != null);
        final NecronomiconSpell spell = tower.getAbility(NecronomiconSpell.class);
        Services.currentScene.getGameContext().gameSpeed = 100;
        until(spell::isComplete);
        Services.currentScene.getGameContext().gameSpeed = 1;
        final float damage = tower.getMinDamage();
        new ActiveAbilityWidget(tower, AbilityType.NecronomiconSummon).onClick(null);
        until(() -> tower.getMinDamage() > damage);
        assertTrue(spell.getRatio() < 1);
    }

    /** The gear deck opened at the card. */
    static CardCarousel gearDeckAt(ItemType type) {
        Services.screens.push(new EquipDialog(new GearDeckAdapter(null, gear(type)), null, -1));
        final CardCarousel cards = current(EquipDialog.class).getInventoryPanel();
        assertSame(type, cards.getCenterItem().getFlag());
        return cards;
    }

    /** A gear card held twice shows its count badge once the deck has settled on it. */
    @Test
    void aGearCardHeldTwiceShowsItsCountBadge() {
        synchronized (Services.playerProfile) {
            player.items.add(ItemType.BabySword, false);
            player.items.add(ItemType.BabySword, false);
        }
        final CardBadge count = gearDeckAt(ItemType.BabySword).findDirectChild(CardBadge.class, b -> true);
        assertEquals(2, count.getValue());
        assertTrue(count.isVisible());
        synchronized (Services.playerProfile) {
            player.items.removeAll(ItemType.BabySword);
        }
    }

    /** Cancel on the confirmation keeps the card. */
    static void confirmAndCancel(String text, ItemType type) {
        final MessageDialog confirm = current(MessageDialog.class);
        assertTrue(texts(confirm).contains(text), texts(confirm).toString());
        button(confirm, "Cancel").onClick.dispatchClick(null);
        current(EquipDialog.class);
        settle(1);
        assertEquals(1, player.items.countOf(type));
    }

    /**
     * Gear cards swiped up or double tapped are transmuted and leave the deck, a double tapped one after the
     * confirmation. A unique item does not lift, and a card that drops only once in a game asks first: Cancel keeps it.
     */
    @Test
    void gearCardsSwipedUpOrDoubleTappedAreTransmutedAndCardsThatDropOnceAskFirst() {
        swipeUp(gearDeckAt(ItemType.RingOfGreed));
        until(() -> player.items.countOf(ItemType.RingOfGreed) == 0);

        swipeUp(gearDeckAt(ItemType.BloodDemonBlade));
        confirmAndCancel("Are you sure you want to transmute Blood Demon Blade? Unique cards only drop once in a game.", ItemType.BloodDemonBlade);

        final CardCarousel necronomicon = gearDeckAt(ItemType.Necronomicon);
        swipeUp(necronomicon);
        settle(1);
        assertTrue(Services.screens.current() instanceof EquipDialog);
        press(necronomicon);
        press(necronomicon);
        confirmAndCancel("Are you sure you want to transmute Necronomicon? Legendary cards only drop once in a game.", ItemType.Necronomicon);

        final CardCarousel cards = gearDeckAt(ItemType.Pumpkin);
        final Card card = cards.getCenterItem();
        press(cards);
        press(cards);
        final ConfirmTransmuteDialog confirm = current(ConfirmTransmuteDialog.class);
        all(confirm, Button.class).get(0).onClick.dispatchClick(null);
        // The next card slides into the centre once the trade is through.
        until(() -> cards.getCenterItem() != card);
        assertEquals(0, player.items.countOf(card.getFlag()));
    }

    /** The long-pressed deck's dialog lists the cards on auto-transmute; Stop takes the centred one off. */
    @Test
    void theAutoTransmuteDialogListsAndStopsTheCardsOnAutoTransmute() {
        final TargetEntry start = new TargetEntry();
        start.group = Kind.Item;
        start.member = ItemType.RingOfGreed;
        start.count = 10;
        Services.currentScene.handleCommand(start);
        until(() -> player.items.getAutoTransmuted().containsKey(ItemType.RingOfGreed));
        final ItemDeck deck = new ItemDeck();
        final List<Object> listed = new ArrayList<>();
        for (int i = 0; i < deck.getCount(); i++) listed.add(deck.getItem(i).getFlag());
        assertEquals(new ArrayList<>(player.items.getAutoTransmuted().keySet()), listed);
        Services.screens.push(new AutoTransmuteDialog(deck));
        final AutoTransmuteDialog dialog = current(AutoTransmuteDialog.class);
        final Card centred = all(dialog, CardCarousel.class).get(0).getCenterItem();
        all(dialog, Button.class).get(0).onClick.dispatchClick(null);
        until(() -> !player.items.getAutoTransmuted().containsKey(centred.getFlag()));
        assertEquals(listed.size() - 1, deck.getCount());
    }

    /** The game screen's stats button shows the player's card with their numbers. */
    @Test
    void theStatsButtonShowsThePlayersNumbers() {
        game.findDirectChild(Button.class, b -> b.getX() == 260).onClick.dispatchClick(null);
        final List<String> texts = texts(current(DoneDialog.class));
        assertTrue(texts.containsAll(List.of(player.name, "Gold farmed:", "Damage dealt:", "Creeps crushed:",
                Services.settings.formatNumber(player.damageDealt), "Towers", "Gear", "Potions")), texts.toString());
    }

    /** Kills drop cards: common ones again and again, a Unique or Legendary one only once in a game. */
    @Test
    void commonCardsDropAgainAndAgainAndUniqueAndLegendaryOnesOnlyOnce() {
        // The running game's setup, played on the test's own simulation, one turn at a time.
        simulate(Services.currentScene.getContext().version, ctx -> {
            final List<Flag<?>> drops = new ArrayList<>();
            ctx.game.events.listeners.add(new TradeListener() {
                @Override
                public void onRarityProgress(Rarity rarity, Flag flag, boolean trade) {
                    drops.add(flag);
                }
            });
            // The first turn sets the game up as the running one was and builds a Dandelion.
            turn(ctx, Services.currentScene.getContext().header, Services.signedContent.loadProfile().createInitPlayerCommand(), command(TowerType.Dandelion, tiles.get(3)));
            // Then the Dandelion's hits kill each creep as it comes, until a card drops a second time.
            for (int tick = 1; tick < 100_000 && drops.stream().allMatch(card -> Collections.frequency(drops, card) == 1); tick++) {
                ctx.units.forEachTower(tower -> ctx.units.forEach(Creep.class, creep -> ctx.damageEvents.apply(null, tower, creep, creep.getLife(), 0, false)));
                turn(ctx);
            }
            assertTrue(drops.size() > new HashSet<>(drops).size());
            for (Flag<?> card : drops) assertTrue(Collections.frequency(drops, card) == 1 || !card.getCard().getRarity().dropsOnce(), card + " dropped twice");
        });
    }
}
