/*
 * Shows the forge's card picker: a carousel filled from the given deck adapter, a cancel button,
 * and a craft button whose label and enabled state follow the card at the carousel's center. The
 * screen registers as the carousel's selection listener, so each selection change re-evaluates the
 * craft button, and dispose removes that registration. Pressing craft pushes a ForgeDialog for the
 * centered card once the profile reports the dwarf unlocked; otherwise it pushes a message dialog
 * explaining how to unlock him.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.geom.Rectangle;
import com.valdarix.game.Card;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.DeckAdapter;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.OverlayFadeTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardCarousel;

public final class CraftScreen extends Screen implements CardCarousel.SelectionListener
{
    /**
     * Read on every craft press and every button update: it decides whether the forge is unlocked
     * and whether the centered card is already owned as a foil.
     */
    private final PlayerProfile profile;
    private final ImageWidget background;
    private final CardCarousel cardView;
    private Button craftButton;
    private Button cancelButton;

    public CraftScreen(PlayerProfile profile, DeckAdapter deckAdapter)
    {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        cardView = new CardCarousel(deckAdapter);
        cardView.positionOnScreen();
        add(cardView);

        cancelButton = new Button(new MenuButton("menu-button-2"));
        cancelButton.setText("Cancel");
        // popIfCurrent leaves the stack alone when another screen, such as the forge dialog, sits
        // above this one.
        cancelButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        cancelButton.setX(12);
        add(cancelButton);

        craftButton = new Button(new MenuButton("menu-button-2"));
        craftButton.setX(20);
        craftButton.onClick.add(e ->
        {
            // The unlock check runs at click time, so a profile change made while the screen is
            // open takes effect on the next press.
            if(profile.isReginnUnlocked())
            {
                Card selectedCard = cardView.getCenterItem();
                // Guards again even though updateCraftButton disables the button when nothing is
                // centered, so an empty carousel never opens a dialog.
                if(selectedCard != null)
                {
                    ForgeDialog dialog = new ForgeDialog(profile, selectedCard);
                    Services.screens.pushWithTransition(dialog, new OverlayFadeTransition(true));
                }
            }
            else
            {
                // The hint depends on whether Golden Grounds was beaten before, so a returning
                // player is told to beat it once more.
                MessageDialog dialog = new MessageDialog("There is no one here!", profile.areGoldenGroundsUnlockedBefore() ? "Beat the map Golden Grounds once more to unlock the famous dwarf Reginn the Dvergr." : "Beat the map Golden Grounds to unlock the famous dwarf Reginn the Dvergr.", "Challenge accepted!");
                Services.screens.push(dialog);
            }
        });
        craftButton.setX(326);
        add(craftButton);

        add(cardView);
        // Without this registration onSelected would never run and the button would keep the state
        // from construction.
        cardView.selectionListeners.add(this);

        // Limits drawing to the world area, from (0, 0) to world width by world height.
        setClipRect(new Rectangle(0, 0, Services.game.getWorldWidth(), Services.game.getWorldHeight()));

        // Sets the button's first state, because no selection event has fired yet when the screen
        // is built.
        updateCraftButton();
    }

    @Override
    public final void dispose()
    {
        // Unregisters first so the carousel, which can outlive the screen, no longer calls back
        // into a disposed screen.
        cardView.selectionListeners.remove(this);

        super.dispose();
    }

    @Override
    public final void resize(int width, int height)
    {
        super.resize(width, height);

        background.setSize(width, height);
        // Both buttons sit a fixed 106 units above the bottom edge: at height 720 they get y =
        // 614.
        cancelButton.setY(height - 106);
        craftButton.setY(cancelButton.getY());
    }

    @Override
    public final void onEnter(Transition transition)
    {
        super.onEnter(transition);

        cardView.refresh();
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, a supporter card the
     * player already owns as a foil shows "Already owned", not "Supporter card". Only a card that
     * passes all four checks enables crafting.
     */
    private void updateCraftButton()
    {
        Card selectedCard = cardView.getCenterItem();
        if(selectedCard != null)
        {
            if(profile.isFoilCard(selectedCard.getFlag()))
            {
                craftButton.setText("Already owned");
                craftButton.setEnabled(false);
            }
            else if(selectedCard.isSupporterCard())
            {
                craftButton.setText("Supporter card");
                craftButton.setEnabled(false);
            }
            else if(selectedCard.isBlackMarketCard())
            {
                craftButton.setText("Black market");
                craftButton.setEnabled(false);
            }
            else if(!selectedCard.isForgeable())
            {
                craftButton.setText("Not forgeable");
                craftButton.setEnabled(false);
            }
            else
            {
                craftButton.setText("Craft");
                craftButton.setEnabled(true);
            }
        }
        else
        {
            craftButton.setText("Craft");
            craftButton.setEnabled(false);
        }
    }

    @Override
    public final void onSelected(Card card)
    {
        updateCraftButton();
    }
}
