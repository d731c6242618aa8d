package com.valdarix.game.state;

import com.valdarix.game.GameContext;
import com.valdarix.game.stats.TowerStats;
import com.valdarix.map.grid.BaseMap;

/**
 * The state of the game being played: its status, its map, its towers and what the players
 * brought.
 */
public final class GameState {
    public final TowerStats stats = new TowerStats();
    private final GameContext context = new GameContext();
    private final Loadout resources;
    private BaseMap map;

    public GameState(Loadout resources) {
        this.resources = resources;
    }

    public GameContext getContext() {
        return context;
    }

    /** @return The map, or null before the game header was read */
    public BaseMap getMap() {
        return map;
    }

    public void setMap(BaseMap map) {
        this.map = map;
    }

    public Loadout getResources() {
        return resources;
    }
}
