package com.valdarix.ui.setup;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.button;
import static com.valdarix.Headless.click;
import static com.valdarix.Headless.gateway;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.show;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.game.Difficulty;
import com.valdarix.game.GameContext;
import com.valdarix.game.Location;
import com.valdarix.game.action.Action;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.h.ui.Slider;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.map.grid.Region;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screens.DifficultyScreen;
import com.valdarix.ui.screens.ElementScreen;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.MapSelectScreen;
import com.valdarix.ui.screens.PickHeroScreen;
import com.valdarix.ui.screens.ProfileScreen;
import com.valdarix.ui.screens.RoundsScreen;
import com.valdarix.ui.screens.SkillsScreen;
import com.valdarix.ui.screens.TowerPickScreen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.DifficultyTooltip;
import com.valdarix.ui.widgets.DifficultyWidget;
import com.valdarix.ui.widgets.ElementTooltip;
import com.valdarix.ui.widgets.MapIconWidget;
import com.valdarix.ui.widgets.SkillWidget;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A setup screen's own handler changes the wizard's profile, which is saved, shown on
 * the profile screen after a restart and recorded in the next game's first two turns.
 */
class ProfileSetupTest {
    @TempDir
    static Path dir;
    private static PlayerProfile profile;

    /** The game's first turns as recorded: the header, the player, and the profile rows before. */
    record Game(List<String> rows, Profile header, Inventory player) {}

    @BeforeAll
    static void registeredWizard() throws Exception {
        Headless.game(() -> dir);
        until(() -> Services.screens.current() instanceof MainMenuScreen);
        // Named, with Shattered Plains won open and a forged legendary hero.
        profile = Services.signedContent.loadProfile();
        profile.name = "Tester";
        profile.key = "local";
        profile.completedHiddenQuestIds.add(Stage.Map1VictoryQuest.id);
        profile.addFoilCard(HeroType.Dagon, 1);
        Services.signedContent.save(profile);
    }

    @AfterAll
    static void exit() {
        Gdx.app.exit();
    }

    /** A tap on the skill's bar at the given part of its width, as the bar's touch area gets it. */
    private static void tap(SkillWidget row, float at) {
        Slider bar = row.findDirectChild(Slider.class, s -> true);
        for (Phase phase : new Phase[] {Phase.Begin, Phase.End}) {
            TouchEvent event = new TouchEvent();
            event.phase = phase;
            event.x = bar.localToGlobal(at * bar.getWidth(), 0).x;
            ((FocusableActor) bar.getChild(2)).onTouch.dispatchTouch(event);
        }
        settle(3);
    }

    private static int level(PlayerProfile saved, Wave wave) {
        return saved.getSkills(true).stream().filter(t -> t.getWave() == wave).findFirst().orElseThrow().getLevel();
    }

    private static Trigger skill(Game game, Wave wave) {
        return game.player().units.stream().filter(t -> t.getWave() == wave).findFirst().orElseThrow();
    }

    /** After a restart, "Go to battle" on the profile screen, and what the started game recorded. */
    private static Game battle() throws Exception {
        Services.signedContent = gateway();
        profile = Services.signedContent.loadProfile();
        ProfileScreen screen = show(new ProfileScreen());
        List<String> rows = texts(screen);
        button(screen, "Go to battle").onClick.dispatchClick(null);
        // The game records its two setup turns before it plays on; stopping it before it loads ends the recording.
        Services.currentScene.stop();
        Services.currentScene = null;
        GameInfo game = Services.gameInfos.listGames().get(0);
        GameContext.setCurrent(LadderHelper.createSimState(game.version, game.season, false));
        try (ReplayReader reader = new ReplayReader(game.file.read(), game.version)) {
            reader.readHeader();
            Profile header = (Profile) ((Action) reader.readTurn().toActions().get(0)).components.get(0);
            Inventory player = (Inventory) ((Action) reader.readTurn().toActions().get(0)).components.get(0);
            game.file.delete();
            return new Game(rows, header, player);
        }
    }

    @Test
    void pickedHeroLeadsTheNextGame() throws Exception {
        PickHeroScreen screen = show(new PickHeroScreen(profile));
        ScrollEvent next = new ScrollEvent();
        next.deltaY = 1;
        screen.findDirectChild(CardCarousel.class, c -> true).onEvent(next);
        click(screen, "Pick hero");
        Game game = battle();
        assertTrue(game.rows().contains("Dagon"), game.rows().toString());
        assertEquals(HeroType.Dagon, game.player().phase);
    }

    /**
     * Spent skill points go with the wizard into the next game; a skill above the wizard's level stays locked, and Deck
     * Master learned above level 0 asks for a tower, which the next game's setup carries.
     */
    @Test
    void spentSkillPointsAndTheDeckMastersTowerGoWithTheWizard() throws Exception {
        profile.level = 6;
        profile.skills.clear();
        List<SkillWidget> rows = all(show(new SkillsScreen(profile)), SkillWidget.class);
        tap(rows.get(0), 0.3f);
        tap(rows.get(rows.size() - 1), 1);
        assertEquals(0, level(profile, Wave.DeckMaster));
        assertTrue(Services.screens.current() instanceof SkillsScreen);

        // Level 3 asks for a Rare tower or above; the only ones are locked, so the rarest below is offered.
        profile.level = 22;
        rows = all(show(new SkillsScreen(profile)), SkillWidget.class);
        tap(rows.get(rows.size() - 1), 0.6f);
        assertTrue(Services.screens.current() instanceof TowerPickScreen);
        click(Services.screens.current(), "Pick tower");
        Game game = battle();
        assertEquals(3, level(profile, Wave.DeckMaster));
        assertTrue(profile.deckMasterTowerId > 0);
        assertTrue(game.rows().contains(profile.getRemainingSkillPoints() + " unused"), game.rows().toString());
        assertEquals(3, skill(game, Wave.BruteForce).getLevel());
        assertEquals(TowerType.fromId(profile.deckMasterTowerId), skill(game, Wave.DeckMaster).getTower());
    }

    @Test
    void chosenMapIsTheNextGamesMap() throws Exception {
        List<MapIconWidget> maps = all(show(new MapSelectScreen(profile)), MapIconWidget.class);
        click(maps.get(Region.ShatteredPlains.ordinal()));
        // Twisted Paths opens only after Shattered Plains is won.
        click(maps.get(Region.TwistedPaths.ordinal()));
        Game game = battle();
        assertTrue(game.rows().contains("Shattered Plains"), game.rows().toString());
        assertEquals(Region.ShatteredPlains, game.header().region);
    }

    @Test
    void chosenDifficultyIsTheNextGamesDifficulty() throws Exception {
        click(all(show(new DifficultyScreen(profile)), DifficultyTooltip.class).get(Difficulty.Hard.ordinal()));
        Game game = battle();
        assertTrue(game.rows().contains("Hard"), game.rows().toString());
        assertEquals(Difficulty.Hard, game.header().difficulty);
    }

    /** A third element and removing the last one are refused; the chosen ones go with the wizard. */
    @Test
    void chosenElementsGoWithTheWizardButNotAThirdOrNone() throws Exception {
        profile.elementIds.clear();
        List<ElementTooltip> elements = all(show(new ElementScreen(profile)), ElementTooltip.class);
        click(elements.get(Location.Light.ordinal()));
        assertTrue(texts(Services.screens.current()).contains("Decisions, decisions"));
        click(Services.screens.current(), "Okay");
        click(elements.get(Location.Nature.ordinal()));
        click(elements.get(Location.Metropolis.ordinal()));
        assertTrue(texts(Services.screens.current()).contains("Diddly-doodly"));
        click(Services.screens.current(), "Okay");
        click(elements.get(Location.Light.ordinal()));
        Game game = battle();
        assertTrue(game.rows().stream().anyMatch(r -> r.contains("Light")), game.rows().toString());
        assertEquals(Set.of(Location.Metropolis, Location.Light), game.player().flags);
    }

    @Test
    void chosenWaveCountIsTheNextGamesLength() throws Exception {
        click(all(show(new RoundsScreen(profile)), DifficultyWidget.class).get(3));
        Game game = battle();
        assertTrue(game.rows().contains("500"), game.rows().toString());
        assertEquals(500, game.header().score);
    }
}
