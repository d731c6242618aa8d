package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.EquipItemAction;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.ui.GearDeckAdapter;
import com.valdarix.ui.ItemListAdapter;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widgets.InventoryItemWidget;
import com.valdarix.ui.widgets.TextureImage;

/**
 * Grid ("list mode") view of the gear deck. Opened for a tower slot, tapping an item equips it
 * there (or replaces the slot's item), and the "Drop" button takes the slot's item off. Opened
 * without a tower it only lists the deck.
 */
public final class DropItemScreen extends CardGridPanel<ItemListAdapter<Item>, Item> {
    /**
     * The grid page is kept between visits.
     */
    private static int page;

    private final Tower tower;
    private final int slotIndex;

    public DropItemScreen(GearDeckAdapter deck, Tower tower, int slotIndex) {
        super(asItemList(deck));
        this.tower = tower;
        this.slotIndex = slotIndex;
    }

    /**
     * GearDeckAdapter lists Items but extends the raw adapter type.
     */
    @SuppressWarnings("unchecked")
    private static ItemListAdapter<Item> asItemList(GearDeckAdapter deck) {
        return (ItemListAdapter<Item>) (ItemListAdapter<?>) deck;
    }

    @Override
    protected int getPage() {
        return page;
    }

    @Override
    protected void setPage(int page) {
        DropItemScreen.page = page;
    }

    /**
     * Dropping needs an item in the slot; the deck carries the slot's item as its primary gear.
     * This runs from the base constructor, so it reads only the controller.
     */
    @Override
    protected boolean hasAction() {
        return ((GearDeckAdapter) (ItemListAdapter<?>) controller).getPrimaryGear() != null;
    }

    @Override
    protected String getActionText() {
        return "Drop";
    }

    @Override
    protected void bindItem(FocusableActor actor) {
        if (tower == null) {
            return;
        }
        final Item equipped;
        synchronized (Services.playerProfile) {
            equipped = tower.getItem(slotIndex);
        }
        if (equipped instanceof UniqueItem) {
            new EquipItemAction(tower, EquipItemAction.EquipMode.Drop, slotIndex, (UniqueItem) equipped,
                    (UniqueItem) equipped, this::onEquipped).confirmEquip();
        }
    }

    @Override
    protected InventoryItemWidget<Item> createCardView(Item item) {
        return new ItemCard(item);
    }

    private void equip(Item item) {
        if (tower == null || !(item instanceof UniqueItem)) {
            return;
        }
        final Item equipped;
        synchronized (Services.playerProfile) {
            equipped = tower.getItem(slotIndex);
        }
        if (equipped == item) {
            return;
        }
        final EquipItemAction.EquipMode mode = equipped == null ? EquipItemAction.EquipMode.Equip : EquipItemAction.EquipMode.Replace;
        new EquipItemAction(tower, mode, slotIndex, (UniqueItem) item,
                equipped instanceof UniqueItem ? (UniqueItem) equipped : null, this::onEquipped).confirmEquip();
    }

    private void onEquipped() {
        Services.audio.play("sounds/item-equip-01.mp3");
        close();
    }

    /**
     * One item of the grid: its icon in an inventory slot. A tap equips it.
     */
    private final class ItemCard extends InventoryItemWidget<Item> {
        ItemCard(Item item) {
            super(item, controller);
            initWidgets();
        }

        @Override
        protected ImageWidget createIcon() {
            return new TextureImage("icons/128/" + item.getIconName() + ".jpg");
        }

        @Override
        protected void onPressed(Item item) {
            equip(item);
        }
    }
}
