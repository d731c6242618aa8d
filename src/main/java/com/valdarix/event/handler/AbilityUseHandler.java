package com.valdarix.event.handler;

import com.valdarix.ability.ProgressEffect;
import com.valdarix.event.service.Board;
import com.valdarix.game.Profile;
import com.valdarix.game.unit.Tower;
import com.valdarix.j.state.TargetedAbility;

public final class AbilityUseHandler implements EventHandler<TargetedAbility> {
    private final Board manager = Profile.current().placement;
    private final int version = Profile.current().version;

    @Override
    public void handle(TargetedAbility data) {
        // The tower is found by its level and rank, as a sell command finds it.
        Tower tower = manager.findTower(data.index, data.level, data.rank);
        if (tower == null) return;

        // The ability fires only when the tower has it in this version and it is charged.
        Class<? extends ProgressEffect> type = data.target.getAbilityClass(version);
        ProgressEffect ability = type != null ? tower.getAbility(type) : null;
        if (ability == null || !ability.isComplete()) return;

        ability.advance();
    }
}
