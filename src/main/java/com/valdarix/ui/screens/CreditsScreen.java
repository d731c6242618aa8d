/*
 * Plays a scrolling credits roll over the themed background. The text panel starts at the bottom
 * of the world, and each refresh moves it toward the top at 40 units per second. Once it has moved
 * past a limit computed from the title and body text heights, the screen pops itself and completes
 * the hidden credits quest. A full-screen touch area also closes the screen when a touch begins,
 * and this early exit does not award the quest.
 */
package com.valdarix.ui.screens;

import com.badlogic.gdx.Gdx;
import com.valdarix.Services;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.event.Phase;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.credits.Contributors;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;

public final class CreditsScreen extends Screen
{
    private final ImageWidget background;
    /**
     * Holds the title and body labels, so moving this one group scrolls all credit text together.
     */
    private final Group creditsPanel;
    /**
     * Negative y at which the text has fully scrolled past the top; fixed once in the constructor
     * from the laid-out text heights.
     */
    private final float scrollLimit;
    private final CardOverlay border;
    private final Contributors contributors = new Contributors();

    public CreditsScreen()
    {
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        creditsPanel = new Group();
        // Starts exactly at the world height, so the first frame shows nothing, and the text then
        // rises into view from the bottom.
        creditsPanel.setY(Services.game.getWorldHeight());
        add(creditsPanel);

        Label titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setAlign(Align.CENTER);
        titleLabel.setColor(Palette.creditsTitle);
        titleLabel.setWidth(Services.game.getWorldWidth());
        titleLabel.setText("Valdarix TD");
        creditsPanel.add(titleLabel);

        Label bodyLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        bodyLabel.setAlign(Align.CENTER);
        bodyLabel.setColor(Palette.creditsText);
        // The body is inset 40 units on each side (x = 40, width = world width − 80) and wraps
        // inside that band.
        bodyLabel.setWidth(Services.game.getWorldWidth() - 80);
        bodyLabel.setWrap(true);
        bodyLabel.setX(40);
        // Y grows downward here: the body sits 80 units below the title inside the panel.
        bodyLabel.setY(titleLabel.getY() + 80);
        StringBuilder creditsText = new StringBuilder();
        creditsText.append("A game by Jonas Brenner\n\n");
        creditsText.append("Character design & concept art by Liam Carter\n\n");
        creditsText.append("This game was greatly inspired by the fantastic Wc3 mod YouTD, one of the best tower defenses out there.\n(wc3-mods.example)\n\n");
        creditsText.append("All creeps in this game are modified sprite assets from Halvard's Tilesets. Thank you for sharing your great work!\n(tilesets.example)\n\n");
        creditsText.append("Special thanks to all contributors\n(in alphabetical order):\n\n");
        // Contributor names come from the Contributors source, one per line, in the order it
        // returns them.
        for(String name : contributors.getNames())
        {
            creditsText.append(name).append('\n');
        }
        creditsText.append("\n-\n\n");
        creditsText.append("Main menu music composed and created by Owen Price.\n");
        creditsText.append("In-game music 'The Path of the Goblin King' Paul Ridley (music-library.example)\n");
        creditsText.append("Licensed under Creative Commons:\nBy Attribution 3.0\n");
        creditsText.append("http://creativecommons.org/licenses/by/3.0/\n");
        creditsText.append("Horseman & Victory Theme by Ethan Morrow (http://ethan-morrow.example)\n");
        creditsText.append("\n");
        creditsText.append("Sound assets by:\n");
        creditsText.append("http://www.freesfx.co.uk\n");
        creditsText.append("http://freesound.org\n");
        creditsText.append("The Ripper VO by Varnok\n");
        creditsText.append("Laser Sounds by FXHOME (https://fxhome.com/sound-effects) created by Noah Fenwick (Quill) licensed under Creative Commons Attribution 3.0 http://creativecommons.org/licenses/by/3.0/\n");
        creditsText.append("\n-\n\n");
        creditsText.append("Powered by libGDX\n");
        creditsText.append("(libgdx.badlogicgames.com)\n\n");
        bodyLabel.setText(creditsText.toString());
        creditsPanel.add(bodyLabel);

        add(new CardOverlay(background.getTexture()));
        // The second overlay is given 100 as an extra argument; resize then pins it at the
        // screen's bottom edge.
        border = new CardOverlay(background.getTexture(), 100);
        add(border);

        // Sum of both text heights, negated. For example, with a title height of 60 and a body
        // height of 2000 the limit is −2060, reached when the panel's top lies 2060 units above
        // the top edge.
        scrollLimit = -bodyLabel.getTextHeight() - titleLabel.getTextHeight();

        FocusableActor closeArea = new FocusableActor();
        // A 100000 × 100000 area covers any realistic screen, so a tap anywhere closes the
        // credits.
        closeArea.setSize(100000, 100000);
        closeArea.onTouch.add(event ->
        {
            // Only the Begin phase reacts, so one touch closes the screen once rather than on
            // every phase of the gesture.
            if(event.phase == Phase.Begin)
            {
                Services.screens.popIfCurrent(this);
            }
        });
        add(closeArea);
    }

    @Override
    public final void onRefresh()
    {
        super.onRefresh();

        // The movement is scaled by frame time, so speed does not depend on frame rate: at a delta
        // of 0.016 s the panel moves up 0.64 units.
        creditsPanel.setY(creditsPanel.getY() + -40 * Gdx.graphics.getDeltaTime());
        if(creditsPanel.getY() < scrollLimit)
        {
            // The screen pops before the quest is completed. Both happen only when the scroll runs
            // out, never on a tap.
            Services.screens.popIfCurrent(this);
            Services.signedContent.loadProfile().completeHiddenQuest(Stage.WatchCreditsQuest);
        }
    }

    @Override
    public final void resize(int width, int height)
    {
        super.resize(width, height);

        background.setSize(width, height);
        border.setY(height);
    }
}
