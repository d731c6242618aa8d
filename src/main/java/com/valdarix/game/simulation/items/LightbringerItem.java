package com.valdarix.game.simulation.items;

import com.valdarix.ability.DamageBonus;
import com.valdarix.game.Rarity;
import com.valdarix.game.unit.effect.AuraAbility;
import com.valdarix.item.unique.UniqueItem;

/**
 * Lucifer's sword, which he summons when he is built: more damage, and an angel aura around its
 * bearer. It breaks when it is taken off its bearer: it does not go back to the gear deck.
 */
public final strictfp class LightbringerItem extends UniqueItem {
    public LightbringerItem() {
        super(
                new DamageBonus(0.5f, 0.01f) {
                },
                new AuraAbility()
        );
    }

    @Override
    public String getName() {
        return "Lightbringer";
    }

    @Override
    public String getDescription() {
        return "The sword of the morning star. Its light burns what it touches.";
    }

    @Override
    public Rarity getRarity() {
        return Rarity.Legendary;
    }

    @Override
    public int getItemLevel() {
        return 60;
    }

    @Override
    public String getIconName() {
        return "lightbringer_512";
    }
}
