/*
 * Drives the card screens of a running headless game on a named profile, then reloads the profile
 * through the gateway to check what each action saved. The game starts once for the class in a
 * shared temporary directory; before each test the saved player file is deleted, a new gateway is
 * installed, and the profile is named and synced. dropRelics pays a forge by dragging its relic
 * bag. today shifts the default time zone so that the local day is a chosen weekday, which the
 * black-market tests depend on. All tests share the static Services state.
 */
package com.valdarix.ui.cards;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.click;
import static com.valdarix.Headless.gateway;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.show;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.touch;
import static com.valdarix.Headless.until;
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
import com.valdarix.trade.CustomForgeOffer;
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
import com.valdarix.ui.screens.MyWizardScreen;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.MyCardsScreen;
import com.valdarix.ui.screens.LadderStandingScreen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CardForge;
import com.valdarix.ui.widgets.CardSummary;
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
    /**
     * Captured when the class loads, before any test changes the zone, so it can be restored
     * before each test and at the end.
     */
    static final TimeZone zone = TimeZone.getDefault();
    PlayerProfile profile;

    @BeforeAll
    static void menu() {
        Headless.game(() -> dir);
        // Tests only begin once the game has reached its main menu.
        until(() -> Services.screens.current() instanceof MainMenuScreen);
    }

    @AfterAll
    static void exit() {
        // Puts the real zone back so that later classes in the same JVM do not run on a shifted
        // clock.
        TimeZone.setDefault(zone);
        Gdx.app.exit();
    }

    /** A wizard named as WizardNameDialog names one, synced as the main menu syncs it. */
    @BeforeEach
    void wizard() throws Exception {
        // today() changes the default zone, so without this a Saturday set by one test would carry
        // into the next.
        TimeZone.setDefault(zone);
        // Removes the profile an earlier test saved, so that loadProfile below does not read it
        // back.
        dir.resolve("data/player.json").toFile().delete();
        Services.signedContent = gateway();
        profile = Services.signedContent.loadProfile();
        profile.name = "Tester";
        // With the key "local", the ladder screen lists the account as "Local wizard".
        profile.key = "local";
        PlayerProfileSync.sync(profile);
    }

    /** Drags the relic bag of the screen's forge from its place onto the forge, 266 up. */
    static void dropRelics(Screen screen) {
        // The anonymous ArrayList collects every CardForge in the screen; get(0) takes the first
        // and throws if there is none.
        CardForge forge = new ArrayList<CardForge>() {{ screen.visitAll(CardForge.class, this::add); }}.get(0);
        // The test relies on child index 2 of the forge being the relic bag.
        FocusableActor bag = (FocusableActor) forge.getChild(2);
        // A point 20 units inside the bag's corner, turned into global coordinates so that it
        // matches the event's x and y.
        Vector2 at = forge.localToGlobal(bag.getX() + 20, bag.getY() + 20);
        for (Phase phase : new Phase[] {Phase.Begin, Phase.Move, Phase.End}) {
            TouchEvent event = new TouchEvent();
            event.phase = phase;
            event.x = at.x;
            // Move and End share the same shifted point, so the release happens where the drag
            // went. The Begin event stays on the bag.
            event.y = phase == Phase.Begin ? at.y : at.y - 266;
            // Each event goes straight to the bag's touch handler, not through the window input.
            bag.onTouch.dispatchTouch(event);
        }
    }

    /** A time zone in which it is now noon of the given day. */
    static void today(DayOfWeek day) {
        // Works in UTC so that the raw offset below can be measured from a known base.
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        // withHour keeps the minutes. For example, from Wednesday 09:30 UTC, with WEDNESDAY the
        // target is Wednesday 12:30, an offset of +3 h. From Wednesday 15:00, the target is 12:00
        // the same day, a negative offset of -3 h.
        LocalDateTime noon = now.with(TemporalAdjusters.nextOrSame(day)).withHour(12);
        // The offset never exceeds about seven days, which fits in an int. Local time is then UTC
        // plus the offset, which gives the chosen day around noon.
        TimeZone.setDefault(new SimpleTimeZone((int) now.until(noon, ChronoUnit.MILLIS), day.name()));
    }

    static Button blackMarketButton(MyWizardScreen menu) {
        // The forge and the black market are the two buttons without a caption, in that order.
        return all(menu, Button.class).stream().filter(b -> b.getText() == null).collect(Collectors.toList()).get(1);
    }

    @Test
    void myWizardShowsTheWizardAndItsBlackMarketIsShutOnWeekdays() {
        today(DayOfWeek.WEDNESDAY);
        // The black market is refreshed after the zone change, so it sees a Wednesday.
        Services.ladderClient.updateBlackMarket(profile);
        MyWizardScreen menu = show(new MyWizardScreen(profile));
        assertTrue(texts(menu).containsAll(List.of("Tester", "Level 1", "Ladder", "My replays", "My Cards", "Back")), texts(menu).toString());
        click(blackMarketButton(menu));
        // The menu stays current: the click opened nothing.
        assertSame(menu, Services.screens.current());
    }

    /** My Wizard > "Ladder" shows the wizard's numbers; its Account row opens the account. */
    @Test
    void ladderShowsTheWizardsNumbersAndItsAccountRowOpensTheAccount() {
        // 1234 should appear with grouping as "1,234", and progress 2 as "2/3".
        profile.relics = 1234;
        profile.wonGamesProgress = 2;
        click(show(new MyWizardScreen(profile)), "Ladder");
        Screen ladder = assertInstanceOf(LadderStandingScreen.class, Services.screens.current());
        assertTrue(texts(ladder).containsAll(List.of("Tester", "Level", "1", "Relics", "1,234", "Won games", "2/3", "Account", "Local wizard")), texts(ladder).toString());
        // The test relies on index 6 of the InfoRows being the Account row.
        click(all(ladder, InfoRow.class).get(6));
        assertTrue(texts(assertInstanceOf(AccountScreen.class, Services.screens.current())).contains("Make changes to your valdarix account."));
    }

    /** Lucifer's card in My Cards > Towers titles his Fireball row by name and puts the long text below it. */
    @Test
    void luciferCardTitlesTheFireballRowByNameAndPutsTheTextBelow() {
        profile.addFoilCard(TowerType.Lucifer, 1);
        click(show(new MyWizardScreen(profile)), "My Cards");
        // The towers are the second of the four card buttons, which have no caption.
        click(all(Services.screens.current(), Button.class).stream().filter(b -> b.getText() == null).collect(Collectors.toList()).get(1));
        CardCarousel towers = assertInstanceOf(CraftScreen.class, Services.screens.current()).findDirectChild(CardCarousel.class, c -> true);
        ScrollEvent next = new ScrollEvent();
        next.deltaY = 1;
        // The loop scrolls at most once per tower type, so it ends even if Lucifer never comes to
        // the centre.
        for (int i = 0; i < TowerType.values().length && towers.getCenterItem().getFlag() != TowerType.Lucifer; i++) towers.onEvent(next);
        // Lets the carousel finish moving before the centred card is read.
        settle(1);
        List<List<String>> rows = all(towers.getCenterCard(), CardSummary.class).stream().map(Headless::texts).collect(Collectors.toList());
        // Each CardSummary's texts form one row, so the title and the long text must come in that
        // order within the same summary.
        assertTrue(rows.contains(List.of("Fireball", "Creeps within 2 range of Solara's target receive 40% damage.")), rows.toString());
    }

    @Test
    void reginnCraftsTheChosenCardForItsPriceAndNamesWhyOthersCannotBe() throws Exception {
        // 60 relics, and 10 are left after the craft below, so the crafted card costs 50.
        profile.relics = 60;
        // Marks the Reginn unlock quest as done on the profile before the craft screen opens.
        profile.completedHiddenQuestIds.add(Stage.Map4VictoryUnlockReginnQuest.id);
        CraftScreen craft = show(new CraftScreen(profile, new FoilHeroDeckAdapter()));
        click(craft, "Craft");
        // Craft opened a new screen, so its forge is taken from whatever screen is current.
        dropRelics(Services.screens.current());
        settle(4);
        assertInstanceOf(CardRevealDialog.class, Services.screens.current());
        // Both checks read the profile saved by the craft, not the in-memory one.
        assertTrue(gateway().loadProfile().isFoilCard(HeroType.LittleFinger));
        assertEquals(10, gateway().loadProfile().relics);
        // Prophet Lucien comes from a quest; a second Legendary costs more than is left.
        ScrollEvent next = new ScrollEvent();
        next.deltaY = 1;
        // One step from the crafted card, the next card's button shows "Not forgeable".
        craft.findDirectChild(CardCarousel.class, c -> true).onEvent(next);
        assertTrue(all(craft, Button.class).stream().anyMatch(b -> "Not forgeable".equals(b.getText())));
        List<String> errors = new ArrayList<>();
        // The success callback does nothing and errors are collected. With 10 relics left, the
        // Legendary offer is refused with exactly one message.
        new CustomForgeOffer(profile, ItemType.RagNarRogProphecy.getCard()).forge(c -> {}, errors::add);
        assertEquals(List.of("Come back later when you have enough relics."), errors);
    }

    @Test
    void randomForgeGivesAForgeableCardForTwentyRelics() throws Exception {
        // The forge costs 20, so 30 relics leave the 10 checked below.
        profile.relics = 30;
        Services.rng = new LcgRandom();
        ((LcgRandom) Services.rng).setState(2);
        ForgeDialog forge = show(new ForgeDialog(profile));
        dropRelics(forge);
        PlayerProfile after = gateway().loadProfile();
        assertEquals(10, after.relics);
        List<Card> cards = new CardPool().getAllCards();
        // The profile was emptied before the test, so the first foil card found in the pool is the
        // one just forged.
        Card won = cards.stream().filter(c -> after.isFoilCard(c.getFlag())).findFirst().orElseThrow();
        assertTrue(won.isAvailable() && !Card.QUEST_REWARDS.contains(won.getFlag()), won.getName());
        // The reveal dialog shows only after its delay has passed.
        settle(4);
        assertInstanceOf(CardRevealDialog.class, Services.screens.current());
    }

    @Test
    void weekendBlackMarketSellsASpecialLegendaryOnceAndRecordsTheWeek() throws Exception {
        today(DayOfWeek.SATURDAY);
        // 250 relics, minus the offer, plus the quest's 20, gives the 70 checked below, so the
        // offer costs 200.
        profile.relics = 250;
        Services.ladderClient.updateBlackMarket(profile);
        MyWizardScreen menu = show(new MyWizardScreen(profile));
        // The menu announces the market only because the zone now makes it Saturday.
        assertTrue(texts(menu).contains("There is a\nblack market in town!"));
        click(blackMarketButton(menu));
        dropRelics(assertInstanceOf(BlackMarketDialog.class, Services.screens.current()));
        settle(4);
        // The reveal covers the market, which completes the purchase quest (20 relics).
        PlayerProfile after = gateway().loadProfile();
        assertEquals(70, after.relics);
        assertTrue(after.blackMarketPurchaseMade && after.lastPurchasedBlackMarketOfferId > 0);
        assertTrue(after.isQuestComplete(Stage.BuyBlackMarketOfferQuest));
        List<Flag<?>> stock = new CardPool().getEnabledCards().stream().map(Card::getFlag).collect(Collectors.toList());
        // The enabled pool is exactly these five towers in this order, and the profile must hold
        // one of them.
        assertEquals(List.of(TowerType.Loki, TowerType.Hel, TowerType.Idun, TowerType.LuciferFallen, TowerType.Thor), stock);
        assertTrue(stock.stream().anyMatch(after::isFoilCard));
    }

    /** My Cards counts the golden cards and their duplicates; trading the duplicates leaves one of each and pays the offer. */
    @Test
    void myCardsCountsGoldenCardsAndTradingTheDuplicatesLeavesOneOfEachAndPaysTheOffer() throws Exception {
        // 3 Dandelions and 2 Pumpkins give 2 + 1 = 3 duplicates, which is the "3" that My Cards
        // shows.
        profile.addFoilCard(TowerType.Dandelion, 3);
        profile.addFoilCard(ItemType.Pumpkin, 2);
        MyCardsScreen cards = show(new MyCardsScreen(profile));
        assertTrue(texts(cards).containsAll(List.of("Towers\n1/" + TowerType.values().length, "Items\n1/" + ItemType.values().length,
                "Heroes\n0/" + HeroType.values().length, "3")), texts(cards).toString());
        click(cards, "Trade duplicates");
        DuplicateCardsTradeScreen trade = assertInstanceOf(DuplicateCardsTradeScreen.class, Services.screens.current());
        CardCarousel offer = trade.findDirectChild(CardCarousel.class, c -> true);
        // The offer pays 6 relics for the three Common duplicates.
        assertTrue(texts(offer.getCenterCard()).containsAll(List.of("3 x Common", "6")), texts(offer.getCenterCard()).toString());
        // A drag at x = 320 from y = 700 down to 580 in steps of 30, sent as window input and not
        // straight to a widget.
        for (float y : new float[] {700, 670, 640, 610, 580}) touch(y == 700 ? Phase.Begin : Phase.Move, 320, y);
        touch(Phase.End, 320, 580);
        settle(2);
        PlayerProfile after = gateway().loadProfile();
        // The relics after the trade equal the offer's 6, and no duplicates remain.
        assertEquals(6, after.relics);
        assertEquals(0, after.getDuplicateCards());
        // The trade screen closes itself and My Cards is current again.
        assertSame(cards, Services.screens.current());
    }
}
