/*
 * Shows one of a tower's item slots at full size and turns a tap on it into a screen for that
 * item. The constructor shows the tower's current item at this index, and setItem replaces the
 * icon later. Touch handling tints the background while pressed. A release near the start point
 * opens either a drop screen or an equip dialog, depending on the adapter built from the item.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.GearDeckAdapter;
import com.valdarix.ui.Assets;
import com.valdarix.ui.screens.DropItemScreen;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.transition.VerticalSlideTransition;

/**
 * Individual inventory slot widget showing a single item or empty state.
 * Opens an item popup when tapped.
 */
public final class ItemSlot extends FocusableActor implements TouchListener {

    /**
     * Grey tint applied to the background while a touch is held.
     */
    private static final int EMPTY_COLOR = Colors.parse("#666");

    private final Tower game;
    private final int index;
    private final ImageWidget background;
    private ImageWidget icon;
    private float touchStartX;
    private float touchStartY;

    public ItemSlot(Tower game, int index) {
        this.game = game;
        this.index = index;

        /* Slot background */
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite("tower-inventory-item-slot"));
        add(background);
        setSize(background);

        onTouch.add(this);

        setItem(game.getItem(index));
    }

    public void setItem(Item item) {
        if (icon != null) {
            icon.removeFromParent();
            icon.dispose();
            icon = null;
        }

        if (item != null) {
            // Uses the 128-pixel icon, drawn at 144×144 and offset 16 across and 14 down inside
            // the background.
            icon = new TextureImage("icons/128/" + item.getIconName() + ".jpg");
            icon.setX(16);
            icon.setY(14);
            icon.setWidth(144);
            icon.setHeight(144);
            if (icon.getParent() == null) add(icon);
        }
    }

    @Override
    public void onTouch(TouchEvent event) {
        if (event.phase == Phase.Begin) {
            background.setColor(EMPTY_COLOR);
            touchStartX = event.x;
            touchStartY = event.y;
        } else if (event.phase == Phase.End) {
            background.setColor(Colors.WHITE);
            // A release counts as a tap only when it moved under 16 units on both axes. From (100,
            // 100) to (110, 120) it moves 20 vertically, so nothing opens.
            float movedX = Math.abs(touchStartX - event.x);
            float movedY = Math.abs(touchStartY - event.y);
            if (movedX < 16 && movedY < 16) {

                // The item is read from the tower at tap time rather than taken from what the icon
                // shows.
                Item item = game.getItem(index);
                GearDeckAdapter gear = new GearDeckAdapter(item, item);
                if (gear.isCardGridShown()) {
                    Services.screens.pushWithTransition(new DropItemScreen(gear, game, index), new VerticalSlideTransition());
                } else {
                    Services.screens.pushWithTransition(new EquipDialog(gear, game, index), new VerticalSlideTransition());
                }
            }
        } else if (event.phase == Phase.Lost) {
            // A lost touch only clears the tint and opens nothing.
            background.setColor(Colors.WHITE);
        }
    }
}
