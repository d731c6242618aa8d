/*
 * Creep status that adds one freeze to its creep on each successful hit and removes its stacks'
 * worth of freeze on thaw. Floating text shows both only when enabled.
 */
package com.valdarix.game.unit;

import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.creep.status.Status;

public class Frozen extends Status {

    private final Game game = Profile.getInstance().game;

    @Override
    public final strictfp boolean onHit(float x, float y, int hits) {
		if(super.onHit(x, y, hits)) {
            ((Creep) getUnit()).addFreeze(1);
            if(game.floatingTexts.isEnabled()) {
                game.showText(getUnit(), "Frozen!", 0x3355aa);
            }
            return true;
        }
        return false;
	}

    @Override
    protected final strictfp void thaw(Creep creep) {
        if(game.floatingTexts.isEnabled()) {
            game.showText(getUnit(), "Melted!", 0x3355aa);
        }
        // Remove all freeze stacks applied by this status
        creep.addFreeze(-getStacks());
        super.thaw(creep);
    }
}
