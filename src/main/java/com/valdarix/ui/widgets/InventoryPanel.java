/*
 * Builds a card showing a tower's title, its item slots and a button that opens its potions, and
 * keeps the slots in step with the tower. Slots live in their own layer and are laid out from the
 * tower's slot count. Four or fewer go in a spaced 2×2 grid, and more go in a tight three-wide
 * grid; surplus slot widgets are hidden rather than removed. Equipment and potion events update
 * the slot at the same index on the scene, and refresh reruns the layout there. dispose
 * unsubscribes from both event lists.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.Card;
import com.valdarix.game.Kind;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.listeners.InventoryResizeListener;
import com.valdarix.game.listeners.ItemChangeListener;
import com.valdarix.ui.PotionDeckAdapter;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screens.DrinkPotionPanel;
import com.valdarix.ui.button.SpriteButton;
import com.valdarix.ui.transition.VerticalSlideTransition;

/**
 * Card widget showing a tower's item slots and a button that opens its potions.
 */
public final class InventoryPanel extends CardWidget3 implements ItemChangeListener, InventoryResizeListener {

    private final Tower game;
    private final Group labelLayer;
    private final Group slotLayer;
    private final Group dividerLayer;
    /**
     * Slot count read by the last layout pass.
     */
    private int slotCount;

    public InventoryPanel(Tower game) {
        this.game = game;

        // The three layers are added first, so slots created later inside slotLayer keep this
        // position among the panel's children.
        dividerLayer = new Group();
        add(dividerLayer);

        slotLayer = new Group();
        add(slotLayer);

        labelLayer = new Group();
        add(labelLayer);

        /* Header title */
        RichText title = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        title.setAlign(Align.CENTER);
        // The title spans the card width less a 4-unit left margin and an 18-unit right margin,
        // starting at that left margin.
        title.setWidth(getCardWidth() - 4f - 18f);
        title.setX(4);
        title.setY(20);
        title.setText(game.getTitle());
        title.setColor(Palette.forCard(game));
        labelLayer.add(title);

        /* Header divider */
        ImageWidget headerDivider = new ImageWidget(textureFor("card-divider"));
        // Centres the divider in the same span as the title. For a 322-wide card and a 200-wide
        // divider: 4 + round((300 - 200) * 0.5) = 54.
        headerDivider.setX(4f + Math.round((getCardWidth() - 4f - 18f - headerDivider.getWidth()) * 0.5));
        headerDivider.setY(518);
        if (isLightCard()) headerDivider.setColor(Palette.LIGHT_CARD_TINT);
        dividerLayer.add(headerDivider);

        /* Potion button below slots */
        Button potionButton = new Button(new SpriteButton("tower-inventory-potions"));
        // Uses the same centring, with a fixed 266 taken as the button's width.
        potionButton.setX(4f + Math.round((getCardWidth() - 4f - 18f - 266f) * 0.5));
        potionButton.setY(520);
        // Each click builds a new adapter and potion panel for this tower.
        potionButton.onClick.add(e -> Services.screens.pushWithTransition(new DrinkPotionPanel(new PotionDeckAdapter(), game), VerticalSlideTransition.INSTANCE));
        add(potionButton);

        /* Potion count badge */
        CategoryCounter potionCounter = new CategoryCounter(Kind.Potion);
        potionCounter.setPivotX(1);
        potionCounter.setX(potionButton.getWidth() - 20);
        potionCounter.setY(20);
        // The counter is added to the button rather than the panel, so it is positioned relative
        // to the button.
        potionButton.add(potionCounter);

        updateCard();
        // Lays out the slots for the first time; refresh is the only other path that does so.
        resetBackground();

        /* Listen for changes */
        game.equipmentEvents.event.add(this);
        game.potionEvents.event.add(this);
    }

    @Override
    public void dispose() {
        game.equipmentEvents.event.remove(this);
        game.potionEvents.event.remove(this);
        super.dispose();
    }

    private void resetBackground() {
        slotCount = game.getSlotCount();
        // The slot count picks the layout, and a count of exactly four still uses the 2×2 grid.
        if (slotCount <= 4) {
            // Default: 2x2 slot grid
            applyBackground();
            return;
        }
        // Wide mode: 3 slots per row for more than 4 slots
        layoutWide();
    }

    private void applyBackground() {
        // 2x2 slot grid
        final int columns = 2;
        final int rows = 2;
        final int columnGap = 10;
        final int rowGap = 10;
        final int x = 120;
        final int y = 120;

        layoutSlots(rows, columns, columnGap, rowGap, x, y);
    }

    private void layoutWide() {
        // 3x2 slot grid
        final int columns = 3;
        final int rows = 2;
        final int columnGap = 0;
        final int rowGap = 0;
        final int x = 30;
        final int y = 120;

        layoutSlots(rows, columns, columnGap, rowGap, x, y);
    }

    /**
     * Uses the same row-major fill as the compact grid. At most rows × columns slots are placed,
     * slot i is always child i of slotLayer, and children past the slot count are hidden. Example
     * with five slots in the wide layout: three slots in row one from x 30 with no gap, then two
     * in row two, then child 5 onward is hidden.
     */
    private void layoutSlots(int rows, int columns, int columnGap, int rowGap, int x, int y) {
        int count = slotCount;
        int startX = x;
        ItemSlot last = null;
        int index = 0;
        for (int i = 0; i < rows; i++) {
            x = startX;
            for (int j = 0; j < columns; j++) {
                ItemSlot slot = getSlot(index);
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
                y += last.getHeight() + rowGap;
            }
        }
    }

    private ItemSlot getSlot(int index) {
        if (index >= 0 && index < slotLayer.getChildCount()) {
            return (ItemSlot) slotLayer.getChild(index);
        }
        return null;
    }

    private ItemSlot createSlot(int index) {
        ItemSlot slot = new ItemSlot(game, index);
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
        // Indices with no slot are ignored and play no sound. Hidden slots still take the new
        // item. The simulation thread reports the change; the icon is loaded on the render thread.
        ItemSlot slot = getSlot(index);
        if (slot != null) {
            Services.currentScene.post(() -> {
                slot.setItem(currentItem);
                Services.audio.play("sounds/item-equip-01.mp3");
            });
        }
    }

    @Override
    public void refresh() {
        // Posted so the layout changes on the scene, in the same place item updates are applied.
        Services.currentScene.post(this::resetBackground);
    }

    @Override
    public Card getCard() {
        // The tower itself is returned as the card this widget represents.
        return game;
    }
}
