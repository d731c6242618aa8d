package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.map.grid.Region;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.MapIconWidget;

import java.util.Arrays;

/**
 * Displays a map select screen to choose the map for battles.
 */
public final class MapSelectScreen extends Screen {
    /** The profile of the player. */
    private final PlayerProfile profile;

    /** The background image. */
    private final ImageWidget background;

    /** The back button. */
    private final Button backButton;

    /** The footer panel. */
    private final CardOverlay footerPanel;

    /** Scroll pane containing the maps. */
    private final ItemTable<Region, MapIconWidget> mapList;

    /**
     * Creates a new map select screen.
     * @param profile The current player profile.
     */
    public MapSelectScreen(PlayerProfile profile) {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        mapList = new ItemTable<Region, MapIconWidget>(MapIconWidget.class);
        mapList.setWidth(Services.game.getWorldWidth());
        // Choosing a map also stores it in the profile through selectMap, not only in the list.
        mapList.onSelect.add((region) -> {
            selectMap(region);
        });
        mapList.addSelected(profile.getMap());
        mapList.setItems(Arrays.asList(Region.getAll()));
        add(mapList);

        footerPanel = new CardOverlay(background.getTexture(), 100);
        add(footerPanel);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add((actor) -> Services.screens.popIfCurrent(this));
        add(backButton);
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        backButton.setX(16);
        backButton.setY(height - backButton.getHeight());

        // The footer starts at the back button's top, so this has to come after the button's y is
        // set.
        footerPanel.setY(backButton.getY());

        // The list ends where the back button begins, so the scroll area stops above the footer
        // row.
        mapList.setHeight(backButton.getY());
    }

    /**
     * Saves the selected map for battles.
     * @param selectedMap The selected map for future battles.
     */
    private void selectMap(Region selectedMap) {
        // The profile is changed before the list highlights the map. After the call, the stored
        // map id and the selection match.
        profile.getCurrent().mapId = selectedMap.id;
        Services.signedContent.save(profile);
        mapList.select(selectedMap);
    }
}
