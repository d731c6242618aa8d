/*
 * Lists the profile's skills over a themed background, with a badge in the top corner showing the
 * unspent skill points. The skill list is filled once from the profile and redrawn on every enter.
 * The badge is updated only through refreshSkillPoints, which is public so other code can call it
 * when points change. Back pops the screen, returning to whichever screen pushed it.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardBadge;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.SkillWidget;

public class SkillsScreen extends Screen {
    private final PlayerProfile profile;
    private final ItemTable<Trigger, SkillWidget> skillList;
    private final Button backButton;
    private final ImageWidget background;
    private final CardBadge skillPointsLabel;
    private final CardOverlay bottomBar;

    public SkillsScreen(PlayerProfile profile) {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        skillList = new ItemTable<>(SkillWidget.class);
        skillList.setWidth(Services.game.getWorldWidth());

        // Fills the table once with the profile's skills, passing true to getSkills. Later changes
        // show only through the refresh on enter.
        skillList.setItems(profile.getSkills(true));
        add(skillList);

        bottomBar = new CardOverlay(background.getTexture(), 100);
        add(bottomBar);

        skillPointsLabel = new CardBadge();
        skillPointsLabel.setY(8);
        add(skillPointsLabel);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add(t -> Services.screens.popIfCurrent(this));
        add(backButton);

        refreshSkillPoints();
    }

    @Override
    public final void onEnter(Transition previousTransition) {
        super.onEnter(previousTransition);

        // Redraws the existing rows without reloading the items.
        skillList.refresh();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        backButton.setX(16);
        backButton.setY(height - backButton.getHeight());

        bottomBar.setY(backButton.getY());

        // Ends the list at the top of the back button so no rows sit under the bottom bar.
        skillList.setHeight(backButton.getY());
    }

    /**
     * Sets the badge text to the remaining points, then right-aligns the badge 8 pixels from the
     * background's right edge. The width is read after the text is set, so for example a 480-wide
     * background and a 30-wide badge give x = 442.
     */
    public final void refreshSkillPoints() {
        skillPointsLabel.setText(String.valueOf(profile.getRemainingSkillPoints()));
        skillPointsLabel.setX(background.getWidth() - 8 - skillPointsLabel.getWidth());
    }
}
