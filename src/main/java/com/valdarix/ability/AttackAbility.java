/*
 * Tower ability that joins the tower's move listeners on attach and leaves them on detach. For
 * each creep reported through onObject, it asks the shared attack handler to attack that creep
 * with this ability and the tower. The owner is cast to Tower in attach and detach, so attaching
 * it to any other kind of unit fails with a cast exception.
 */
package com.valdarix.ability;

import com.valdarix.game.Profile;
import com.valdarix.game.combat.AttackHandler;
import com.valdarix.events.MoveListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;

public class AttackAbility extends Ability implements MoveListener, Activatable {

    protected final AttackHandler attackHandler = Profile.getInstance().attackHandler;

    protected strictfp void attachTo(Tower owner) {
        super.onAttach(owner);
        owner.moveListeners.add(this);
    }

    protected strictfp void detachFrom(Tower owner) {
        owner.moveListeners.remove(this);
        super.onDetach(owner);
    }

    @Override
    public strictfp void onObject(Creep creep) {
        attackHandler.attack(this, (Tower) getOwner(), creep);
    }

    @Override
    public strictfp boolean isActive() {
        return true;
    }

    @Override
    protected void onDetach(Unit target) {
        detachFrom((Tower)target);
    }

    @Override
    protected void onAttach(Unit target) {
        attachTo((Tower)target);
    }
}
