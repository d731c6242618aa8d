/*
 * Draws a 25×25 slot background with a 32-pixel item icon inset inside it, and swaps that icon
 * whenever setItem is called.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.Assets;

/**
 * Small item slot widget showing the icon of a tower's item.
 */
public final class CompactItemSlot extends Group {

    private ImageWidget icon;

    public CompactItemSlot(Tower game, int index) {
        /* Slot background */
        ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite("tower-inventory-item-slot"));
        background.setSize(25, 25);
        add(background);
        setSize(background);

        // The tower and index are used only here, to show the starting item; later changes arrive
        // through setItem.
        setItem(game.getItem(index));
    }

    public void setItem(Item item) {
        // The old icon is disposed before any replacement, so a slot never holds two icons; a null
        // item leaves the slot empty.
        if (icon != null) {
            icon.removeFromParent();
            icon.dispose();
            icon = null;
        }

        if (item != null) {
            icon = new TextureImage("icons/32/" + item.getIconName() + ".jpg");
            icon.setX(2);
            icon.setY(2);
            icon.setWidth(20);
            icon.setHeight(20);
            if (icon.getParent() == null) add(icon);
        }
    }
}
