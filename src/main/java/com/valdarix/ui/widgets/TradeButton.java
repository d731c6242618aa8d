/*
 * Adds a button that shows the player's gift count and offers the carousel's centre card as a gift
 * when clicked. create builds it only under the conditions below and returns null otherwise;
 * position accepts that null. The enabled state follows canGift for the selected card and is
 * turned off when the count reaches zero. The constructor passes the button to the carousel's
 * selection list, its own click list and, when there is a local player, the gift dispatcher, using
 * a; dispose calls c on the same ones.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ButtonStyle;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Group;
import com.valdarix.game.Card;
import com.valdarix.game.event.GiftCountListener;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.CardGifts;
import com.valdarix.session.GameSession;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.TransferButton;
import org.event.listener.ListenerList;

public final class TradeButton extends Button implements ClickListener, GiftCountListener, CardCarousel.SelectionListener {
    private final CardCarousel owner;
    private final ListenerList<GiftCountListener> observer;

    public static TradeButton create(Group group, CardCarousel local) {
        GameSession session;
        if((session = Services.currentScene) != null) {
            // The button is built only with more than one player, version 22 or higher and the
            // HUD theme loaded. Otherwise the method returns null.
            if(session.getPlayerCount() > 1 && session.getVersion() >= 22 && Services.ladderManager.isAssetLoaded(Assets.hudTheme)) {
                TradeButton tradeButton = new TradeButton(new TransferButton(), local, session);
                group.add(tradeButton);
                return tradeButton;
            }
        }
        return null;
    }

    public static void position(TradeButton b, Button previousButton, Button defaultAnchor) {
        if(b == null) return;

        // Following another button, it overlaps that button's right edge by half its own width: at
        // x 100, width 80, and a width of 40 for this button, x = 160. Otherwise it sits at the
        // anchor's right edge and sticks out 14 past it.
        if(previousButton != null) b.setX(previousButton.getX() + previousButton.getWidth() - Math.round(0.5f*b.getWidth()));
        else b.setX(defaultAnchor.getX() + defaultAnchor.getWidth() - b.getWidth() + 14);
        // y is always 20 less than the anchor's y, whichever branch set x.
        b.setY(defaultAnchor.getY() - 20);
    }

    private TradeButton(ButtonStyle style, CardCarousel owner, GameSession home) {
        super(style);

        this.owner = owner;
        owner.selectionListeners.a(this);
        onClick.a(this);

        // With no local player, observer stays null and dispose skips it.
        Position p = home.getLocalPlayer();
        if(p != null) {
            this.observer = p.giftEvent.dispatcher;
            this.observer.a(this);
        } else observer = null;

        // The initial state comes from the carousel's current centre card and the current gift
        // count.
        setEnabled(CardGifts.canGift(owner.getCenterItem()));
        setText("" + CardGifts.getGiftCount());
    }

    @Override
    public final void dispose() {
        owner.selectionListeners.c(this);
        onClick.c(this);
        if(observer != null) observer.c(this);
        super.dispose();
    }

    @Override
    public final void onSelected(Card selected) {
        // Only canGift decides here; the gift count is not checked.
        setEnabled(CardGifts.canGift(selected));
    }

    @Override
    public final void onClick(FocusableActor sender) {
        CardGifts.offerGift(owner.getCenterItem());
    }

    @Override
    public final void onGiftCountChanged() {
        int giftCount = CardGifts.getGiftCount();
        setText("" + giftCount);
        // A count of zero or less disables the button, but a positive count does not enable it
        // again; only onSelected does that.
        if(giftCount <= 0) setEnabled(false);
    }
}
