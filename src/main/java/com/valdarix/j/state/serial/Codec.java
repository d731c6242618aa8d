/*
 * Converts game enums and enum sets to and from int values passed to the e and h objects. The
 * number passed beside each id is chosen from the format version given at construction. Single
 * values travel as Flag ids: writing passes idOf(value) or value.id, and reading hands the int
 * back to the type's fromId. Sets are a count followed by one id per element, and the count uses
 * the same version-based number as the ids. Serializers share one Codec, so every field of a
 * record uses numbers that match the same version.
 */
package com.valdarix.j.state.serial;

import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import org.c.b.e;
import org.c.b.h;

import java.util.EnumSet;

public final strictfp class Codec {
    /**
     * Format version that every offset method below compares against; it is fixed for the Codec's
     * life.
     */
    private final int version;

    public Codec(int version) {
        this.version = version;
    }

    /**
     * Uses towerSetOffset, not towerOffset, so a single tower and the entries of a tower set share
     * one number; towerOffset serves waves instead.
     */
    public final TowerType readTower(e in) {
        return TowerType.fromId(in.c(towerSetOffset()));
    }

    public final void writeTower(h out, TowerType value) {
        out.a(towerSetOffset(), idOf(value));
    }

    /**
     * Dispatches on the group. Groups other than Tower, Potion and Item give null, and writeTarget
     * emits nothing for them, so both sides stay aligned.
     */
    public final Flag readTarget(e in, Kind group) {
        if (group == Kind.Tower) {
            return readTower(in);
        } else if (group == Kind.Potion) {
            return readPotion(in);
        } else if (group == Kind.Item) {
            return readItem(in);
        }
        return null;
    }

    /**
     * These are separate ifs rather than else-if, but a group matches at most one of them, so at
     * most one write happens. The target must be of the type the group implies, or the cast throws
     * ClassCastException.
     */
    public final void writeTarget(h out, Kind group, Flag target) {
        if (group == Kind.Tower) {
            writeTower(out, (TowerType) target);
        }
        if (group == Kind.Potion) {
            writePotion(out, (PotionType) target);
        }
        if (group == Kind.Item) {
            writeItem(out, (ItemType) target);
        }
    }

    /**
     * The count comes first, then that many ids. Example: at version 30 every call here passes 6,
     * so a set of two towers takes three calls. If fromId returns duplicates, the EnumSet
     * collapses them.
     */
    public final EnumSet<TowerType> readTowers(e in) {
        EnumSet<TowerType> set = EnumSet.noneOf(TowerType.class);
        int size = in.c(towerSetOffset());
        for (int i = 0; i < size; i++) {
            set.add(readTower(in));
        }
        return set;
    }

    public final void writeTowers(h out, EnumSet<TowerType> value) {
        // Null is written as count 0, so it reads back as an empty set, not as null.
        if (value == null) {
            out.a(towerSetOffset(), 0);
            return;
        }

        out.a(towerSetOffset(), value.size());
        for (TowerType type : value) {
            writeTower(out, type);
        }
    }

    public final EnumSet<PotionType> readPotions(e in) {
        EnumSet<PotionType> set = EnumSet.noneOf(PotionType.class);
        int size = in.c(potionOffset());
        for (int i = 0; i < size; i++) {
            set.add(readPotion(in));
        }
        return set;
    }

    public final void writePotions(h out, EnumSet<PotionType> value) {
        if (value == null) {
            out.a(potionOffset(), 0);
            return;
        }

        out.a(potionOffset(), value.size());
        for (PotionType type : value) {
            writePotion(out, type);
        }
    }

    /**
     * Items use a fixed 7 for both the count and the ids, whatever the version.
     * InventorySerializer rebuilds this layout inline with the same 7.
     */
    public final void writeItems(h out, EnumSet<ItemType> value) {
        if (value == null) {
            out.a(7, 0);
            return;
        }

        out.a(7, value.size());
        for (ItemType type : value) {
            writeItem(out, type);
        }
    }

    public final EnumSet<HeroType> readKinds(e in) {
        EnumSet<HeroType> set = EnumSet.noneOf(HeroType.class);
        int size = in.c(kindOffset());
        for (int i = 0; i < size; i++) {
            set.add(readKind(in));
        }
        return set;
    }

    public final void writeKinds(h out, EnumSet<HeroType> value) {
        if (value == null) {
            out.a(kindOffset(), 0);
            return;
        }

        out.a(kindOffset(), value.size());
        for (HeroType kind : value) {
            writeKind(out, kind);
        }
    }

    /**
     * Null maps to 0, so writing a null enum emits id 0; what 0 decodes to depends on each type's
     * fromId.
     */
    private static int idOf(Flag flag) {
        return flag == null ? 0 : flag.getId();
    }

    // Bit widths of the ids depend on the format version.
    public final int towerOffset() {
        // Strict comparison: version 11 gives 4 and version 12 gives 5.
        return version > 11 ? 5 : 4;
    }

    public final int itemOffset() {
        // Version 17 gives 5 and version 18 onward gives 6. Stages use this value directly, and
        // inventory effects use it plus one.
        return version >= 18 ? 6 : 5;
    }

    public final int targetOffset() {
        // Version 26 gives 3 and version 27 onward gives 4; TargetedAbilitySerializer uses it for
        // ability ids.
        return version >= 27 ? 4 : 3;
    }

    private int kindOffset() {
        // Hero type ids use 4 before version 22 and 5 from version 22.
        return version >= 22 ? 5 : 4;
    }

    private int towerSetOffset() {
        // 6 below version 31 and 7 from version 31, so version 30 yields 6.
        return version >= 31 ? 7 : 6;
    }

    private int potionOffset() {
        // 5 before version 25 and 6 from version 25; both single potions and potion set counts use
        // it.
        return version >= 25 ? 6 : 5;
    }

    public final PotionType readPotion(e in) {
        return PotionType.fromId(in.c(potionOffset()));
    }

    public final void writePotion(h out, PotionType value) {
        out.a(potionOffset(), idOf(value));
    }

    /**
     * Static because the fixed 7 needs no version; writeItem passes the same 7.
     */
    public static ItemType readItem(e in) {
        return ItemType.fromId(in.c(7));
    }

    public final void writeItem(h out, ItemType value) {
        out.a(7, idOf(value));
    }

    public final HeroType readKind(e in) {
        return HeroType.fromId(in.c(kindOffset()));
    }

    public final void writeKind(h out, HeroType value) {
        out.a(kindOffset(), idOf(value));
    }

    /**
     * Group ids are passed with no number, unlike every other id here. writeTargetGroup needs a
     * non-null Kind because it reads value.id.
     */
    public static Kind readTargetGroup(e in) {
        return Kind.fromId(in.c());
    }

    public static void writeTargetGroup(h out, Kind value) {
        out.a(value.id);
    }

    /**
     * Waves share towerOffset with the Inventory trigger list, which adds one to it.
     */
    public final Wave readWave(e in) {
        return Wave.fromId(in.c(towerOffset()));
    }

    public final void writeWave(h out, Wave value) {
        out.a(towerOffset(), value.id);
    }

    /**
     * Stages use itemOffset, for example 6 at version 30 and 5 at version 17.
     */
    public final Stage readStage(e in) {
        return Stage.fromId(in.c(itemOffset()));
    }

    public final void writeStage(h out, Stage value) {
        out.a(itemOffset(), value.id);
    }
}
