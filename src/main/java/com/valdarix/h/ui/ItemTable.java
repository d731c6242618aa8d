/*
 * A vertically scrolling list that builds one Cell per item by reflection and stacks the cells by
 * their heights inside a Group wrapped in a ScrollPane. Selection is a set of items. Every
 * selection change calls refresh, which rebuilds all cells from the current list so each cell gets
 * the new selected state. Cell taps are forwarded to the onSelect and onLongSelect listeners.
 */
package com.valdarix.h.ui;

import com.valdarix.h.listener.LongSelectListener;
import com.valdarix.h.listener.LongSelectListeners;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.listener.SelectListeners;
import com.valdarix.ui.widget.Group;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cell must have an accessible no-argument constructor, which createCell needs.
 */
public final class ItemTable<Item, Cell extends Group & ItemCell<Item>> extends Group {
    public final SelectListeners<Item> onSelect = new SelectListeners<>();
    public final LongSelectListeners<Item> onLongSelect = new LongSelectListeners<>();

    private final ScrollPane scroll;
    private final Group rows;
    private final Class<Cell> cellClass;
    private List<Item> items;
    /**
     * Uses the items' equals and hashCode, so equal items share one selected state.
     */
    private Set<Item> selected = new HashSet<>();

    public ItemTable(Class<Cell> cellClass) {
        this.cellClass = cellClass;
        rows = new Group();
        scroll = new ScrollPane(rows);
        add(scroll);
    }

    public final void setItems(List<Item> items) {
        // A null list is treated as empty, so refresh before any setItems call builds nothing.
        if (items == null) items = Collections.emptyList();
        this.items = items;
        rows.removeAll();

        int y = 0;
        for (Item item : items) {
            Cell cell = createCell();
            // Cells take the table width at build time; a later setWidth does not resize them
            // until the next rebuild.
            cell.setWidth(getWidth());
            cell.setY(y);
            cell.setItem(item);
            cell.setSelectListener(this::fireSelect);
            cell.setLongSelectListener(this::fireLongSelect);
            cell.setSelected(selected.contains(item));

            rows.add(cell);
            // With cell heights 40, 40 and 60, the cells land at y 0, 40 and 80, and rows gets
            // height 140.
            y += cell.getHeight();
        }

        rows.setHeight(y);
    }

    private Cell createCell() {
        try {
            // A constructor failure is wrapped and rethrown unchecked.
            return cellClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to init table cell", e);
        }
    }

    @Override
    public final Group setWidth(float width) {
        scroll.setWidth(width);
        return super.setWidth(width);
    }

    @Override
    public final Group setHeight(float height) {
        scroll.setHeight(height);
        return super.setHeight(height);
    }

    /**
     * Replaces the whole selection with this one item, at the cost of a single rebuild.
     */
    public final void select(Item item) {
        selected.clear();
        addSelected(item);
    }

    public final void addSelected(Item item) {
        selected.add(item);
        refresh();
    }

    public final void removeSelected(Item item) {
        selected.remove(item);
        refresh();
    }

    public final boolean isSelected(Item item) {
        return selected.contains(item);
    }

    public final int getSelectedCount() {
        return selected.size();
    }

    /**
     * Only notifies the listeners; the selection set changes only through select, addSelected or
     * removeSelected.
     */
    private void fireSelect(Item item) {
        for (SelectListener<Item> listener : onSelect) {
            listener.onSelect(item);
        }
    }

    private void fireLongSelect(Item item) {
        for (LongSelectListener<Item> listener : onLongSelect) {
            listener.onLongSelect(item);
        }
    }

    public final void refresh() {
        setItems(items);
    }
}
