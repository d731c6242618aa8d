/*
 * Plain data for one item slot: an ItemType with quantity, cost and limit, always reported valid.
 */
package com.valdarix.j.state;

import com.valdarix.item.unique.ItemType;

public strictfp class ItemSlot extends Component {
    public ItemType item;
    public int quantity;
    public int cost;
    public int limit;

    @Override
    public final boolean isValid() {
        return true;
    }
}
