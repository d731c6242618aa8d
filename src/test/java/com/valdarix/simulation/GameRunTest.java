/*
 * Starts a headless app in a temporary folder with a file logger, then drives one simulation. Each
 * turn(ctx, ...) call feeds commands in order: first the game header, then the starting inventory
 * with a learned skill, then tower slots. The shared wizard profile supplies both the header and
 * the inventory. Assertions read the built towers back from ctx.units by player and board cell.
 */
package com.valdarix.simulation;

import static com.valdarix.Headless.header;
import static com.valdarix.Headless.simulate;
import static com.valdarix.Headless.slot;
import static com.valdarix.Headless.turn;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.Region;
import com.valdarix.storage.log.FileLogger;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A game's turns as the session plays them: the player's commands go in through the simulation's handlers. */
class GameRunTest {
    static final PlayerProfile wizard = new PlayerProfile();

    @BeforeAll
    static void app(@TempDir java.nio.file.Path dir) {
        Headless.start(() -> dir);
        Services.logger = new FileLogger(Gdx.files.local("log"), Gdx.app.getApplicationLogger());
    }

    /** A tower goes only on a free buildable tile for a card left, and gets the learned skills and the modifier of its tile. */
    @Test
    void aTowerGoesOnAFreeBuildableTileForACardLeftWithTheLearnedSkillsAndTheModifierOfItsTile() {
        simulate(30, ctx -> {
            final Profile header = header(wizard, 2);
            header.region = Region.ShatteredPlains;
            turn(ctx, header);
            final Inventory inventory = wizard.createInitPlayerCommand();
            // The crit assertions below expect this skill, learned at level 5, to add 0.05 to both
            // towers, on the blessed tile or not.
            final Trigger sharpEyes = Wave.SharpEyes.createTrigger();
            sharpEyes.setLevel(5);
            inventory.units.add(sharpEyes);
            turn(ctx, inventory);
            final BaseMap map = ctx.gameState.getMap();
            final TowerSlot onPath = slot(map, TowerType.Beaver, 0);
            // Slot coordinates follow the rule in the comment below, with power as column plus row
            // and range as row, so the path's first point (x, y) becomes cell (x + y, y), a tile
            // no tower may take.
            onPath.power = Math.round(map.getPath().getX(0) + map.getPath().getY(0));
            onPath.range = Math.round(map.getPath().getY(0));
            turn(ctx, onPath);
            assertEquals(0, ctx.units.count(Tower.class), "no tower on the path");
            // The blessed tile of column 3, row 5 lies on the board cell (3 + 5, 5).
            final TowerSlot blessed = new TowerSlot();
            blessed.tower = TowerType.Dandelion;
            blessed.power = 8;
            blessed.range = 5;
            final TowerSlot grass = slot(map, TowerType.Beaver, 0);
            // Both slots go in one turn; the blessed one is column 3, row 5.
            turn(ctx, blessed, grass);

            final Position player = ctx.units.getPlayer(1);
            final Tower onBlessed = ctx.units.getTower(player, blessed.power, blessed.range);
            final Tower onGrass = ctx.units.getTower(player, grass.power, grass.range);
            // Only the blessed tile adds range, one above the card's base, while the tower on
            // grass keeps its base range.
            assertEquals(TowerType.Dandelion.getInfo().getRange() + 1, onBlessed.getRange());
            assertEquals(TowerType.Beaver.getInfo().getRange(), onGrass.getRange());
            assertEquals(TowerType.Dandelion.getInfo().getCritChance() + 0.05f, onBlessed.getCritChance(), 1e-6f);
            assertEquals(TowerType.Beaver.getInfo().getCritChance() + 0.05f, onGrass.getCritChance(), 1e-6f);

            // The only Dandelion card was spent on the blessed tile, so this slot builds nothing
            // and the count stays at the Dandelion plus the Beaver.
            turn(ctx, slot(map, TowerType.Dandelion, 1));
            assertEquals(2, ctx.units.count(Tower.class), "one Dandelion card builds one Dandelion");
        });
    }
}
