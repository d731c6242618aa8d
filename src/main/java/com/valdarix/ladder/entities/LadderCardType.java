/*
 * Numeric codes for card types, from towers at 1 to heroes at 4, and a lookup that turns a type
 * and an id into the matching Flag through that type's fromId.
 */
package com.valdarix.ladder.entities;

import com.valdarix.game.Flag;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;

public class LadderCardType {
    public static final int TOWER = 1;
    public static final int POTION = 2;
    public static final int ITEM = 3;
    public static final int HERO = 4;

    public static Flag fromLadder(int type, int id) {
        // For a known type, the result of that type's fromId is returned unchanged. Any type
        // outside 1 to 4 yields null.
        switch (type) {
            case TOWER:
                return TowerType.fromId(id);
            case POTION:
                return PotionType.fromId(id);
            case ITEM:
                return ItemType.fromId(id);
            case HERO:
                return HeroType.fromId(id);
        }

        return null;
    }
}
