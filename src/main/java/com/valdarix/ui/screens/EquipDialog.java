/*
 * Presents the gear deck in a carousel and turns the centred card into one equip action for a
 * single tower slot. The constructor decides whether a primary button exists; its caption is
 * recomputed from the centred card each time the selection changes. Both the caption and the
 * action read the slot under the player-profile lock. The action is confirmed after the lock is
 * released, and its callback plays a sound and closes the dialog.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.EquipItemAction;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.ui.GearDeckAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

/**
 * Carousel of the gear deck for one inventory slot of a tower. The primary button equips the
 * centred item, replaces the slot's item with it, or drops the slot's item when that one is
 * centred. Without a tower and slot the dialog only browses (no primary button).
 */
public final class EquipDialog extends Screen {
    private final Tower tower;
    private final int slotIndex;
    private final BackgroundWidget background;
    private final CardCarousel inventoryPanel;
    private final Button primaryButton;
    private final Button doneButton;

    public EquipDialog(GearDeckAdapter deck, Tower tower, int slotIndex) {
        this.tower = tower;
        this.slotIndex = slotIndex;

        background = new BackgroundWidget();
        add(background);

        inventoryPanel = new CardCarousel(deck);
        inventoryPanel.positionOnScreen();

        // A negative slot, a missing tower or an empty deck all lead to the browse-only layout.
        if (tower != null && slotIndex >= 0 && deck.getCount() > 0) {
            primaryButton = new Button(new ActionButton("card-action-2"));
            primaryButton.onClick.add(e -> equip());
            add(primaryButton);
            // The caption follows the centred card.
            inventoryPanel.selectionListeners.add(card -> updateCaption());
            // Runs after primaryButton is assigned, because updateCaption writes to it.
            updateCaption();

            // In the equip layout the second button cancels, using the same button style as the
            // primary one.
            doneButton = new Button(new ActionButton("card-action-2"));
            doneButton.setText("Cancel");
        } else {
            primaryButton = null;
            doneButton = new Button(new ActionButton("card-action-1"));
            doneButton.setText("Done");
        }
        doneButton.onClick.add(e -> close());
        add(doneButton);
        add(inventoryPanel);
    }

    /**
     * Callers hold the profile lock. The check is by identity: with item X equipped, centring X
     * gives Drop, any other card or no card gives Replace, and an empty slot always gives Equip.
     */
    private EquipItemAction.EquipMode getMode(Card centred) {
        final Item equipped = tower.getItem(slotIndex);
        if (equipped == null) {
            return EquipItemAction.EquipMode.Equip;
        }
        return centred == equipped ? EquipItemAction.EquipMode.Drop : EquipItemAction.EquipMode.Replace;
    }

    private void updateCaption() {
        final Card centred = inventoryPanel.getCenterItem();
        final EquipItemAction.EquipMode mode;
        synchronized (Services.playerProfile) {
            mode = getMode(centred);
        }
        // The enum constant's name becomes the caption, so renaming a mode changes the button
        // text.
        primaryButton.setText(mode.name());
    }

    private void equip() {
        final Card centred = inventoryPanel.getCenterItem();
        // A null centre or a card that is not a UniqueItem leaves the click without effect.
        if (!(centred instanceof UniqueItem)) {
            return;
        }
        final EquipItemAction action;
        synchronized (Services.playerProfile) {
            final Item equipped = tower.getItem(slotIndex);
            action = new EquipItemAction(tower, getMode(centred), slotIndex, (UniqueItem) centred,
                    equipped instanceof UniqueItem ? (UniqueItem) equipped : null, this::onEquipped);
        }
        // Called outside the lock, so the confirmation does not hold the profile while it runs.
        action.confirmEquip();
    }

    private void onEquipped() {
        Services.audio.play("sounds/item-equip-01.mp3");
        close();
    }

    private void close() {
        // Drops the carousel listeners, including the caption listener, before the screen is
        // popped.
        inventoryPanel.releaseListeners();
        Services.screens.popIfCurrent(this);
    }

    public CardCarousel getInventoryPanel() {
        return inventoryPanel;
    }

    public boolean hasPrimaryButton() {
        return primaryButton != null;
    }

    /**
     * @return the equip button, or null in the browse-only view
     */
    public Button getPrimaryButton() {
        return primaryButton;
    }

    @Override
    public void resize(int width, int height) {
        setClipRect(new Rectangle(0, 0, width, height));
        background.resize(width, height);
        inventoryPanel.positionOnScreen();

        if (primaryButton != null) {
            primaryButton.setX(20);
            primaryButton.setY(height - 106);
            // Places the second button right of centre: a background 720 wide puts it at x 369.
            doneButton.setX(Math.round(0.5f * (background.getWidth() + 18)));
            doneButton.setY(primaryButton.getY());
        } else {
            doneButton.setX(20);
            doneButton.setY(height - 106);
        }
    }
}
