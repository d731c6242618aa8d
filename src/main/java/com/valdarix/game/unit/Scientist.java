/*
 * Common level-1 tower whose constructor sets its base stats, gender and location, then attaches
 * bonus slots, its own ability and a chemical potion drink ability; the remaining getters return
 * constant identity and ranking values.
 */
package com.valdarix.game.unit;

import com.valdarix.game.Element;
import com.valdarix.game.Location;
import com.valdarix.game.Rarity;
import com.valdarix.game.projectile.ThrowableType;
import com.valdarix.game.model.Gender;
import com.valdarix.ability.BonusSlots;
import com.valdarix.ability.DrinkAbility;

public final strictfp class Scientist extends Tower {
    public Scientist() {
        setAttackSpeed(2.5f);
        setAttackRange(2f);
        setElement(Element.Ber);
        setCritChance(0.55f);
        setLifeLeech(0.3f);

        setGender(Gender.Male);
        setLocation(Location.Metropolis);

        add(new BonusSlots());
        add(new ScientistAbility());
        add(new DrinkAbility(ThrowableType.ChemicalPotion, 10f));
    }

    @Override
    public final float getScale() {
        return 1.5f;
    }

    @Override
    public final String getId() {
        return "scientist";
    }

    @Override
    public final String getName() {
        return "Scientist";
    }

    @Override
    public final String getDescription() {
        // The constructor sets Male, so the female text appears only if the gender is changed
        // later through setGender.
        if (getGender() == Gender.Male) {
            return "This brainiac has dedicated his life to researching creeps.";
        } else {
            return "This brainiac has dedicated her life to researching creeps.";
        }
    }

    @Override
    public final Rarity getRarity() {
        return Rarity.Common;
    }

    @Override
    public final int getLevel() {
        return 1;
    }

    @Override
    public final int getPriority() {
        // A constant negative priority, the same for every Scientist.
        return -6;
    }

    @Override
    public final String getVersion() {
        return "0.3";
    }
}
