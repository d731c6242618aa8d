package com.valdarix.ui.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.valdarix.GameApplication;
import com.valdarix.Services;
import com.valdarix.ability.AbilityType;
import com.valdarix.board.Slot;
import com.valdarix.event.handler.TowerBuildHandler;
import com.valdarix.events2.BackgroundMusic;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.Card;
import com.valdarix.game.EquipItemAction;
import com.valdarix.game.Kind;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.listener.TouchListener;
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
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.AutoTransmuteDialog;
import com.valdarix.ui.screens.ConfirmTransmuteDialog;
import com.valdarix.ui.screens.DoneDialog;
import com.valdarix.ui.screens.DrinkPotionPanel;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.MainMenuScreen2;
import com.valdarix.ui.screens.TowerSkillsScreen;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widgets.ActiveAbilityWidget;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.InventoryPanel;
import com.valdarix.ui.widgets.ItemSlot;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 36 to 42: a tower's loot in a running game, through the loot screens and the game's handlers. */
class LootTest {
    static GameScreen game;
    static Position player;
    static Tower tower;

    @BeforeAll
    static void game(@TempDir Path dir) {
        new HeadlessApplication(new ApplicationAdapter() {});
        // GL calls succeed, shaders compile and frame buffers are complete; local files go to a temporary folder.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
            if (m.getName().matches("glGet(Shader|Program)iv") && ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS)) ((IntBuffer) a[2]).put(0, 1);
            return m.getName().startsWith("glCreate") ? 1 : m.getName().equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE
                    : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
        });
        final Files files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (p, m, a) -> m.getName().equals("local") ? new FileHandle(dir.resolve((String) a[0]).toFile()) : m.invoke(files, a));
        new GameApplication().create();
        // A wizard past the tutorial who brings foil cards: they fill the game's gear and potion decks.
        final PlayerProfile wizard = Services.signedContent.loadProfile();
        wizard.tutorialFinished = true;
        for (Enum<?> card : List.of(ItemType.RingOfGreed, ItemType.Necronomicon, ItemType.Lightbringer, ItemType.Pumpkin, PotionType.PotionOfSpeed)) {
            wizard.addFoilCardIfMissing((com.valdarix.game.Flag<?>) card);
        }
        Services.screens.resize(640, 960);
        until(() -> Services.screens.current() instanceof MainMenuScreen2);
        LadderHelper.startNewGame();
        until(() -> Services.screens.current() instanceof GameScreen);
        game = (GameScreen) Services.screens.current();
        player = Services.currentScene.getLocalPlayer();

        // The deck's first tower on the first tile that takes one.
        final List<Slot> tiles = new ArrayList<>();
        game.getBoard().creeps.visitAllDirectChildren(Slot.class, (Slot s) -> tiles.add(s));
        final Slot tile = tiles.stream().filter(s -> TowerBuildHandler.tileAt(Services.currentScene.getMatch(), (int) s.isoX, (int) s.isoY).type.buildable).findFirst().get();
        final TowerSlot build = new TowerSlot();
        build.tower = ((Tower) Services.currentScene.getTowers().getEntry(0).getCard()).getTowerType();
        build.power = (int) tile.isoX;
        build.range = (int) tile.isoY;
        Services.currentScene.handleCommand(build);
        until(() -> tile.tower != null);
        tower = tile.tower.model;
    }

    /** Back to the board. */
    @AfterEach
    void close() {
        Services.screens.removeScreen(game);
        until(() -> Services.screens.current() == game);
    }

    static void until(BooleanSupplier done) {
        for (int frame = 0; frame < 2000 && !done.getAsBoolean(); frame++) {
            Services.primaryStore.update(0.05f);
            if (Services.currentScene != null) Services.currentScene.runQueuedTasks();
            Services.screens.refresh();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T> T current(Class<T> type) {
        until(() -> type.isInstance(Services.screens.current()));
        return (T) Services.screens.current();
    }

    static <T> T find(Group root, Class<T> type) {
        final List<T> found = new ArrayList<>();
        root.visitAll(type, found::add);
        return found.get(0);
    }

    /** A finger put down on the widget and lifted where it went down. */
    static void tap(TouchListener target) {
        for (Phase phase : new Phase[] {Phase.Begin, Phase.End}) {
            final TouchEvent touch = new TouchEvent();
            touch.phase = phase;
            target.onTouch(touch);
        }
    }

    /** The gear deck's card of the type (the room keeps its items in the collection named creeps). */
    static UniqueItem gear(ItemType type) {
        return (UniqueItem) (Object) player.creeps.getEntry(type).getCard();
    }

    static List<String> texts(Screen screen) {
        final List<String> texts = new ArrayList<>();
        screen.visitAll(Label.class, l -> texts.add(l.getText()));
        return texts;
    }

    /** Jobs 36 and 37: a slot of the tower's inventory takes the centred gear card, shows it, and drops it back into the deck. */
    @Test
    void anItemGoesFromTheGearDeckIntoTheInventorySlotAndIsDroppedBack() {
        Services.screens.push(new TowerSkillsScreen(tower));
        final ItemSlot slot = find(current(TowerSkillsScreen.class), ItemSlot.class);
        tap(slot);
        EquipDialog equip = current(EquipDialog.class);
        final Card card = equip.getInventoryPanel().getCenterItem();
        assertEquals("Equip", equip.getPrimaryButton().getText());
        equip.getPrimaryButton().onClick.dispatchClick(null);
        until(() -> tower.getItem(0) != null && slot.getChildCount() == 2);
        assertSame(card.getFlag(), tower.getItem(0).getFlag());
        assertEquals(0, player.creeps.countOf(card.getFlag()));

        tap(slot);
        equip = current(EquipDialog.class);
        assertEquals("Drop", equip.getPrimaryButton().getText());
        equip.getPrimaryButton().onClick.dispatchClick(null);
        until(() -> tower.getItem(0) == null && slot.getChildCount() == 1);
        assertEquals(1, player.creeps.countOf(card.getFlag()));
    }

    /** Removing Lightbringer asks first; only "Hell, yeah!" takes it off. */
    @Test
    void removingLightbringerAsksFirst() {
        final UniqueItem lightbringer = gear(ItemType.Lightbringer);
        new EquipItemAction(tower, EquipItemAction.EquipMode.Equip, 1, lightbringer, null, () -> {}).confirmEquip();
        until(() -> tower.getItem(1) != null);
        new EquipItemAction(tower, EquipItemAction.EquipMode.Drop, 1, lightbringer, lightbringer, () -> {}).confirmEquip();
        final Screen caution = Services.screens.current();
        assertTrue(texts(caution).contains("Caution!"));
        find(caution, Button.class).onClick.dispatchClick(null);
        until(() -> tower.getItem(1) == null);
        // It broke: it is not back in the gear deck.
        assertEquals(0, player.creeps.countOf(ItemType.Lightbringer));
    }

    /** A drunk potion stays with the tile: it goes over to the tower that replaces the drinker. */
    @Test
    void aDrunkPotionGoesOverToTheReplacingTower() {
        final Tower drinker = tower.getTowerType().create(), next = tower.getTowerType().create();
        drinker.addAbility(PotionType.PotionOfSpeed.effect.get());
        BackgroundMusic.moveUnits(drinker, next);
        assertTrue(next.getAttackSpeedAdd() > 0);
    }

    /** Job 38: the inventory's potion box drinks the centred potion on the tower; its effect shows in the tower's stats. */
    @Test
    void aPotionFromTheInventoryIsDrunkByTheTower() {
        Services.screens.push(new TowerSkillsScreen(tower));
        final InventoryPanel inventory = find(current(TowerSkillsScreen.class), InventoryPanel.class);
        inventory.findDirectChild(Button.class, b -> true).onClick.dispatchClick(null);
        final DrinkPotionPanel drink = current(DrinkPotionPanel.class);
        assertSame(PotionType.PotionOfSpeed, drink.getCardView().getCenterItem().getFlag());
        drink.getDrinkButton().onClick.dispatchClick(null);
        until(() -> tower.getAttackSpeedAdd() > 0 && Services.screens.current() == game);
        assertEquals(0, player.log.countOf(PotionType.PotionOfSpeed));
    }

    /** Job 39: once charged, the Necronomicon's button fires the spell and its cooldown starts over. */
    @Test
    void aChargedAbilityFiresFromItsButton() {
        new EquipItemAction(tower, EquipItemAction.EquipMode.Equip, 1, gear(ItemType.Necronomicon), null, () -> {}).confirmEquip();
        until(() -> tower.getAbility(NecronomiconSpell.class) != null);
        final NecronomiconSpell spell = tower.getAbility(NecronomiconSpell.class);
        Services.currentScene.getPlayerInfo().gameSpeed = 100;
        until(spell::isComplete);
        Services.currentScene.getPlayerInfo().gameSpeed = 1;
        final float damage = tower.getMinDamage();
        new ActiveAbilityWidget(tower, AbilityType.NecronomiconSummon).onClick(null);
        until(() -> tower.getMinDamage() > damage);
        assertTrue(spell.getRatio() < 1);
    }

    /** Job 40: a double tap on a gear card transmutes it after the confirmation; it leaves the deck. */
    @Test
    void aDoubleTappedCardIsTransmuted() {
        final UniqueItem pumpkin = gear(ItemType.Pumpkin);
        // The gear deck opened at the pumpkin.
        Services.screens.push(new EquipDialog(new GearDeckAdapter(null, pumpkin), null, -1));
        final CardCarousel cards = current(EquipDialog.class).getInventoryPanel();
        final Card card = cards.getCenterItem();
        assertSame(pumpkin, card);
        tap(cards);
        tap(cards);
        final ConfirmTransmuteDialog confirm = current(ConfirmTransmuteDialog.class);
        find(confirm, Button.class).onClick.dispatchClick(null);
        // The next card slides into the centre once the trade is through.
        until(() -> cards.getCenterItem() != card);
        assertEquals(0, player.creeps.countOf(card.getFlag()));
    }

    /** Job 41: the long-pressed deck's dialog lists the cards on auto-transmute; Stop takes the centred one off. */
    @Test
    void theAutoTransmuteDialogListsAndStopsTheCardsOnAutoTransmute() {
        final TargetEntry start = new TargetEntry();
        start.group = Kind.Item;
        start.member = ItemType.RingOfGreed;
        start.count = 10;
        Services.currentScene.handleCommand(start);
        until(() -> player.creeps.getAutoTransmuted().containsKey(ItemType.RingOfGreed));
        final ItemDeck deck = new ItemDeck();
        final List<Object> listed = new ArrayList<>();
        for (int i = 0; i < deck.getCount(); i++) listed.add(deck.getItem(i).getFlag());
        assertEquals(new ArrayList<>(player.creeps.getAutoTransmuted().keySet()), listed);
        assertTrue(listed.contains(ItemType.RingOfGreed));
        Services.screens.push(new AutoTransmuteDialog(deck));
        final AutoTransmuteDialog dialog = current(AutoTransmuteDialog.class);
        final Card centred = find(dialog, CardCarousel.class).getCenterItem();
        find(dialog, Button.class).onClick.dispatchClick(null);
        until(() -> !player.creeps.getAutoTransmuted().containsKey(centred.getFlag()));
        assertEquals(listed.size() - 1, deck.getCount());
    }

    /** Job 42: the game screen's stats button shows the player's card with their numbers. */
    @Test
    void theStatsButtonShowsThePlayersNumbers() {
        game.findDirectChild(Button.class, b -> b.getX() == 260).onClick.dispatchClick(null);
        final List<String> texts = texts(current(DoneDialog.class));
        assertTrue(texts.containsAll(List.of(player.name, "Gold farmed:", "Damage dealt:", "Creeps crushed:",
                Services.settings.formatNumber(player.damageDealt), "Towers", "Gear", "Potions")), texts.toString());
    }
}
