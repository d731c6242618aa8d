/*
 * Fills a map icon with the title, description and lock state of one map region. Unlock state
 * comes from the quests recorded in the loaded profile.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.map.grid.Region;

public class MapIconWidget extends IconItemWidget {
    public MapIconWidget() {
        super("map-icon-generic");
    }

    @Override
    protected final void bind(Object item) {
        // The item must be a Region; any other object fails this cast.
        Region region = (Region) item;
        titleLabel.setText(region.title);
        switch (region) {

            // BloodMoor is the only region unlocked unconditionally.
            case BloodMoor:
                descriptionLabel.setText("The place where every young\nwizard's journey starts.");
                setUnlocked(true);
                break;
            case ShatteredPlains:
                descriptionLabel.setText("Ruled by wind and air: Towers on blessed areas gain +1 range.");
                // The profile is loaded again for each bind, so an unlock shows up the next time
                // the icon is bound.
                setUnlocked(Services.signedContent.loadProfile().isQuestComplete(Stage.Map1VictoryQuest));
                break;
            case TwistedPaths:
                descriptionLabel.setText("This land is sick: Towers on\ncursed areas have -1 range.");
                setUnlocked(Services.signedContent.loadProfile().isQuestComplete(Stage.Map2VictoryQuest));
                break;
            case DawnOfLight:
                descriptionLabel.setText("Blessed land: Towers on blessed areas gain +20% damage against air.");
                setUnlocked(Services.signedContent.loadProfile().isQuestComplete(Stage.Map3VictoryQuest));
                break;
            // GoldenGrounds checks the same quest as DawnOfLight, so both unlock together.
            case GoldenGrounds:
                descriptionLabel.setText("You are only allowed to play\ngolden cards in these lands.");
                setUnlocked(Services.signedContent.loadProfile().isQuestComplete(Stage.Map3VictoryQuest));
                break;
            // Any region without a case shows "?" and stays locked.
            default:
                descriptionLabel.setText("?");
                setUnlocked(false);
                break;
        }
    }

}
