/*
 * Lets the player pick one tower from a carousel of cards built for the given id and minimum
 * rarity. The card atlas is loaded into the game location when the screen is constructed and
 * unloaded in onExit, so each screen instance holds it only while it exists. The pick button
 * passes the centered tower to the callback and then closes the screen. The background covers the
 * world height and drawing is clipped to the world size.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.assets.Location;
import com.valdarix.geom.Rectangle;
import com.valdarix.render.BlendMode;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import java.util.function.Consumer;
import com.valdarix.game.Rarity;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.Assets;
import com.valdarix.ui.TowerDeckAdapter;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CardDetails;

public final class TowerPickScreen extends Screen {
    private final CardCarousel towerList;
    private final Consumer<Tower> onPick;

    public TowerPickScreen(int bigId, Rarity minimumRarity, Consumer<Tower> onPick) {
        // Loads the atlas before the adapter and carousel are created, since the tower cards are
        // drawn from it.
        Services.ladderManager.loadAsset(Assets.cardAtlas.fileName, Assets.cardAtlas.type, Location.Game);

        this.onPick = onPick;

        final TowerDeckAdapter adapter = new TowerDeckAdapter(bigId, minimumRarity);

        final ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        // Draws the background without blending and snapped to the pixel grid, stretched to the
        // full world height.
        background.setBlendMode(BlendMode.None);
        background.setSnapToGrid(true);
        background.setHeight(Services.game.getWorldHeight());
        add(background);

        towerList = new CardCarousel(adapter);
        towerList.positionOnScreen();
        add(towerList);

        final Button pickButton = new Button(new MenuButton("menu-button-1"));
        pickButton.setText("Pick tower");
        pickButton.setX(12);
        pickButton.setY(Services.game.getWorldHeight() - 106);
        // Reads the centered card before releasing the carousel listeners, then pops this screen
        // only if it is on top.
        pickButton.onClick.add(t -> {
            onPick.accept(((CardDetails)towerList.getCenterCard()).getCard());
            towerList.releaseListeners();
            Services.screens.popIfCurrent(this);
        });
        add(pickButton);

        setClipRect(new Rectangle(0, 0, Services.game.getWorldWidth(), Services.game.getWorldHeight()));
    }

    @Override
    public final void onExit(Transition nextTransition) {
        super.onExit(nextTransition);

        // Releases the atlas that the constructor loaded. This runs after super.onExit, so the
        // base class exit steps complete first.
        Services.ladderManager.unloadAsset(Assets.cardAtlas.fileName, Location.Game);
    }
}
