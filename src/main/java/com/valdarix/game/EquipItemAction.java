/*
 * Holds one pending equip, replace or drop request for a tower item slot and turns it into an
 * ItemSlot command once the player agrees. confirmEquip rejects non-golden items on golden
 * grounds. It asks for confirmation only when the replaced item is a Lightbringer and otherwise
 * goes straight to performEquip, which sends the command and then runs the callback.
 */
package com.valdarix.game;

import com.valdarix.Services;
import com.valdarix.item.unique.ItemType;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.ItemSlot;
import com.valdarix.ui.screens.MessageDialog;

public final class EquipItemAction {

    public enum EquipMode {
        Equip, Replace, Drop
    }

    private final Tower tower;
    private final EquipMode mode;

    private final int slot;
    private final UniqueItem item;
    private final UniqueItem replaced;

    private final Runnable callback;

    public EquipItemAction(Tower tower, EquipMode mode, int slot, UniqueItem item, UniqueItem replaced, Runnable callback) {
        this.tower = tower;
        this.mode = mode;

        this.slot = slot;
        this.item = item;
        this.replaced = replaced;

        this.callback = callback;
    }

    public final void confirmEquip() {
        // A null item ends the request silently in Drop mode as well, because this check comes
        // before any test of the mode.
        if (item == null) return;

        // In a golden grounds simulation only golden items can be used.
        if (Services.currentScene.isGoldenGrounds()
                && !Services.currentScene.isFoil(item.getItemType())) {
            Services.screens.push(new MessageDialog(
                    "Useless item!",
                    "Towers can only equip golden items in this land!",
                    "Okay"));
            return;
        }

        // Lightbringer breaks when it is unequipped.
        // In any other case, equip directly without a confirmation dialog.
        boolean needsConfirmation =
                replaced != null &&
                        replaced.getItemType() == ItemType.Lightbringer;
        if (needsConfirmation) {
            MessageDialog message = new MessageDialog(
                    "Caution!",
                    "Removing " + Services.settings.getName(ItemType.Lightbringer)
                            + " will break it and " + Services.settings.getName(TowerType.Lucifer)
                            + " will become a fallen angel. Are you sure?",
                    "Hell, yeah!",
                    "Cancel"
            );
            message.setPrimaryListener(m -> performEquip());
            Services.screens.push(message);
        } else {
            performEquip();
        }
    }

    /**
     * Drop sends a null item type. The slot index goes into limit, and the tower's x and y are
     * truncated to int and stored in quantity and cost.
     */
    private void performEquip() {
        final ItemSlot itemSlot = new ItemSlot();
        if (mode == EquipMode.Drop) {
            itemSlot.item = null;
        } else {
            itemSlot.item = item.getItemType();
        }
        itemSlot.limit = slot;
        itemSlot.quantity = (int) tower.getX();
        itemSlot.cost = (int) tower.getY();
        Services.currentScene.handleCommand(itemSlot);
        // The callback runs only after the command has been handed to the scene. It does not run
        // if the golden check fails or if the Lightbringer dialog is closed without choosing its
        // primary button.
        callback.run();
    }
}
