/*
 * Holds one inventory's state: a time value, name and seed, a current HeroType phase, enum sets of
 * hero types, towers, potions, items and locations, and lists of triggers and effects.
 */
package com.valdarix.j.state;

import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.game.model.effect.Effect;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.Location;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public strictfp class Inventory extends Component {
    public long time;
    public String name;
    public long seed;
    public HeroType phase;
    /**
     * Collections start empty rather than null, so callers can add to them without a null check;
     * InventorySerializer also writes a null set as a zero count.
     */
    public EnumSet<HeroType> phases = EnumSet.noneOf(HeroType.class);
    public EnumSet<TowerType> towers = EnumSet.noneOf(TowerType.class);
    public EnumSet<PotionType> potions = EnumSet.noneOf(PotionType.class);
    public EnumSet<ItemType> items = EnumSet.noneOf(ItemType.class);
    public List<Trigger> units = new ArrayList<>();
    public EnumSet<Location> flags = EnumSet.noneOf(Location.class);
    public List<Effect> effects = new ArrayList<>();

    /**
     * Always valid, because no field is required.
     */
    @Override
    public final boolean isValid() {
        return true;
    }
}
