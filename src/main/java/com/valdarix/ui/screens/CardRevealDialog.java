/*
 * Reveals a newly obtained card: a forge sound is picked by rarity, and the card widget grows from
 * 0.01 to 0.8 scale while turning from 180 degrees to upright over half a second at the centre of
 * the world. While shown, each refresh bobs it vertically around the centre. When the screen's
 * cover state changes, it plays a trade sound and moves the card one world height away along Y
 * with BackIn easing.
 */
package com.valdarix.ui.screens;

import com.badlogic.gdx.Gdx;
import com.valdarix.Services;
import com.valdarix.h.tween.easing.BackIn;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardWidget2;

public final class CardRevealDialog extends Screen {
    private final CardWidget2 card;
    private float elapsed;

    public CardRevealDialog(Card card) {
        final Rarity rarity = card.getRarity();
        // A rarity outside these five plays no sound.
        if (rarity == Rarity.Common) {
            Services.audio.play("sounds/forge-common.mp3");
        }
        else if (rarity == Rarity.Uncommon) {
            Services.audio.play("sounds/forge-uncommon.mp3");
        }
        else if (rarity == Rarity.Rare) {
            Services.audio.play("sounds/forge-rare.mp3");
        }
        else if (rarity == Rarity.Unique) {
            Services.audio.play("sounds/forge-unique.mp3");
        }
        else if (rarity == Rarity.Legendary) {
            Services.audio.play("sounds/forge-legendary.mp3");
        }

        this.card = LadderHelper.createCardWidget(card);
        // Centre pivots make scaling and rotation happen around the card's middle and let the x
        // and y below mark its centre.
        this.card.setPivotX(0.5f);
        this.card.setPivotY(0.5f);
        this.card.setScaleX(0.01f);
        this.card.setScaleY(0.01f);
        this.card.setRotation(180.0f);

        this.card.setX(Math.round(0.5f * Services.game.getWorldWidth()));
        this.card.setY(Math.round(0.5f * Services.game.getWorldHeight()));

        this.card.setFlipped(true);
        elapsed = 0.0f;

        add(this.card);
        Services.primaryStore.tween(this.card)
            .setDuration(0.5f)
            .addTarget(new FloatTarget(this.card.getScaleX(), 0.8f, this.card::setScale))
            .addTarget(new FloatTarget(this.card.getRotation(), 0.0f, this.card::setRotation));
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();

        elapsed += Gdx.graphics.getDeltaTime();
        // elapsed sums frame times in seconds, so the card swings 20 units above and below centre
        // once every 2π seconds.
        card.setY(Math.round(0.5f * Services.game.getWorldHeight() + 20.0 * Math.sin(elapsed)));
    }

    @Override
    public final void onCoverChange(Transition screen, boolean covered) {
        super.onCoverChange(screen, covered);
        Services.audio.play("sounds/trade-single.mp3");
        Services.primaryStore.tween(card)
            .setDuration(0.4f)
            .addTarget(new FloatTarget(card.getY(), card.getY() + Services.game.getWorldHeight(), card::setY))
            .setEasing(BackIn.instance);
    }
}
