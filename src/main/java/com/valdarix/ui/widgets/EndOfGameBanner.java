package com.valdarix.ui.widgets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.event.model.room.Position;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.font.Font;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * First card after a game: the outcome, the battlefield and the local player's totals. The
 * compact banner (a map left before the end) shows only the outcome and the battlefield.
 */
public final class EndOfGameBanner extends CardWidget3 {
    private float nextY = 24;

    public EndOfGameBanner(boolean compact) {
        final Label headline = addLine(Assets.fontBig, Palette.HEADLINE, compact ? "Battle left" : "Battle over", 56);
        headline.setTextScale(1.2f);

        addLine(Assets.font, Palette.SUBHEADLINE, Services.currentScene.getMap().getRegion().title
                + ", " + Services.currentScene.getDifficulty().name(), 60);

        if (compact) {
            addLine(Assets.font, Palette.BODY, "You left the battlefield before the last wave.", 0);
            return;
        }

        final Position player;
        synchronized (Services.playerProfile) {
            player = Services.currentScene.getLocalPlayer();
            addLine(Assets.font, Palette.BODY, "Experience", 0);
            addLine(Assets.fontBig, Palette.REWARD, String.valueOf(player.experience), 48);
            addLine(Assets.font, Palette.BODY, "Gold farmed", 0);
            addLine(Assets.fontBig, Palette.REWARD, String.valueOf(player.farmed), 48);
            addLine(Assets.font, Palette.BODY, "Creeps crushed", 0);
            addLine(Assets.fontBig, Palette.REWARD, String.valueOf(player.creepsCrushed), 48);
        }
    }

    /**
     * Adds a centred line under the previous one; gap is the extra space below it.
     */
    private Label addLine(AssetDescriptor<Font> font, int color, String text, float gap) {
        final Label label = new RichText(Services.ladderManager.getAsset(font));
        label.setAlign(Align.CENTER);
        label.setColor(color);
        label.setWrap(true);
        label.setX(4);
        label.setWidth(getCardWidth() - 4 - 18);
        label.setY(nextY);
        label.setText(text);
        add(label);
        nextY += label.getTextHeight() + 8 + gap;
        return label;
    }
}
