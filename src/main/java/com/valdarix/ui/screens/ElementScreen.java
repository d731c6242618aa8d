/*
 * Lets the player pick the elements in play from a table of all Location values, starting with the
 * profile's current elements marked. Each tap toggles one element, but the selection must always
 * hold one or two elements. A tap that would break this shows a message dialog and changes
 * nothing; any other tap updates both the profile and the table and then saves the profile.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.Location;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.ElementTooltip;

import java.util.Arrays;

public final class ElementScreen extends Screen
{
    private final PlayerProfile profile;
    private final ItemTable<Location, ElementTooltip> elementList;
    private final ImageWidget background;
    private final Button backButton;
    private final CardOverlay border;

    public ElementScreen(PlayerProfile profile)
    {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        elementList = new ItemTable<>(ElementTooltip.class);
        elementList.setWidth(Services.game.getWorldWidth());
        elementList.onSelect.add(this::onElementToggled);
        // Every element the profile already holds is pre-marked before the items are set.
        for(Location element : profile.getElements())
        {
            elementList.addSelected(element);
        }
        elementList.setItems(Arrays.asList(Location.getAll()));
        add(elementList);

        this.border = new CardOverlay(background.getTexture(), 100);
        add(border);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        add(backButton);
    }

    @Override
    public final void resize(int width, int height)
    {
        super.resize(width, height);

        background.setSize(width, height);

        backButton.setX(16);
        backButton.setY(height - backButton.getHeight());

        border.setY(backButton.getY());

        elementList.setHeight(backButton.getY());
    }

    /**
     * Tapping an element toggles it. The table's selection count serves as the limit check, and
     * the profile and the table are updated together so they agree.
     */
    private void onElementToggled(Location element)
    {
        if(elementList.isSelected(element))
        {
            // Deselecting the last element is refused: with one element selected, tapping it
            // leaves both the profile and the table unchanged.
            if(elementList.getSelectedCount() <= 1)
            {
                Services.screens.push(new MessageDialog("Diddly-doodly", "You need to select at least one element, otherwise no towers can drop."));
                // The early return also skips the save, so rejected taps never write the profile.
                return;
            }

            profile.deselectElement(element);
            elementList.removeSelected(element);
        }
        else
        {
            // Adding a third element is refused. For example, with two elements selected, tapping
            // a third one shows the dialog and keeps the selection at two.
            if(elementList.getSelectedCount() >= 2)
            {
                Services.screens.push(new MessageDialog("Decisions, decisions", "You can't play with more than two elements at once."));
                return;
            }

            profile.selectElement(element);
            elementList.addSelected(element);
        }

        // Reached only after an accepted toggle, so the profile is saved exactly once per change.
        Services.signedContent.save(profile);
    }
}
