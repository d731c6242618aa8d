/*
 * Draws a glow from two copies of the same aura sprite, each using additive blending and added to
 * one group. The group takes the size of one copy and pivots on its centre. setRarity tints both
 * copies with the same colour.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.Rarity;
import com.valdarix.ui.Assets;

/**
 * Additive aura tinted by card rarity.
 */
public final class RarityAura extends Group {
    private final ImageWidget auraFront;
    private final ImageWidget auraBack;

    public RarityAura() {
        add(auraFront = createAura());
        add(auraBack = createAura());
        // Both copies use the same sprite, so sizing from auraFront alone fits both.
        setSize(auraFront);
        setPivot(0.5f, 0.5f);
    }

    private static ImageWidget createAura() {
        ImageWidget auraWidget = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("aura"));
        auraWidget.setBlendMode(BlendMode.Add);
        return auraWidget;
    }

    public final void setRarity(Rarity rarity) {
        // Any Rarity other than the four listed, and null, leaves the colour at 0 for both copies.
        int color = 0;
        if (rarity == Rarity.Common) color = Colors.fromRgb(0x999999);
        else if (rarity == Rarity.Uncommon) color = Colors.fromRgb(0x44aaff);
        else if (rarity == Rarity.Rare) color = Colors.fromRgb(0xffff88);
        else if (rarity == Rarity.Unique) color = Colors.fromRgb(0xa800ff);

        auraFront.setColor(color);
        auraBack.setColor(color);
    }
}
