package com.valdarix.tutorial;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.j.state.Profile;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.session.GameSession;
import com.valdarix.storage.log.FileLogger;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tutorial game as a session runs it: its waves drop the loot and the Hitman card that its hints need. */
class TutorialGameTest {
    @Test
    void theTutorialsWavesDropTheSwordThePotionAndFourPumpkins(@TempDir java.nio.file.Path dir) throws Exception {
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        Services.logger = new FileLogger(Gdx.files.absolute(dir.resolve("log").toString()), Gdx.app.getApplicationLogger());
        final PlayerProfile wizard = new PlayerProfile();
        // The tutorial's header as the main menu builds it, cut to four waves.
        final Profile header = new Profile();
        header.uuid = LadderHelper.randomNonZeroUuid();
        header.score = 4;
        header.finished = true;
        header.region = wizard.getMap();
        header.difficulty = wizard.getDifficulty();
        header.version = wizard.determineSimVersion();
        final GameSession session = GameSession.create(null, header.version, false, new FileHandle(new File(dir.toFile(), "t.mbg")), header, false);
        session.getContext().gameState.getContext().gameSpeed = 500;
        session.start(header, wizard.createInitPlayerCommand(), 0);
        for (long end = System.currentTimeMillis() + 30_000; !session.isEnded() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            session.runQueuedTasks();
        }
        session.stop();

        final Position player = session.getLocalPlayer();
        assertTrue(session.isEnded());
        assertNotNull(session.getOptions(), "a tutorial game has its sequence");
        assertEquals(1, player.creeps.countOf(ItemType.BabySword));
        assertEquals(1, player.log.countOf(PotionType.PotionOfSpeed));
        assertEquals(1, player.towers.countOf(TowerType.Hitman));
        assertEquals(4, player.creeps.countOf(ItemType.Pumpkin));
    }
}
