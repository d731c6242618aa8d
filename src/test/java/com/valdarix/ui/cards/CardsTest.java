package com.valdarix.ui.cards;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.item.unique.ItemType;
import com.valdarix.ladder.core.CardPool;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.PlayerProfileSync;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.random.LcgRandom;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.trade.CustomForgeOffer;
import com.valdarix.ui.Assets;
import com.valdarix.ui.FoilHeroDeckAdapter;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.AccountScreen;
import com.valdarix.ui.screens.BlackMarketDialog;
import com.valdarix.ui.screens.CardRevealDialog;
import com.valdarix.ui.screens.CraftScreen;
import com.valdarix.ui.screens.DuplicateCardsTradeScreen;
import com.valdarix.ui.screens.ForgeDialog;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.MyCardsScreen;
import com.valdarix.ui.screens.ProfileScreen2;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CardForge;
import com.valdarix.ui.widgets.InfoRow;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * My Wizard, My Cards, Reginn's craft, the random forge, the black market and
 * the duplicate trade, run through their screens on a named wizard and checked on the saved profile.
 */
class CardsTest {
    @TempDir
    static Path dir;
    static final TimeZone zone = TimeZone.getDefault();
    PlayerProfile profile;

    @BeforeAll
    static void menu() {
        Headless.game(() -> dir);
        for (var asset : List.of(Assets.mainTheme, Assets.sharedTheme, Assets.font, Assets.fontBig, Assets.fontReward, Assets.fontSmall, Assets.fontComic)) {
            Services.ladderManager.load(asset);
        }
    }

    @AfterAll
    static void exit() {
        TimeZone.setDefault(zone);
        Gdx.app.exit();
    }

    /** A wizard named as WizardNameDialog names one, synced as the main menu syncs it. */
    @BeforeEach
    void wizard() throws Exception {
        TimeZone.setDefault(zone);
        dir.resolve("data/player.json").toFile().delete();
        Services.signedContent = saved();
        profile = Services.signedContent.loadProfile();
        profile.name = "Tester";
        profile.key = "local";
        PlayerProfileSync.sync(profile);
    }

    static PlayerProfileGateway saved() throws Exception {
        return new PlayerProfileGateway(new SignedJsonStore(new LegacySigner(), new LegacyVerifier()));
    }

    static <S extends Screen> S show(S screen) {
        Services.screens.push(screen);
        settle(3);
        return screen;
    }

    static void click(Button button) {
        button.onClick.dispatchClick(button);
        settle(3);
    }

    static void click(Group root, String text) {
        click(all(root, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow());
    }

    static void touch(FocusableActor target, Phase phase, Vector2 at) {
        TouchEvent event = new TouchEvent();
        event.phase = phase;
        event.x = at.x;
        event.y = at.y;
        target.onTouch.dispatchTouch(event);
    }

    /** Drags the relic bag of the screen's forge from its place onto the forge, 266 up. */
    static void dropRelics(Screen screen) {
        CardForge forge = new ArrayList<CardForge>() {{ screen.visitAll(CardForge.class, this::add); }}.get(0);
        FocusableActor bag = (FocusableActor) forge.getChild(2);
        Vector2 at = forge.localToGlobal(bag.getX() + 20, bag.getY() + 20);
        touch(bag, Phase.Begin, at);
        touch(bag, Phase.Move, at.add(0, -266));
        touch(bag, Phase.End, at);
    }

    /** A time zone in which it is now noon of the given day. */
    static void today(DayOfWeek day) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime noon = now.with(TemporalAdjusters.nextOrSame(day)).withHour(12);
        TimeZone.setDefault(new SimpleTimeZone((int) now.until(noon, ChronoUnit.MILLIS), day.name()));
    }

    static Button blackMarketButton(MainMenuScreen menu) {
        // The forge and the black market are the two buttons without a caption, in that order.
        return all(menu, Button.class).stream().filter(b -> b.getText() == null).collect(Collectors.toList()).get(1);
    }

    @Test
    void myWizardShowsTheWizardAndItsBlackMarketIsShutOnWeekdays() {
        today(DayOfWeek.WEDNESDAY);
        Services.ladderClient.updateBlackMarket(profile);
        MainMenuScreen menu = show(new MainMenuScreen(profile));
        assertTrue(texts(menu).containsAll(List.of("Tester", "Level 1", "Ladder", "My replays", "My Cards", "Back")), texts(menu).toString());
        click(blackMarketButton(menu));
        assertSame(menu, Services.screens.current());
    }

    /** My Wizard > "Ladder" shows the wizard's numbers; its Account row opens the account. */
    @Test
    void ladderShowsTheWizardsNumbersAndItsAccountRowOpensTheAccount() {
        profile.relics = 1234;
        profile.wonGamesProgress = 2;
        click(show(new MainMenuScreen(profile)), "Ladder");
        Screen ladder = assertInstanceOf(ProfileScreen2.class, Services.screens.current());
        assertTrue(texts(ladder).containsAll(List.of("Tester", "Level", "1", "Relics", "1,234", "Won games", "2/3", "Account", "Local wizard")), texts(ladder).toString());
        click(all(ladder, InfoRow.class).get(6));
        assertTrue(texts(assertInstanceOf(AccountScreen.class, Services.screens.current())).contains("Make changes to your valdarix account."));
    }

    @Test
    void myCardsCountsGoldenCardsAndDuplicates() {
        profile.addFoilCard(TowerType.Dandelion, 3);
        profile.addFoilCard(ItemType.Pumpkin, 1);
        List<String> texts = texts(show(new MyCardsScreen(profile)));
        assertTrue(texts.containsAll(List.of("Towers\n1/" + TowerType.values().length, "Items\n1/" + ItemType.values().length,
                "Heroes\n0/" + HeroType.values().length, "2")), texts.toString());
    }

    @Test
    void reginnCraftsTheChosenCardForItsPriceAndNamesWhyOthersCannotBe() throws Exception {
        profile.relics = 60;
        profile.completedHiddenQuestIds.add(Stage.Map4VictoryUnlockReginnQuest.id);
        CraftScreen craft = show(new CraftScreen(profile, new FoilHeroDeckAdapter()));
        click(craft, "Craft");
        dropRelics(Services.screens.current());
        settle(4);
        assertInstanceOf(CardRevealDialog.class, Services.screens.current());
        assertTrue(saved().loadProfile().isFoilCard(HeroType.LittleFinger));
        assertEquals(10, saved().loadProfile().relics);
        // Prophet Lucien comes from a quest; a second Legendary costs more than is left.
        ScrollEvent next = new ScrollEvent();
        next.deltaY = 1;
        craft.findDirectChild(CardCarousel.class, c -> true).onEvent(next);
        assertTrue(all(craft, Button.class).stream().anyMatch(b -> "Not forgeable".equals(b.getText())));
        List<String> errors = new ArrayList<>();
        new CustomForgeOffer(profile, ItemType.RagNarRogProphecy.getCard()).forge(c -> {}, errors::add);
        assertEquals(List.of("Come back later when you have enough relics."), errors);
    }

    @Test
    void randomForgeGivesAForgeableCardForTwentyRelics() throws Exception {
        profile.relics = 30;
        Services.rng = new LcgRandom();
        ((LcgRandom) Services.rng).setState(2);
        ForgeDialog forge = show(new ForgeDialog(profile));
        dropRelics(forge);
        PlayerProfile after = saved().loadProfile();
        assertEquals(10, after.relics);
        List<Card> cards = new CardPool().getAllCards();
        Card won = cards.stream().filter(c -> after.isFoilCard(c.getFlag())).findFirst().orElseThrow();
        assertTrue(won.isAvailable() && !Card.QUEST_REWARDS.contains(won.getFlag()), won.getName());
        settle(4);
        assertInstanceOf(CardRevealDialog.class, Services.screens.current());
    }

    @Test
    void weekendBlackMarketSellsASpecialLegendaryOnceAndRecordsTheWeek() throws Exception {
        today(DayOfWeek.SATURDAY);
        profile.relics = 250;
        Services.ladderClient.updateBlackMarket(profile);
        MainMenuScreen menu = show(new MainMenuScreen(profile));
        assertTrue(texts(menu).contains("There is a\nblack market in town!"));
        click(blackMarketButton(menu));
        dropRelics(assertInstanceOf(BlackMarketDialog.class, Services.screens.current()));
        settle(4);
        // The reveal covers the market, which completes the purchase quest (20 relics).
        PlayerProfile after = saved().loadProfile();
        assertEquals(70, after.relics);
        assertTrue(after.blackMarketPurchaseMade && after.lastPurchasedBlackMarketOfferId > 0);
        assertTrue(after.isQuestComplete(Stage.BuyBlackMarketOfferQuest));
        List<Flag<?>> stock = new CardPool().getEnabledCards().stream().map(Card::getFlag).collect(Collectors.toList());
        assertEquals(List.of(TowerType.Loki, TowerType.Hel, TowerType.Idun, TowerType.LuciferFallen, TowerType.Thor), stock);
        assertTrue(stock.stream().anyMatch(after::isFoilCard));
    }

    @Test
    void tradingDuplicatesLeavesOneOfEachAndPaysTheOffer() throws Exception {
        profile.addFoilCard(TowerType.Dandelion, 3);
        profile.addFoilCard(ItemType.Pumpkin, 2);
        MyCardsScreen cards = show(new MyCardsScreen(profile));
        click(cards, "Trade duplicates");
        DuplicateCardsTradeScreen trade = assertInstanceOf(DuplicateCardsTradeScreen.class, Services.screens.current());
        CardCarousel offer = trade.findDirectChild(CardCarousel.class, c -> true);
        assertTrue(texts(offer.getCenterCard()).containsAll(List.of("3 x Common", "6")), texts(offer.getCenterCard()).toString());
        for (float y : new float[] {700, 670, 640, 610, 580}) touch(offer, y == 700 ? Phase.Begin : Phase.Move, new Vector2(320, y));
        touch(offer, Phase.End, new Vector2(320, 580));
        settle(2);
        PlayerProfile after = saved().loadProfile();
        assertEquals(6, after.relics);
        assertEquals(0, after.getDuplicateCards());
        assertSame(cards, Services.screens.current());
    }
}
