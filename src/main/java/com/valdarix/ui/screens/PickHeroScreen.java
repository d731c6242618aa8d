/*
 * Shows a CardCarousel of heroes built from the profile's current hero id. The pick button reads
 * the centred item, stores its hero type id in profile.getCurrent().heroId, saves the profile
 * through Services.signedContent, releases the carousel's listeners and closes the screen. resize
 * clips drawing to the screen, repositions the carousel and puts the button 106 above the bottom
 * edge.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.Assets;
import com.valdarix.ui.HeroDeckAdapter;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widgets.CardCarousel;

/**
 * Carousel of the heroes the wizard may lead, centred on the current one. Picking stores the
 * centred hero in the profile and closes the screen.
 */
public final class PickHeroScreen extends Screen {
    private final PlayerProfile profile;
    private final ImageWidget background;
    private final CardCarousel heroList;
    private final Button pickButton;

    public PickHeroScreen(PlayerProfile profile) {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        background.setBlendMode(BlendMode.None);
        background.setSnapToGrid(true);
        add(background);

        heroList = new CardCarousel(new HeroDeckAdapter(profile.getCurrent().heroId));
        heroList.positionOnScreen();
        add(heroList);

        pickButton = new Button(new MenuButton("menu-button-1"));
        pickButton.setText("Pick hero");
        pickButton.setX(12);
        pickButton.onClick.add(e -> pick());
        add(pickButton);
    }

    private void pick() {
        final Card card = heroList.getCenterItem();
        // A centred item that is not a Hero, null included, saves nothing, but the screen still
        // closes.
        if (card instanceof Hero) {
            profile.getCurrent().heroId = ((Hero) card).getHeroType().id;
            Services.signedContent.save(profile);
        }
        // Listeners are released before the pop, whether or not a hero was stored.
        heroList.releaseListeners();
        Services.screens.popIfCurrent(this);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The clip rectangle is rebuilt on every resize to match the new size.
        setClipRect(new Rectangle(0, 0, width, height));
        background.setSize(width, height);
        heroList.positionOnScreen();
        pickButton.setY(height - 106);
    }
}
