package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Towers of the given rarity or above; where none of those can be picked, the towers of the rarest
 * rarity below it that has one, and above. Legendary towers need isFoilCard approval, and from sim
 * version 21 locked towers are left out.
 */
public final class TowerDeckAdapter extends DeckAdapter {
    private final List<Tower> towers = new ArrayList<>();
    private final int selectedId;

    public TowerDeckAdapter(int selectedId, Rarity rarity) {
        this.selectedId = selectedId;
        for(TowerType type : TowerType.getAll()) {
            Tower tower = type.create();

            boolean allowed = true;
            if(tower.getRarity() == Rarity.Legendary) {
                allowed = Services.errorReporter.isFoilCard(tower.getTowerType());
            }
            if(!allowed) continue;

            // The sim version is read for each tower. Versions below 21 keep locked towers in the
            // list.
            int simVersion = Services.signedContent.loadProfile().determineSimVersion();
            if(simVersion >= 21) {
                if(!tower.isUnlocked()) continue;
            }

            towers.add(tower);
        }

        // The rarity asked for, or the rarest one offered if that is lower.
        Rarity rarest = Rarity.Common;
        for(Tower tower : towers) {
            if(tower.getRarity().compareTo(rarest) > 0) rarest = tower.getRarity();
        }
        final Rarity minimum = rarest.compareTo(rarity) < 0 ? rarest : rarity;
        towers.removeIf(tower -> tower.getRarity().compareTo(minimum) < 0);
    }

    /**
     * Index of the tower with selectedId in the filtered list, or 0 when it was filtered out or is
     * absent.
     */
    @Override
    public final int getSectionCount() {
        int i = 0;
        for(Tower tower : towers) {
            if(tower.getTowerType().id == selectedId) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public final int getCount() {
        return towers.size();
    }

    private Tower getTower(int position) {
        return towers.get(position);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new CardDetails());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        CardDetails widget = (CardDetails) frameBufferWidget.getContent();
        widget.setItem(getTower(position));
        frameBufferWidget.renderToBuffer();
    }

    @Override
    public final boolean isSelectable(int position) {
        return false;
    }

    @Override
    public final Card getItem(int position) {
        return getTower(position);
    }
}
