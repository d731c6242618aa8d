/*
 * Presents a deck as a horizontal carousel using three recycled card widgets, previous, current
 * and next, which are rotated and rebound as the user drags, flicks or scrolls, with count and
 * rarity badges tracking the centre card. A vertical pan lifts a snapshot of the centre card to
 * trade it, and a double tap opens a transmute dialog. dragOffset is shared: pans add to it, moves
 * reset it to the new centre's x, and onUpdate eases it back to zero. Game callbacks refresh the
 * view and play trade effects, while inputEnabled holds back touch and scroll during animations
 * and dialogs.
 */
package com.valdarix.ui.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.valdarix.Services;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.gesture.DoubleTapDetector;
import com.valdarix.ui.gesture.PanGesture;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.listener.EventListener;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.item.unique.ItemType;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.events.CardListener;
import com.valdarix.events.FlagListener;
import com.valdarix.game.events.TradeListener;
import com.valdarix.game.group.CardGroup;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ui.Assets;
import com.valdarix.ui.DeckAdapter;
import com.valdarix.ui.ItemListAdapter;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screens.CardStackView;
import com.valdarix.ui.screens.ConfirmTransmuteDialog;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.transition.PageSlideTransition;
import com.valdarix.ui.transition.WidgetSwapTransition;
import org.event.listener.ListenerList;

import java.util.Collection;
import java.util.List;

/**
 * Registers itself for touch, scroll, per-frame updates and, for a locked deck, game events;
 * releaseListeners removes the touch, update and game event registrations along with the deck's
 * filter and sorter.
 */
public class CardCarousel extends FocusableActor implements DoubleTapDetector.DoubleTapListener, UpdateListener, EventListener, TouchListener, CardListener, TradeListener, FlagListener {
    /**
     * Passes one selection to every registered listener in iteration order; the card may be null
     * when no centre card is shown.
     */
    static final public class SelectionListeners extends ListenerList<SelectionListener> {
        public void notifySelected(Card card) {
            for (SelectionListener listener : this) {
                listener.onSelected(card);
            }
        }
    }

    public interface SelectionListener {
        void onSelected(Card card);
    }
    public final SelectionListeners selectionListeners = new SelectionListeners();
    private final DeckAdapter deck;
    private boolean inputEnabled = true;
    /**
     * Flag of the card whose transmute was confirmed by double tap; while it is set,
     * refreshAfterChange and the single-flag onTrade skip their work, and the collection onTrade
     * clears it.
     */
    private Flag<?> pendingTrade;
    private boolean disposed;
    /**
     * Three widgets reused as a ring: moving left or right rotates these references instead of
     * creating views, and only the newly exposed side is rebound to the deck.
     */
    private CardWidget3 previousCard, currentCard, nextCard;
    /**
     * Snapshot of the centre card lifted during the vertical trade drag; null when no trade drag
     * or trade animation is in progress.
     */
    private LightRays tradeImage;
    private final Object resetTweenKey = new Object();
    private RarityAura rewardEffect; // Not needed to be initialized at first.
    /**
     * Created only when the deck is locked.
     */
    private TransmuteBackground rarityBar;

    /**
     * cardIndex is -1 when the deck is empty; refresh clamps it into 0 to cardCount - 1 otherwise.
     */
    private int cardIndex, cardCount;
    /**
     * Horizontal displacement of the centre card in pixels; negative while dragging toward the
     * next card.
     */
    private float dragOffset;
    private final CardBadge countLabel;
    private final CardBadge rarityLabel;
    /**
     * Widget whose right edge the badges align to; it is set each time a badge's text is updated.
     */
    private CardWidget3 anchorCard;
    private final Label emptyMessage;
    private PanGesture cardPan;
    private PanGesture tradePan;
    private DoubleTapDetector doubleTapDetector;
    /**
     * Centre card seen at the first tap; a double tap acts only if the centre card is still the
     * same object.
     */
    private Card lastSelected;

    public CardCarousel(DeckAdapter deck) {
        this.deck = deck;
        // The starting index is the deck's section count; refresh below clamps it to the last
        // valid card.
        cardIndex = deck.getSectionCount();

        emptyMessage = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        emptyMessage.parseColor(Palette.emptyMessageColor);
        emptyMessage.setAlign(Align.CENTER);
        emptyMessage.setVisible(false);
        emptyMessage.setX(0);
        emptyMessage.setWidth(640);
        emptyMessage.setY(400);
        add(emptyMessage);

        // Side cards sit one card width plus a 10-pixel gap to either side of the centre card at x
        // 0.
        previousCard = deck.createView();
        previousCard.setX(-previousCard.getCardWidth() - 10);
        add(previousCard);

        currentCard = deck.createView();
        add(currentCard);

        nextCard = deck.createView();
        nextCard.setX(nextCard.getCardWidth() + 10);
        add(nextCard);

        countLabel = new CardBadge();
        countLabel.setY(-12);
        countLabel.setVisible(false);
        add(countLabel);

        rarityLabel = new CardBadge(Palette.defaultFrameTint);
        rarityLabel.setY(-12);
        rarityLabel.setVisible(false);
        add(rarityLabel);

        // A locked deck gets the rarity progress bar, filled without animation from the deck's
        // current offsets, and joins the game's event listeners.
        if (deck.isLocked()) {
            rarityBar = new TransmuteBackground();
            rarityBar.setX(-12);
            rarityBar.setY(countLabel.getY());
            add(rarityBar);

            rarityBar.setProgress(Rarity.Common, deck.getRarityOffset(Rarity.Common), false);
            rarityBar.setProgress(Rarity.Uncommon, deck.getRarityOffset(Rarity.Uncommon), false);
            rarityBar.setProgress(Rarity.Rare, deck.getRarityOffset(Rarity.Rare), false);
            rarityBar.setProgress(Rarity.Unique, deck.getRarityOffset(Rarity.Unique), false);

            Services.currentScene.getGame().events.listeners.add(this);
        }

        deck.setFilter(this);
        deck.setSorter(this);

        // Both pans use a 24-pixel threshold; the horizontal pan moves dragOffset and the vertical
        // pan drives the trade snapshot.
        cardPan = new PanGesture(PanGesture.Axis.X, 24, (x, y) -> applyDrag(x, y), velocity -> settleDrag(velocity));
        tradePan = new PanGesture(PanGesture.Axis.Y, 24, (x, y) -> dragTradeImage(x, y), velocity -> releaseTradeImage(velocity));
        doubleTapDetector = new DoubleTapDetector(this);

        refresh();

        setWidth(640);
        setHeight(840);

        this.onTouch.add(this);
        onScroll.add(this);
        Services.updaters.add(this);
    }

    @Override
    public void dispose() {
        // Detaches from input, updates and the deck before disposing the deck; releaseListeners
        // returns at once if it already ran.
        releaseListeners();
        deck.dispose();
        super.dispose();
    }

    /**
     * Refresh content.
     */
    public final void refresh() {
        // Clamps the index: with 5 cards and index 7 it becomes 4; with 0 cards it becomes -1, and
        // updateCardVisibility then hides all three widgets.
        cardCount = deck.getCount();
        if (cardIndex >= cardCount) cardIndex = cardCount - 1;
        if (cardIndex < 0 && cardCount > 0) cardIndex = 0;

        updateCardVisibility();
        detachCenterCard();

        // Only widgets left visible by updateCardVisibility are bound; loadCard hides any whose
        // index the deck rejects.
        loadCard(currentCard, cardIndex);
        loadCard(nextCard, cardIndex + 1);
        loadCard(previousCard, cardIndex - 1);

        updateCards();
    }

    /**
     * Binds a widget only if it is visible; an IndexOutOfBoundsException from the deck hides the
     * widget instead of propagating.
     */
    private void loadCard(CardWidget3 widget_, int index_) {
        if (widget_.isVisible()) {
            try {
                deck.bindView(widget_, index_);
            } catch (IndexOutOfBoundsException e) {
                widget_.setVisible(false);
            }
        }
    }

    /**
     * @return Returns the main item card.
     */
    public final CardWidget3 getCenterCard() {
        // Returns the wrapped content of the centre widget, or null when it is hidden or not a
        // frame-buffer wrapper, so callers must handle null.
        if (currentCard.isVisible() && currentCard instanceof FrameBufferWidget) {
            return ((FrameBufferWidget) currentCard).getContent();
        }
        return null;
    }

    public final Card getCenterItem() {
        CardWidget3 widget_ = getCenterCard();
        if (widget_ != null) return widget_.getCard();
        return null;
    }

    @Override
    public final void onFlag(Flag flag_, boolean uniqueFlag_) {
        refresh();
    }

    @Override
    public final void onCardUpdated(Flag flag_, int quantity_, boolean iterableChanged_) {
        // A change to the set of cards needs a full refresh; a quantity change on the same set
        // goes through refreshAfterChange.
        if (iterableChanged_) {
            refresh();
            return;
        }

        refreshAfterChange(quantity_);
    }

    private void refreshAfterChange(int quantity_) {
        // Returns early while a transmute is pending; the collection onTrade clears pendingTrade
        // first and then calls back here itself.
        if (pendingTrade != null) return;

        cardCount = deck.getCount();
        showRarityLabel(0);
        // A positive quantity means the centre card is still present, so only the count badge
        // changes.
        if (quantity_ > 0) {
            showCountLabel(quantity_);
            return;
        }

        // Quantity zero: the centre entry is gone, so the next card slides into its place, or the
        // previous one if it was the last, or input is simply re-enabled.
        currentCard.setVisible(cardCount > 0);

        if (nextCard.isVisible()) {
            slideNext();
        } else if (previousCard.isVisible()) {
            slidePrevious();
        } else {
            enableInput();
        }

        if (cardCount <= 0) {
            showEmptyMessage();
        }

        selectionListeners.notifySelected(getCenterItem());
    }

    /**
     * Tweens the next widget to the centre position over 0.2 s and re-enables input on completion;
     * cardIndex is left unchanged and the recycled widget is bound to cardIndex + 1, or hidden
     * when that is past the end.
     */
    private void slideNext() {
        Services.primaryStore.tween(nextCard).setDuration(.2f)
                .addTarget(new FloatTarget(nextCard.getX(), currentCard.getX(), nextCard::setX))
                .setCompleteListener(this::enableInput);
        // The outgoing widget jumps to the slide-in start position, becoming the new next widget.
        currentCard.setX(nextCard.getX());

        CardWidget3 tmp_ = currentCard;
        currentCard = nextCard;
        nextCard = tmp_;

        if (cardIndex + 1 < cardCount) {
            deck.bindView(nextCard, cardIndex + 1);
        } else {
            nextCard.setVisible(false);
        }
        showCountLabel(deck.getItemSpan(cardIndex));
        showRarityLabel(deck.getItemViewType(cardIndex));
    }

    /**
     * Mirror of slideNext for a removed last card: the freed widget is bound two before the old
     * index, then cardIndex drops by one. Example: removing index 4 of 5 leaves cardIndex 3 and
     * binds the new previous widget to 2.
     */
    private void slidePrevious() {
        Services.primaryStore.tween(previousCard).setDuration(.2f)
                .addTarget(new FloatTarget(previousCard.getX(), currentCard.getX(), previousCard::setX))
                .setCompleteListener(this::enableInput);
        currentCard.setX(previousCard.getX());

        CardWidget3 tmp_ = currentCard;
        currentCard = previousCard;
        previousCard = tmp_;

        if (cardIndex - 2 >= 0) {
            deck.bindView(previousCard, cardIndex - 2);
        } else {
            previousCard.setVisible(false);
        }
        cardIndex--;
        showCountLabel(deck.getItemSpan(cardIndex));
        showRarityLabel(deck.getItemViewType(cardIndex));
    }

    private void settleDrag(float velocity_) {
        // A flick faster than 6 moves by direction, negative meaning toward the next card; a
        // slower release moves only when dragged past half a slot. Example: card width 300 and
        // offset -200 give ratio -200 / 310, about -0.65, so moveNext. Otherwise onUpdate eases
        // the offset back to 0.
        if (Math.abs(velocity_) > 6) {
            if (velocity_ < 0) {
                moveNext();
            } else if (velocity_ > 0) {
                movePrevious();
            }
        } else {
            float ratio_ = dragOffset / (currentCard.getCardWidth() + 10);
            if (ratio_ < -0.5f) {
                moveNext();
            } else if (ratio_ > 0.5f) {
                movePrevious();
            }
        }
    }

    private void applyDrag(float position, float delta) {
        if (currentCard != null) {
            // Damp the drag when pulling past the first or last card.
            if (cardIndex >= cardCount - 1 && dragOffset < 0 && delta < 0) {
                // Resistance is cubic in the remaining fraction of a card width: dragged 150 past
                // the last card of width 300, damping is 0.5, so a delta of -8 becomes -1; at a
                // full card width the delta falls to 0.
                float damping_ = 1 + dragOffset / currentCard.getCardWidth();
                delta *= damping_ * damping_ * damping_;
            } else if (cardIndex <= 0 && dragOffset > 0 && delta > 0) {
                float damping_ = 1 - dragOffset / currentCard.getCardWidth();
                delta *= damping_ * damping_ * damping_;
            }
            dragOffset += delta;
            layoutCards();
        }
    }

    private void dragTradeImage(float position, float deltaY) {
        // Trading is unavailable on an empty deck, on non-selectable cards and on unique items.
        if (cardCount <= 0) return;
        if (!deck.isSelectable(cardIndex)) return;
        if (currentCard.getCard() instanceof UniqueItem item && item.isUnique()) return;

        // The snapshot is built on the first move from the centre widget's buffer texture and
        // inserted just under the count badge; the centre widget is hidden only for a single copy,
        // so with more copies it stays visible beneath.
        if (tradeImage == null) {
            FrameBufferWidget frame_ = (FrameBufferWidget) currentCard;
            if (frame_ != null) {
                Texture texture_ = frame_.getBufferTexture();
                if (texture_ != null) {
                    tradeImage = new LightRays(texture_);
                    tradeImage.setWidth(frame_.getCardWidth());
                    tradeImage.setHeight(frame_.getCardHeight());
                    add(tradeImage, getChildIndex(countLabel));

                    int span_ = deck.getItemSpan(cardIndex);
                    if (span_ == 1) {
                        currentCard.setVisible(false);
                    }
                }
            }
        }

        if (tradeImage != null) {
            // Grabbing the image during its snap-back cancels that tween and restores full alpha.
            if (Services.primaryStore.remove(resetTweenKey)) {
                tradeImage.setAlpha(1);
            }

            tradeImage.setY(tradeImage.getY() + deltaY);
            if (tradeImage.getY() > 0) tradeImage.setY(0);
            updateTradeShade();
        }
    }

    private void releaseTradeImage(float velocity_) {
        if (tradeImage != null) {
            // Input stays off until the commit or snap-back animation completes.
            inputEnabled = false;
            // A downward-signed velocity below -20 commits at once; otherwise the image must have
            // moved more than 40% of its height below rest. Example: height 400 at y -180 gives
            // -0.45, which commits.
            if (velocity_ < 0 && velocity_ < -20) {
                commitTrade();
                return;
            }
            float ratio_ = tradeImage.getY() / tradeImage.getHeight();
            if (ratio_ < -0.4f) {
                commitTrade();
            } else {
                resetTradeImage();
            }
        }
    }

    private void commitTrade() {
        // Any exception while fetching or picking the card sends the image back to rest instead of
        // leaving it lifted.
        try {
            handleCardPick(deck.getItem(cardIndex));
        } catch (Exception e) {
            resetTradeImage();
        }
    }

    /**
     * Cards that need confirmation go through a dialog whose cancel snaps the image back; others
     * trade immediately.
     */
    protected void handleCardPick(Card card_) {
        if (card_.needsConfirm()) {
            confirmTradeDialog(card_);
            return;
        }
        completeTrade(card_);
    }

    private void confirmTradeDialog(Card card_) {
        MessageDialog dlg_ = LadderHelper.transmuteConfirmDialog(card_);
        dlg_.setPrimaryListener(dialog -> completeTrade(card_));
        dlg_.setSecondaryListener(dialog -> resetTradeImage());
        Services.screens.push(dlg_);
    }

    private void completeTrade(Card card_) {
        if (tradeImage != null) {
            // The remaining distance sets the duration so the linear exit keeps a constant speed:
            // height 400 at y -160 gives 0.4 * 240 / 400 = 0.24 s. The deck is told about the
            // selection right away, without waiting for the tween.
            float duration_ = 0.4f * (tradeImage.getHeight() + tradeImage.getY()) / tradeImage.getHeight();
            Services.primaryStore.tween(tradeImage).setDuration(duration_).setEasing(Linear.instance)
                    .addTarget(new FloatTarget(tradeImage.getY(), -tradeImage.getHeight(), tradeImage::setY))
                    .setUpdateListener(event -> updateTradeShade())
                    .setCompleteListener(this::clearTradeImage);
        }

        deck.onCardSelected(card_.getItem());
    }

    @Override
    public final void onFirstTap() {
        lastSelected = getCenterItem();
    }

    @Override
    public final void onDoubleTap() {
        // Guards, in order: a non-empty deck, no drag in progress or offset left, at least one
        // copy, a selectable card, a foil-only deck, and the same centre card as at the first tap.
        if (cardCount <= 0) return;
        if (Math.round(dragOffset) != 0 || cardPan.isDragging()) return;
        int span_ = deck.getItemSpan(cardIndex);
        if (span_ <= 0) return;
        if (!deck.isSelectable(cardIndex)) return;
        if (!deck.isFoilOnly()) return;

        final Card card_ = getCenterItem();
        if (card_ == null) return;
        if (card_ != lastSelected) return;

        if (card_.needsConfirm()) {
            confirmTradeDialog(card_);
            return;
        }

        // Input stays off once the dialog opens; cancelling re-enables it, while confirming only
        // records pendingTrade for the collection onTrade to resolve.
        inputEnabled = false;
        ConfirmTransmuteDialog dlg_ = new ConfirmTransmuteDialog(card_, span_, (ItemListAdapter)deck);
        dlg_.setOnConfirm(() -> pendingTrade = card_.getItem());
        dlg_.setCancelListener(dialog -> enableInput());
        Services.screens.pushWithTransition(dlg_, new PageSlideTransition());
    }

    private void moveNext() {
        // Rotates the ring left: the old previous widget becomes the new next. dragOffset takes
        // the new centre's current x so nothing jumps, and onUpdate then eases it to 0. Example:
        // width 300 at offset -40 puts the new centre at 270, so dragOffset becomes 270.
        if (cardIndex + 1 >= cardCount) return;
        detachCenterCard();

        CardWidget3 tmp_ = previousCard;
        previousCard = currentCard;
        currentCard = nextCard;
        nextCard = tmp_;
        dragOffset = currentCard.getX();
        cardIndex++;
        updateCardVisibility();
        updateCards();
        layoutCards();

        // Only the newly exposed slot needs binding; the other two widgets already hold their
        // cards.
        if (nextCard.isVisible()) {
            deck.bindView(nextCard, cardIndex + 1);
        }
    }

    private void movePrevious() {
        // Mirror of moveNext: the old next widget becomes the new previous and is bound to
        // cardIndex - 1.
        if (cardIndex <= 0) return;
        detachCenterCard();

        CardWidget3 tmp_;
        tmp_ = nextCard;
        nextCard = currentCard;
        currentCard = previousCard;
        previousCard = tmp_;
        dragOffset = currentCard.getX();
        cardIndex--;
        updateCardVisibility();
        updateCards();
        layoutCards();

        if (previousCard.isVisible()) {
            deck.bindView(previousCard, cardIndex - 1);
        }
    }

    private void layoutCards() {
        // Positions use the offset rounded to whole pixels, with side cards one width plus 10
        // away.
        final float offset_ = Math.round(dragOffset);
        currentCard.setX(offset_);
        nextCard.setX(offset_ + nextCard.getCardWidth() + 10);
        previousCard.setX(offset_ - previousCard.getCardWidth() - 10);

        if (anchorCard != null) {
            // Badges align to the right edge of anchorCard; the rarity badge moves to the left of
            // the count badge only when the count is above 1.
            countLabel.setX(anchorCard.getX() + anchorCard.getCardWidth() - countLabel.getWidth());
            if (countLabel.getValue() > 1) {
                rarityLabel.setX(countLabel.getX() - rarityLabel.getWidth());
            } else {
                rarityLabel.setX(anchorCard.getX() + anchorCard.getCardWidth() - rarityLabel.getWidth());
            }
        }

        if (tradeImage != null) {
            tradeImage.setX(offset_);
        }
    }

    private void detachCenterCard() {
        if (currentCard != null) {
            currentCard.update();
        }
    }

    private void updateCards() {
        // With cards, it updates both badges, shows the centre card and reports it to the deck and
        // to selection listeners; with none, only the empty message appears.
        if (cardCount == 0) {
            showEmptyMessage();
            return;
        }

        emptyMessage.setVisible(false);
        showCountLabel(deck.getItemSpan(cardIndex));
        showRarityLabel(deck.getItemViewType(cardIndex));
        currentCard.onShow();
        deck.onItemClick(cardIndex);
        selectionListeners.notifySelected(getCenterItem());
    }

    /**
     * Refresh the current quantity and rarity labels.
     */
    public final void refreshLabels() {
        // Sets the badges without animation: the count shows from 2 copies up, the rarity from
        // view type 1 up.
        setLabel(countLabel, deck.getItemSpan(cardIndex), 1, null);
        setLabel(rarityLabel, deck.getItemViewType(cardIndex), 0, deck.getRarity(cardIndex));
    }

    private void showCountLabel(int quantity_) {
        animateLabel(countLabel, quantity_, 1, null);
    }

    private void showRarityLabel(int type_) {
        Rarity rarity_ = null;
        if (type_ > 0) {
            rarity_ = deck.getRarity(cardIndex);
        }
        animateLabel(rarityLabel, type_, 0, rarity_);
    }

    /**
     * Above the threshold a visible badge fades out over 0.25 s, then refills and fades in; at or
     * below it a visible badge fades to alpha 0 but stays visible with the new value; a hidden
     * badge has its tweens cancelled and its value set at alpha 0.
     */
    private void animateLabel(CardBadge label_, int value_, int visibleThreshold_, Rarity rarity_) {
        if (value_ > visibleThreshold_) {
            if (label_.isVisible()) {
                Services.primaryStore.tween(label_).setDuration(.25f)
                        .addTarget(new FloatTarget(label_.getAlpha(), 0, label_::setAlpha))
                        .setCompleteListener(() -> fadeInLabel(label_, value_, rarity_));
            } else {
                fadeInLabel(label_, value_, rarity_);
            }
        } else if (label_.isVisible()) {
            Services.primaryStore.tween(label_).setDuration(.25f)
                    .addTarget(new FloatTarget(label_.getAlpha(), 0, label_::setAlpha))
                    .setCompleteListener(() -> label_.setValue(value_));
        } else {
            Services.primaryStore.remove(label_);
            label_.setAlpha(0);
            label_.setValue(value_);
        }
    }

    private void fadeInLabel(CardBadge label_, int value, Rarity rarity) {
        setLabelText(label_, value, rarity);
        label_.setVisible(true);
        Services.primaryStore.tween(label_).setDuration(.25f)
                .addTarget(new FloatTarget(label_.getAlpha(), 1f, label_::setAlpha));
    }

    private void setLabel(CardBadge label_, int value_, int visibleThreshold_, Rarity rarity_) {
        if (value_ > visibleThreshold_) {
            setLabelText(label_, value_, rarity_);
            label_.setAlpha(1);
            label_.setVisible(true);
        } else {
            // At or below the threshold the badge is only made transparent, not hidden.
            label_.setValue(value_);
            label_.setAlpha(0);
        }
    }

    private void setLabelText(CardBadge label_, int value_, Rarity rarity_) {
        label_.setValue(value_);

        // Only the rarity badge is tinted, by its rarity or the default tint when rarity is null.
        // Setting text also anchors the badges to the current centre widget and re-lays them out.
        if (label_ == rarityLabel) {
            if (rarity_ != null) {
                label_.setFrameTint(Palette.rarityFrameTint(rarity_));
            } else {
                label_.setFrameTint(Palette.defaultFrameTint);
            }
        }
        anchorCard = currentCard;
        layoutCards();
    }

    private void showEmptyMessage() {
        // Hides the count badge and fades the deck's empty text from 0 to 1 over 0.5 s.
        countLabel.setVisible(false);
        emptyMessage.setVisible(true);
        emptyMessage.setText(deck.getEmptyMessage());
        emptyMessage.setAlpha(0);
        Services.primaryStore.tween(emptyMessage).setDuration(.5f)
                .addTarget(new FloatTarget(0, 1, emptyMessage::setAlpha));
    }

    private void updateCardVisibility() {
        // Visibility follows position: no widgets for 0 cards, only the centre for 1, no previous
        // at index 0, no next at the last index. Example: 3 cards at index 2 shows previous and
        // centre.
        if (cardCount == 0) {
            previousCard.setVisible(false);
            currentCard.setVisible(false);
            nextCard.setVisible(false);
        } else if (cardCount == 1) {
            previousCard.setVisible(false);
            currentCard.setVisible(true);
            nextCard.setVisible(false);
        } else if (cardIndex == 0) {
            previousCard.setVisible(false);
            currentCard.setVisible(true);
            nextCard.setVisible(true);
        } else if (cardIndex == cardCount - 1) {
            previousCard.setVisible(true);
            currentCard.setVisible(true);
            nextCard.setVisible(false);
        } else {
            previousCard.setVisible(true);
            currentCard.setVisible(true);
            nextCard.setVisible(true);
        }
    }

    @Override
    public void onTouch(TouchEvent event) {
        // While input is off no gesture sees the event. The two pans exclude each other, since
        // whichever starts dragging first keeps the events, and the double-tap detector sees every
        // event.
        if (!inputEnabled) return;
        if (!tradePan.isDragging()) {
            cardPan.onTouch(event);
        }
        if (!cardPan.isDragging()) {
            tradePan.onTouch(event);
        }
        doubleTapDetector.onTouch(event);
    }

    @Override
    public final void onEvent(ScrollEvent event) {
        if (!inputEnabled) return;
        if (cardPan.isDragging() || tradePan.isDragging()) return;
        // Positive scroll deltaY moves to the next card, negative to the previous; scrolling is
        // ignored during either drag.
        if (event.deltaY > 0) {
            moveNext();
        } else if (event.deltaY < 0) {
            movePrevious();
        }
    }

    @Override
    public void onUpdate(float delta) {
        // Eases dragOffset toward 0 when no horizontal drag is active: each frame removes 10 *
        // delta of the remaining offset, capped at all of it. At 60 fps the step is about 0.17, so
        // an offset of 300 becomes 250 after one frame; easing stops once the remainder rounds to
        // 0.
        if (cardPan.isDragging()) return;
        float remaining_ = -dragOffset;
        if (Math.round(remaining_) != 0) {
            float step_ = 10 * delta;
            if (step_ >= 1) step_ = 1;
            dragOffset += step_ * remaining_;
            layoutCards();
        }
    }

    public final void positionOnScreen() {
        // x is fixed at 15; y is centred between the top inset and a limit 106 below the world
        // height, and is capped at that limit. Example: world height 1280, inset 40 and height 840
        // give top 1174, limit 352 and centred 40 + 156 = 196, so y is 196.
        setX(15);

        float inset_ = Services.uiLayer == null ? 0 : Services.uiLayer.getTopInset();
        float top_ = Services.game.getWorldHeight() - 106;
        setY(Math.min(inset_ + Math.round(0.5f * (top_ - inset_ - getHeight() + 18)), top_ - getHeight() + 18));
    }

    @Override
    public final void onTrade(Rarity rarity_, Flag flag_, boolean trade_) {
        // Progress always animates; the result is skipped without a flag or while a confirmed
        // transmute awaits the collection callback.
        playTradeProgressSound();
        rarityBar.setProgress(rarity_, deck.getRarityOffset(rarity_), true);

        if (flag_ == null || pendingTrade != null) return;
        applyTradeResult(flag_, trade_);
    }

    private void applyTradeResult(Flag flag_, boolean loggedIn_) {
        // With the flag true, a card the deck allows just refreshes and any other changes nothing.
        // With false, an allowed card becomes the centre before refreshing, any other gets a zoom
        // effect, and both play the rarity aura.
        if (loggedIn_) {
            if (deck.isCardAllowed(flag_)) {
                refresh();
                return;
            }
        } else {
            if (deck.isCardAllowed(flag_)) {
                int index_ = deck.indexOfCard(flag_);
                if (index_ >= 0) cardIndex = index_;
                refresh();
            } else {
                showTradeEffect(flag_);
            }
            showRarityAura(flag_.getOwner().getRarity());
        }
    }

    private void showTradeEffect(Flag flag_) {
        // Only potion and item types get an effect; other flags show nothing.
        if (flag_ instanceof PotionType) {
            TitleWidget title_ = new TitleWidget();
            title_.setItem(((PotionType) flag_).getType());
            spawnCardEffect(title_);
            return;
        }

        if (flag_ instanceof ItemType) {
            ItemWidget item_ = new ItemWidget();
            item_.setItem(((ItemType) flag_).getType());
            spawnCardEffect(item_);
        }
    }

    private void spawnCardEffect(CardWidget3 widget_) {
        // The effect zooms from 4x to 1x in 0.5 s, holds for 0.5 s through a tween with no
        // targets, then fades and shrinks to 0.01x in 0.5 s before removing and disposing itself.
        FrameBufferWidget frame_ = new FrameBufferWidget(widget_);
        frame_.setPivot(0.5f, 0.5f);
        frame_.setX(0.5f * frame_.getWidth());
        frame_.setY(0.5f * frame_.getHeight());
        add(frame_);

        frame_.renderToBuffer();

        Services.primaryStore.tween(frame_).setDuration(.5f)
                .addTarget(new FloatTarget(4, 1, frame_::setScale))
                .setCompleteListener(() -> Services.primaryStore.tween(frame_).setDuration(.5f)
                        .setCompleteListener(() -> Services.primaryStore.tween(frame_).setDuration(.5f)
                                .addTarget(new FloatTarget(1, 0, frame_::setAlpha))
                                .addTarget(new FloatTarget(frame_.getScaleX(), 0.01f, frame_::setScale))
                                .setCompleteListener(frame_::removeAndDispose)));
    }

    @Override
    public final void onTrade(Rarity rarity_, Collection<Flag> upgrades_, int count_) {
        // Computed before pendingTrade is cleared, and pendingTrade is cleared before any call to
        // refreshAfterChange, which otherwise returns early.
        boolean tradedCardGone_ = deck.indexOfCard(pendingTrade) < 0;
        pendingTrade = null;

        playTradeProgressSound();
        rarityBar.setProgress(rarity_, deck.getRarityOffset(rarity_), true);

        // No upgrades: re-enable input and remove the traded card if the deck no longer has it.
        if (upgrades_ == null || upgrades_.isEmpty()) {
            enableInput();
            if (tradedCardGone_) refreshAfterChange(0);
            return;
        }

        // One upgrade is handled like a single-flag trade result with the flag false.
        if (upgrades_.size() == 1) {
            enableInput();
            if (tradedCardGone_) refreshAfterChange(0);
            applyTradeResult(upgrades_.iterator().next(), false);
        } else {
            // Several upgrades: the aura uses the first upgrade's rarity. If the deck allows all
            // of them, the view jumps to the last group's card; then the count badge is hidden and
            // a stack view of the groups is pushed with a transition given the carousel and the
            // rarity bar's child index.
            showRarityAura(upgrades_.iterator().next().getOwner().getRarity());

            final List<CardGroup> grouped_ = LadderHelper.groupDuplicates(upgrades_);
            boolean allLoaded_ = true;
            for (Flag flag_ : upgrades_) {
                if (!deck.isCardAllowed(flag_)) {
                    allLoaded_ = false;
                    break;
                }
            }

            if (allLoaded_) {
                cardIndex = deck.indexOfCard(grouped_.get(grouped_.size() - 1).card.getFlag());
                refresh();
            } else if (tradedCardGone_) {
                refreshAfterChange(0);
            }

            Services.primaryStore.remove(countLabel);
            countLabel.setVisible(false);

            CardStackView stack_ = new CardStackView(grouped_);
            Services.screens.pushWithTransition(stack_, new WidgetSwapTransition(this, getChildIndex(rarityBar), allLoaded_));
        }
    }

    private void playTradeProgressSound() {
        Services.audio.playAs("sounds/trade-single.mp3", null, 0.75f);
    }

    private void showRarityAura(Rarity rarity_) {
        // The aura is created lazily at a fixed point and raised to the top child each time; it
        // turns 45 degrees, fades to half and shrinks from 4x to 1x over 0.5 s, then fades out in
        // another 0.5 s.
        if (rewardEffect == null) {
            rewardEffect = new RarityAura();
            rewardEffect.setX(304);
            rewardEffect.setY(352.8f);
            add(rewardEffect);
        }

        setChildIndex(rewardEffect, getChildCount() - 1);

        rewardEffect.setRarity(rarity_);
        Services.primaryStore.tween(rewardEffect).setDuration(.5f).setEasing(Linear.instance)
                .addTarget(new FloatTarget(rewardEffect.getRotation(), rewardEffect.getRotation() + 45, rewardEffect::setRotation))
                .addTarget(new FloatTarget(1, .5f, rewardEffect::setAlpha))
                .addTarget(new FloatTarget(4, 1, rewardEffect::setScale))
                .setCompleteListener(this::fadeRewardEffect);
        Services.audio.play("sounds/trade-complete.mp3");
    }

    private void fadeRewardEffect() {
        Services.primaryStore.tween(rewardEffect).setDuration(.5f)
                .addTarget(new FloatTarget(rewardEffect.getAlpha(), 0, rewardEffect::setAlpha));
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public final void releaseListeners() {
        // Later calls return at once through the disposed flag.
        if (disposed) return;
        onTouch.remove(this);
        Services.updaters.remove(this);
        if (Services.currentScene != null) Services.currentScene.getGame().events.listeners.remove(this);
        selectionListeners.clear();
        deck.setFilter(null);
        deck.setSorter(null);
        disposed = true;
    }

    /**
     * @return Returns the current quantity.
     */
    public final int getCurrentQuantity() {
        // An empty deck leaves cardIndex at -1, giving 0.
        if (cardIndex >= 0) {
            return deck.getItemSpan(cardIndex);
        }
        return 0;
    }

    private void resetTradeImage() {
        if (tradeImage != null) {
            // The tween is keyed on resetTweenKey, not the image, so dragTradeImage can cancel exactly
            // this reset.
            Services.primaryStore.tween(resetTweenKey).setDuration(.4f)
                    .addTarget(new FloatTarget(tradeImage.getY(), 0, tradeImage::setY))
                    .setUpdateListener(event -> updateTradeShade())
                    .setCompleteListener(this::restoreCard);
        } else {
            enableInput();
        }
    }

    private void restoreCard() {
        // Ends the snap-back: the centre widget, hidden for a single copy, is shown again before
        // the image is removed.
        currentCard.setVisible(true);
        clearTradeImage();
    }

    private void clearTradeImage() {
        // Re-enables input even when no image exists, so the commit and snap-back paths both end
        // with input on.
        if (tradeImage != null) {
            tradeImage.removeFromParent();
            tradeImage = null;
        }
        enableInput();
    }

    private void updateTradeShade() {
        if (tradeImage != null) {
            // The light spread grows as the image moves: y -200 on a card 400 high gives 0.425.
            tradeImage.spread(-0.85f * tradeImage.getY() / currentCard.getCardHeight());
        }
    }
}
