/*
 * Builds a card with a fixed headline and a rows group placed 110 down the card. Each call to
 * update disposes the rows group's contents and stacks one name and value pair per header field,
 * each pair placed under the taller label of the pair before it. The rows group is the only state
 * kept, so a second update replaces the rows instead of appending to them.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.j.state.Profile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

import java.text.DateFormat;
import java.util.Date;

/**
 * Last card of the in-game stats: the settings of the running game (map, difficulty, waves,
 * start time, simulation version and game id).
 */
public final class ExtraInfoWidget extends CardWidget3 {
    private final Group rows = new Group();

    public ExtraInfoWidget() {
        final Label headline = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        headline.setAlign(Align.CENTER);
        headline.setColor(Palette.HEADLINE);
        headline.setX(4);
        headline.setY(24);
        headline.setWidth(getCardWidth() - 4 - 18);
        headline.setText("Game info");
        add(headline);

        rows.setY(110);
        add(rows);
    }

    /**
     * Replaces the rows with the values of the given game header.
     */
    public void update(Profile header) {
        rows.removeAllAndDispose();
        float y = 0;
        // A null region shows "?" instead of a title.
        y = addRow(y, "Map", header.region != null ? header.region.title : "?");
        y = addRow(y, "Difficulty", header.difficulty.name());
        y = addRow(y, "Waves", String.valueOf(header.score));
        // The timestamp is read as epoch milliseconds and shown in the default locale's short date
        // and time style.
        y = addRow(y, "Started", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(header.timestamp)));
        y = addRow(y, "Sim version", String.valueOf(header.version));
        // The y this returns is dropped, as no row follows.
        addRow(y, "Game id", String.valueOf(header.uuid));
    }

    private float addRow(float y, String name, String value) {
        final float width = getCardWidth() - 24 - 40;

        final Label nameLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        nameLabel.setColor(Palette.STAT_NAME);
        nameLabel.setX(24);
        nameLabel.setY(y);
        nameLabel.setText(name);
        rows.add(nameLabel);

        final Label valueLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        valueLabel.setColor(Palette.BODY);
        valueLabel.setAlign(Align.RIGHT);
        valueLabel.setWrap(true);
        // The value starts at the same x as the name but is right-aligned across the width, so it
        // ends 40 short of the card's right edge while the name sits at the left.
        valueLabel.setX(24);
        valueLabel.setWidth(width);
        valueLabel.setY(y);
        valueLabel.setText(value);
        rows.add(valueLabel);

        // The next row starts 24 below the taller of the two labels. For example, a one-line name
        // 30 high beside a value wrapped to 60 gives y + 84.
        return y + Math.max(nameLabel.getTextHeight(), valueLabel.getTextHeight()) + 24;
    }
}
