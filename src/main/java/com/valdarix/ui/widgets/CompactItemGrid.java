/*
 * Keeps a pool of small slot widgets in step with a tower's item slots. Layout reads the tower's
 * slot count, then picks a two-wide grid for four or fewer slots and a three-wide grid otherwise.
 * It reuses or creates slots by index in slotLayer and hides any surplus. Item change events go to
 * the slot with the same index. Both those updates and refresh are posted to the current scene
 * rather than applied inline.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.listeners.InventoryResizeListener;
import com.valdarix.game.listeners.ItemChangeListener;

/**
 * Compact grid of a tower's item slots.
 * Arranges slots based on inventory capacity (2x2 up to 4 slots, 3 per row for more).
 */
public final class CompactItemGrid extends Group implements ItemChangeListener, InventoryResizeListener {

    private final Tower game;
    private final Group slotLayer;
    /**
     * Slot count taken by the last layout pass; layoutSlots stops placing slots once this many are
     * shown.
     */
    private int slotCount;

    public CompactItemGrid(Tower game) {
        this.game = game;

        slotLayer = new Group();
        add(slotLayer);

        updateLayout();

        /* Listen for item changes */
        game.equipmentEvents.event.add(this);
        game.potionEvents.event.add(this);
    }

    @Override
    public void dispose() {
        game.equipmentEvents.event.remove(this);
        game.potionEvents.event.remove(this);
        super.dispose();
    }

    private void updateLayout() {
        slotCount = game.getSlotCount();
        if (slotCount <= 4) {
            layoutCompact();
        } else {
            layoutWide();
        }
    }

    private void layoutCompact() {
        // 2x2 slot grid
        final int columns = 2;
        final int rows = 2;
        // A gap of -1 overlaps neighbouring 25-unit slots by one unit, so adjacent borders share a
        // line.
        final int columnGap = -1;
        final int rowGap = -1;
        final int x = -23;
        final int y = 0;

        layoutSlots(rows, columns, columnGap, rowGap, x, y);
    }

    private void layoutWide() {
        // 3x2 slot grid
        final int columns = 3;
        final int rows = 2;
        final int columnGap = -1;
        final int rowGap = -1;
        final int x = -35;
        final int y = 0;

        layoutSlots(rows, columns, columnGap, rowGap, x, y);
    }

    /**
     * Fills the grid row by row, left to right, and places at most rows × columns slots. Slot i is
     * always child i of slotLayer, which getSlot and onItemChanged rely on. Example with three
     * slots in the compact grid: x goes -23, then 1 (-23 + 25 - 1). The next row starts at y 24
     * and x -23. After the third slot, index 3 reaches the count and children from 3 on are
     * hidden.
     */
    private void layoutSlots(int rows, int columns, int columnGap, int rowGap, int x, int y) {
        int count = slotCount;
        int startX = x;
        CompactItemSlot last = null;
        int index = 0;
        for (int i = 0; i < rows; i++) {
            x = startX;
            for (int j = 0; j < columns; j++) {
                CompactItemSlot slot = getSlot(index);
                if (slot == null) {
                    slot = createSlot(index);
                }
                slot.setVisible(true);
                slot.setX(x);
                slot.setY(y);
                last = slot;
                x += slot.getWidth() + columnGap;

                index++;
                if (index >= count) {
                    hideSlotsFrom(index);
                    return;
                }
            }
            if (last != null) {
                // Row height comes from the last slot placed; every slot here is sized to the same
                // 25-unit background.
                y += last.getHeight() + rowGap;
            }
        }
    }

    private CompactItemSlot getSlot(int index) {
        // Out-of-range indices return null instead of throwing, so an event for a slot not yet
        // created is dropped.
        if (index >= 0 && index < slotLayer.getChildCount()) {
            return (CompactItemSlot) slotLayer.getChild(index);
        }
        return null;
    }

    private CompactItemSlot createSlot(int index) {
        CompactItemSlot slot = new CompactItemSlot(game, index);
        slotLayer.add(slot);
        return slot;
    }

    private void hideSlotsFrom(int index) {
        for (int i = index; i < slotLayer.getChildCount(); i++) {
            slotLayer.getChild(i).setVisible(false);
        }
    }

    @Override
    public void onItemChanged(Tower game, int index, Item previousItem, Item currentItem, boolean fromTower) {
        CompactItemSlot slot = getSlot(index);
        if (slot != null) {
            // Reported on the simulation thread; the icon is loaded on the render thread.
            Services.currentScene.post(() -> slot.setItem(currentItem));
        }
    }

    @Override
    public void refresh() {
        // The re-layout runs on the scene, so a larger slot count creates new slots and a smaller
        // one hides the surplus.
        Services.currentScene.post(this::updateLayout);
    }
}
