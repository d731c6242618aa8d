/*
 * Presents the end-of-game card rewards in a carousel built from a SimpleDeckAdapter, with a
 * single action button. For a local scene the button reads "Close" and pops the screen; otherwise
 * it reads "Collect rewards" and submits the game's replay for the given id. The shared UI layer
 * is paused when the screen is entered and resumed when its cover state changes.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.SimpleDeckAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

import java.util.UUID;

public final class RewardScreen extends Screen
{
    public RewardScreen(final UUID gameId, final boolean leaveMap)
    {
        add(new BackgroundWidget());

        final CardCarousel cardView = new CardCarousel(new SimpleDeckAdapter(leaveMap));
        cardView.positionOnScreen();
        add(cardView);

        final Button actionButton = new Button(new ActionButton("card-action-1"));
        // isLocal is checked once here for the label and again at click time for the action, so
        // the two agree only while the scene's locality stays the same.
        if(Services.currentScene.isLocal())
        {
            actionButton.setText("Close");
        }
        else
        {
            actionButton.setText("Collect rewards");
        }
        actionButton.setX(20);
        // The button sits 106 units above the bottom of the world: at height 720 its y is 614.
        actionButton.setY(Services.game.getWorldHeight() - 106);
        actionButton.onClick.add(e ->
        {
            if(Services.currentScene.isLocal())
            {
                Services.screens.pop();
            }
            else
            {
                GameInfoGateway.submitGameReplay(gameId, false);
            }
        });
        add(actionButton);
    }

    @Override
    public final void onEnter(final Transition transition)
    {
        super.onEnter(transition);

        // uiLayer may be null, so pausing is skipped when no UI layer exists.
        if(Services.uiLayer != null)
        {
            Services.uiLayer.pause();
        }
    }

    @Override
    public final void onCoverChange(final Transition transition, final boolean covered)
    {
        super.onCoverChange(transition, covered);

        // Resumes whenever a cover change is reported, without checking the covered flag.
        if(Services.uiLayer != null)
        {
            Services.uiLayer.resume();
        }
    }
}
