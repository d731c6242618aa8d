/*
 * Starts one headless app with file storage, a seeded random and a shared LadderApi as ladder
 * client, then before each test points it at a fresh temporary folder and loads a profile through
 * the signed-content gateway. Tests move lastQuestCreation back by DAY so that each update sees a
 * new day, and reload the profile to check what was stored.
 */
package com.valdarix.ladder;

import static com.valdarix.Headless.gateway;
import static org.junit.jupiter.api.Assertions.*;

import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.random.LcgRandom;
import com.valdarix.storage2.FileStorage;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The daily quests and hidden quest rewards of the ladder as the menus run them, on a profile stored in a temporary folder. */
class LadderApiTest {
    static final long DAY = 24 * 60 * 60 * 1000L;
    static Path dir;
    static LadderApi api;
    PlayerProfile profile;

    @BeforeAll
    static void app() {
        // The lambda reads the static dir field when it runs, not when it is created, so it can
        // return the temporary folder that profile() assigns after this has run.
        Headless.start(() -> dir);
        Services.dataStore = new FileStorage();
        final LcgRandom rng = new LcgRandom();
        // A fixed state makes the random sequence, and so the quests picked, the same on every
        // run.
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

    @Test
    void dailyQuestIsCreatedOnceADayUpToThreeAndSwappedOnceADay() {
        api.updateBlackMarket(profile);
        api.updateBlackMarket(profile);
        assertEquals(1, profile.getDailyQuestCount());
        // Each pass backdates the last creation by a day, so three passes would take one quest to
        // four; the count of 3 after the loop shows the cap.
        for (int day = 0; day < 3; day++) {
            assertFalse(api.checkDailyQuests());
            profile.lastQuestCreation -= DAY;
            api.updateBlackMarket(profile);
        }
        assertEquals(3, profile.getDailyQuestCount());
        assertTrue(api.checkDailyQuests());
        final int old = profile.getDailyQuests().get(0).id;
        // getQuest swaps the given quest for a new one; the reload shows the swap was stored, and
        // the final null shows that a second swap on the same day is refused.
        final int added = api.getQuest(old).id;
        profile = Services.signedContent.loadProfile();
        assertFalse(profile.dailyQuestsProgress.containsKey(old));
        assertTrue(profile.dailyQuestsProgress.containsKey(added));
        assertEquals(3, profile.getDailyQuestCount());
        assertFalse(api.checkDailyQuests());
        assertNull(api.getQuest(added));
    }

    @Test
    void hiddenQuestsGrantTheirCards() {
        profile.questTransactionIds.add(Stage.UnlockThorQuest.id);
        profile.submitPendingQuestTransactions(null);
        assertTrue(profile.isQuestComplete(Stage.UnlockThorQuest));
        assertTrue(profile.isFoilCard(TowerType.Thor) && profile.isFoilCard(ItemType.Mjoelnir));
    }
}
