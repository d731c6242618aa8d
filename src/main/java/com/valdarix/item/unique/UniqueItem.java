package com.valdarix.item.unique;

import com.valdarix.ability.Ability;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;

import java.util.function.Consumer;

/**
 * An item card built from a fixed list of abilities, which the wearing tower gets. Each ability is
 * tagged with its item.
 */
public abstract strictfp class UniqueItem extends Item {
    private final Ability<Tower>[] abilities;

    @SuppressWarnings("unchecked")
    protected UniqueItem(Ability... abilities) {
        this.abilities = abilities;
        for (Ability ability : abilities) {
            ability.setTag(this);
        }
    }

    @Override
    public void forEachEffect(Consumer<Ability<Tower>> action) {
        for (Ability<Tower> ability : abilities) {
            action.accept(ability);
        }
    }

    /**
     * @return The tower level the item is made for.
     */
    public abstract int getItemLevel();

    public final ItemType getItemType() {
        return getFlag();
    }

    /**
     * @return True, if a tower can wear only one of these.
     */
    public boolean isUnique() {
        return false;
    }

    /**
     * @return True, if copies of the item stack in one inventory slot.
     */
    public boolean isStackable() {
        return true;
    }

    /**
     * @return True, if the item can be set into another item's socket.
     */
    public boolean isSocketable() {
        return false;
    }

    /**
     * @return The place the item comes from, or null if it has none.
     */
    public String getOriginName() {
        return null;
    }
}
