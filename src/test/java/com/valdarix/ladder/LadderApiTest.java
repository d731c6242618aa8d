package com.valdarix.ladder;

import static org.junit.jupiter.api.Assertions.*;

import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponseOffer;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.random.LcgRandom;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.storage2.FileStorage;
import com.valdarix.trade.BlackMarketOffers;
import com.valdarix.trade.ForgeOffer;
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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The ladder jobs as the menus run them, on a profile stored in a temporary folder. */
class LadderApiTest {
    static final long DAY = 24 * 60 * 60 * 1000L;
    static Path dir;
    static LadderApi api;
    PlayerProfile profile;
    final TimeZone zone = TimeZone.getDefault();

    @BeforeAll
    static void app() {
        Headless.start(() -> dir);
        Services.dataStore = new FileStorage();
        final LcgRandom rng = new LcgRandom();
        rng.setState(7);
        Services.rng = rng;
        Services.ladderClient = api = new LadderApi();
    }

    @BeforeEach
    void profile(@TempDir Path temp) throws Exception {
        dir = temp;
        Services.signedContent = gateway();
        profile = Services.signedContent.loadProfile();
        profile.key = "local";
    }

    @AfterEach
    void zone() {
        TimeZone.setDefault(zone);
    }

    static PlayerProfileGateway gateway() throws Exception {
        return new PlayerProfileGateway(new SignedJsonStore(new LegacySigner(), new LegacyVerifier()));
    }

    /** A time zone in which it is now noon of the given day. */
    static void today(DayOfWeek day) {
        final LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        final LocalDateTime noon = now.with(TemporalAdjusters.nextOrSame(day)).withHour(12);
        TimeZone.setDefault(new SimpleTimeZone((int) now.until(noon, ChronoUnit.MILLIS), day.name()));
    }

    @Test
    void dailyQuestIsCreatedOnceADayUpToThreeAndSwappedOnceADay() {
        api.updateBlackMarket(profile);
        api.updateBlackMarket(profile);
        assertEquals(1, profile.getDailyQuestCount());
        for (int day = 0; day < 3; day++) {
            assertFalse(api.checkDailyQuests());
            profile.lastQuestCreation -= DAY;
            api.updateBlackMarket(profile);
        }
        assertEquals(3, profile.getDailyQuestCount());
        assertTrue(api.checkDailyQuests());
        final int old = profile.getDailyQuests().get(0).id;
        final int added = api.getQuest(old).id;
        assertFalse(profile.dailyQuestsProgress.containsKey(old));
        assertTrue(profile.dailyQuestsProgress.containsKey(added));
        assertEquals(3, profile.getDailyQuestCount());
        assertFalse(api.checkDailyQuests());
        assertNull(api.getQuest(added));
    }

    @Test
    void blackMarketSellsItsWeekendCardOnceOnSaturdayAndIsClosedOnWednesday() {
        final List<String> errors = new ArrayList<>();
        final BlackMarketOffers market = new BlackMarketOffers();
        profile.relics = 250;
        today(DayOfWeek.WEDNESDAY);
        api.updateBlackMarket(profile);
        assertFalse(profile.blackMarketAvailable);
        assertNull(api.buyBlackMarketOffer(profile, errors::add));
        assertEquals(List.of("No black market offer available"), errors);

        today(DayOfWeek.SATURDAY);
        api.updateBlackMarket(profile);
        assertTrue(market.canForge());
        assertEquals(200, market.getRelicCount());
        final List<Card> bought = new ArrayList<>();
        market.forge(bought::add, errors::add);
        assertEquals(50, profile.relics);
        assertTrue(profile.isFoilCard(bought.get(0).getFlag()));
        assertFalse(market.canForge());
        api.updateBlackMarket(profile);
        assertTrue(profile.blackMarketPurchaseMade);
    }

    @Test
    void forgeRollGivesACardForTwentyRelicsAndAnOwnedCardBecomesADuplicate() throws Exception {
        for (Flag<?>[] flags : new Flag<?>[][] {TowerType.values(), ItemType.values(), PotionType.values(), HeroType.values()}) {
            for (Flag<?> flag : flags) profile.addFoilCard(flag, 1);
        }
        profile.relics = 30;
        final List<Card> cards = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        new ForgeOffer().forge(cards::add, errors::add);
        new ForgeOffer().forge(cards::add, errors::add);
        assertEquals(List.of("Come back later when you have enough relics."), errors);
        assertEquals(1, cards.size());
        final PlayerProfile saved = gateway().loadProfile();
        assertEquals(10, saved.relics);
        assertEquals(2, saved.getFoilCardAmount(cards.get(0).getFlag()));
        assertEquals(1, saved.getDuplicateCards());
    }

    @Test
    void duplicateTradeOffersRelicsPerExtraCopyByRarityAndTradePaysThem() throws Exception {
        profile.addFoilCard(TowerType.Dandelion, 3);
        profile.addFoilCard(TowerType.Loki, 2);
        profile.addFoilCard(ItemType.RingOfGreed, 1);
        final TradeDuplicateCardsResponseOffer offer = api.tradeDuplicateCards(true).offer;
        assertEquals(2, offer.rarities[Rarity.Common.ordinal()].amount);
        assertEquals(4, offer.rarities[Rarity.Common.ordinal()].reward);
        assertEquals(40, offer.rarities[Rarity.Legendary.ordinal()].reward);
        assertEquals(44, offer.total);
        assertEquals(3, profile.getDuplicateCards());

        api.tradeDuplicateCards(false);
        final PlayerProfile saved = gateway().loadProfile();
        assertEquals(44, saved.relics);
        assertEquals(0, saved.getDuplicateCards());
        assertEquals(1, saved.getFoilCardAmount(TowerType.Loki));
    }

    @Test
    void questRewardsPayOnceAndHiddenQuestsGrantTheirCards() {
        profile.dailyQuestsProgress.put(Stage.KillBossesQuest.id, 5);
        profile.questTransactionIds.add(Stage.UnlockThorQuest.id);
        profile.questTransactionIds.add(Stage.KillBossesQuest.id);
        profile.submitPendingQuestTransactions(null);
        profile.submitPendingQuestTransactions(null);
        assertEquals(125, profile.relics);
        assertEquals(0, profile.getDailyQuestCount());
        assertTrue(profile.isQuestComplete(Stage.UnlockThorQuest));
        assertTrue(profile.isFoilCard(TowerType.Thor) && profile.isFoilCard(ItemType.Mjoelnir));
    }
}
