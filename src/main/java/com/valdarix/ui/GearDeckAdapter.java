/*
 * Item deck built from the current scene's items that can also show a primary and a secondary
 * gear. When the primary gear has no entry in the source, it is placed as an extra slot at the
 * source's empty index. getCount then adds one, and getItem, isSelectable and getItemSpan treat
 * that position specially. getSectionCount picks the starting position, preferring the secondary
 * gear, then the primary gear, then the base default.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.cards.items.Item;
import com.valdarix.item.unique.ItemType;
import com.valdarix.model.deck.SourceEntry;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.ItemWidget;

public final class GearDeckAdapter extends ItemListAdapter {
    private final Item primaryGear;
    private final Item secondaryGear;

    public GearDeckAdapter() {
        this(null, null);
    }

    public GearDeckAdapter(Item primaryGear, Item secondaryGear) {
        super(Services.currentScene.getItems());
        this.primaryGear = primaryGear;
        this.secondaryGear = secondaryGear;
    }

    public final Item getPrimaryGear() {
        return primaryGear;
    }

    @Override
    public final int getSectionCount() {
        // The secondary gear counts only when it is a different object from the primary and is
        // found in the source; otherwise the primary is tried.
        if (secondaryGear != null && secondaryGear != primaryGear) {
            int index = source.indexOfId(secondaryGear.getId());
            if (index >= 0) {
                return index;
            }
        }
        // A primary gear missing from the source still yields a position, the empty index, which
        // is where getGear places it.
        if (primaryGear != null) {
            int index = source.indexOfId(primaryGear.getId());
            if (index >= 0) {
                return index;
            } else {
                return source.getEmptyIndex();
            }
        }
        return super.getSectionCount();
    }

    @Override
    public final int getCount() {
        // A primary gear with no source entry takes one extra slot; for example, 5 source entries
        // give a count of 6.
        if (primaryGear != null) {
            SourceEntry entry = source.getEntry(primaryGear.getId());
            if (entry == null) {
                return super.getCount() + 1;
            }
        }
        return super.getCount();
    }

    // A primary gear that is missing from the deck takes the slot at the empty index
    private Item getGear(int position) {
        if (primaryGear != null) {
            SourceEntry entry = source.getEntry(primaryGear.getId());
            if (entry == null && position == source.getEmptyIndex()) {
                return primaryGear;
            }
        }
        // Every other position comes straight from the source entries, and the cast assumes the
        // source holds only Item cards.
        return (Item) source.getEntry(position).getCard();
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new ItemWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        ItemWidget widget = (ItemWidget) frameBufferWidget.getContent();
        widget.setItem(getGear(position));
        frameBufferWidget.renderToBuffer();
    }

    @Override
    public final String getEmptyMessage() {
        return "Your gear deck is empty\nGo kill some creeps!";
    }

    @Override
    public final boolean isCardAllowed(Flag flag) {
        // Only item-type flags are accepted.
        return flag instanceof ItemType;
    }

    @Override
    public final boolean isSelectable(int position) {
        // The inserted primary gear cannot be selected; other positions follow the base rule.
        if (primaryGear != null) {
            SourceEntry entry = source.getEntry(primaryGear.getId());
            if (entry == null && position == source.getEmptyIndex()) {
                return false;
            }
        }
        return super.isSelectable(position);
    }

    @Override
    public final Card getItem(int position) {
        return getGear(position);
    }

    @Override
    public final int getItemSpan(int position) {
        // The inserted primary gear spans one slot; other positions use the base span.
        if (primaryGear != null) {
            SourceEntry entry = source.getEntry(primaryGear.getId());
            if (entry == null && position == source.getEmptyIndex()) {
                return 1;
            }
        }
        return super.getItemSpan(position);
    }
}
