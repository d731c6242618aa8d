package com.valdarix.ui.screens;

import com.valdarix.game.unit.Tower;

/**
 * Cards of one tower on the board, opened on its inventory (item slots and potion box); its
 * stats and its tower card follow in the carousel.
 */
public final class TowerSkillsScreen extends TowerStatsScreen {
    public TowerSkillsScreen(Tower tower) {
        super(tower, 1, 0);
    }
}
