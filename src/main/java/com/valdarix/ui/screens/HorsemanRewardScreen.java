/*
 * Shows a reward screen after a Horseman is survived, offering one potion per element in the given
 * set in a swipeable carousel. The constructor builds the potion deck, places the carousel in a
 * scalable container, adds the pick button and a centered wrapping message, and plays a sound.
 * resize then fits the container between the message and the button. Pressing the button hands the
 * centered potion to the callback and closes the screen, and back navigation is refused, so the
 * button is the only way out.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.geom.Rectangle;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import java.util.function.Consumer;
import com.valdarix.game.Location;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.PotionSetDeckAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.TitleWidget;

import java.util.EnumSet;

public final class HorsemanRewardScreen extends Screen {
    private final Label message;
    private final Button addButton;
    private final Group container;
    private final CardCarousel card;
    private final Consumer<Potion> onSelect;

    public HorsemanRewardScreen(EnumSet<Location> potionTypes, Consumer<Potion> onSelect) {
        this.onSelect = onSelect;

        final PotionSetDeckAdapter adapter = new PotionSetDeckAdapter(PotionType.forElements(potionTypes));

        container = new Group();
        add(container);

        card = new CardCarousel(adapter);
        card.setX(15);
        container.add(card);

        addButton = new Button(new ActionButton("card-action-1"));
        addButton.setText("Add to inventory");
        addButton.setX(20);
        // Reads the centered card before releasing the carousel listeners, and only then pops the
        // screen, which happens only while it is on top.
        addButton.onClick.add(t -> {
            onSelect.accept(((TitleWidget)card.getCenterCard()).getCard());
            card.releaseListeners();
            Services.screens.popIfCurrent(this);
        });
        add(addButton);

        // Create message.
        message = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        message.setColor(Palette.message);
        message.setWidth(Services.game.getWorldWidth());
        message.setAlign(Align.CENTER);
        message.setWrap(true);
        message.setText("You survived a Horseman!\nChoose one element as a reward:");
        message.setY(10);
        add(message);

        Services.audio.play("sounds/quest-complete.mp3");
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        setClipRect(new Rectangle(0, 0, width, height));

        // Keeps a fixed 106-pixel strip at the bottom, e.g. y = 694 for a height of 800.
        addButton.setY(height - 100 - 6);

        // Space left between the message and the button, with a 20-pixel margin. Example: height
        // 800, message y 10, text height 40, button height 100 gives 800 - 10 - 40 - 20 - 100 =
        // 630.
        float availableContentHeight = height - message.getY() - message.getTextHeight() - 20 - addButton.getHeight();
        float actualContentHeight = card.getHeight();
        // Only shrinks, never enlarges: a 700-high carousel in 630 gets scale 0.9, while a
        // 500-high one stays at 1.
        if (actualContentHeight > availableContentHeight) {
            container.setScale(availableContentHeight / actualContentHeight);
        } else {
            container.setScale(1);
        }

        // Shifts the container right by half the width lost to scaling, so a 480-wide card at
        // scale 0.9 moves 24 pixels to stay centered.
        container.setX(0.5f * (1 - container.getScaleX()) * card.getWidth());
        // Starts 10 pixels below the message and centers the scaled carousel vertically in the
        // available space. With the numbers above this gives 10 + 40 + 10 + 0.5 * (630 - 630) =
        // 60.
        container.setY(message.getY() + message.getTextHeight() + 10 + 0.5f * (availableContentHeight - container.getScaleY() * card.getHeight()));
    }

    @Override
    public final boolean allowsBack() {
        return false;
    }
}
