/*
 * Converts a whole Inventory field by field. Enum fields go through the shared Codec, and lists go
 * to in.a or out.a with a number derived from the Codec. The read and write methods walk the
 * fields in the same order, and both handle the item set and the location flags inline, with a
 * fixed 7 and a fixed 3. Any added field must go into both methods at the same position.
 */
package com.valdarix.j.state.serial;

import com.valdarix.game.model.effect.Effect;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.Location;
import com.valdarix.j.state.Inventory;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

import java.util.EnumSet;

public final class InventorySerializer implements f {
    private final Codec codec;

    public InventorySerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        Inventory component = (Inventory) obj;
        e in = self;
        Codec codec = this.codec;
        component.time = in.j();
        component.name = in.a(6);
        component.seed = in.j();
        component.phase = codec.readKind(in);
        component.phases = codec.readKinds(in);
        component.towers = codec.readTowers(in);
        // Rebuilt inline with the same fixed 7 as Codec.writeItems, matching its count-then-ids
        // layout.
        EnumSet<ItemType> items = EnumSet.noneOf(ItemType.class);
        int itemCount = in.c(7);
        for (int i = 0; i < itemCount; i++) {
            items.add(Codec.readItem(in));
        }
        component.items = items;
        component.potions = codec.readPotions(in);
        // The number passed is towerOffset plus one, for example 6 at version 30 and 5 at version
        // 11.
        component.units = in.a(codec.towerOffset() + 1, Trigger.class);
        // Location flags use a fixed 3 for the count and for each id, whatever the version.
        EnumSet<Location> flags = EnumSet.noneOf(Location.class);
        int flagCount = in.c(3);
        for (int i = 0; i < flagCount; i++) {
            flags.add(Location.fromId(in.c(3)));
        }
        component.flags = flags;
        // nextItemOffset is itemOffset plus one, so 7 at version 30.
        component.effects = in.a(nextItemOffset(), Effect.class);
    }

    @Override
    public final void a(h self, Object obj) {
        Inventory component = (Inventory) obj;
        h out = self;
        Codec codec = this.codec;
        out.a(component.time);
        out.a(6, component.name);
        out.a(component.seed);
        codec.writeKind(out, component.phase);
        codec.writeKinds(out, component.phases);
        codec.writeTowers(out, component.towers);
        // Items come before potions here, as in the read method; swapping them would misalign
        // every later field.
        codec.writeItems(out, component.items);
        codec.writePotions(out, component.potions);
        out.a(codec.towerOffset() + 1, component.units);
        EnumSet<Location> flags = component.flags;
        // A null flag set is written as count 0 and reads back as an empty set.
        if (flags == null) {
            out.a(3, 0);
        } else {
            out.a(3, flags.size());
            for (Location flag : flags) {
                out.a(3, flag.id);
            }
        }
        out.a(nextItemOffset(), component.effects);
    }

    @Override
    public final Object a() {
        return new Inventory();
    }

    /**
     * Read and write share this method, so effects use the same number on both sides.
     */
    private strictfp int nextItemOffset() {
        return codec.itemOffset() + 1;
    }
}
