/*
 * Shows the adapter's cards in a paged grid of 12 per page, three columns by four rows, with the
 * pages laid out side by side one background width apart. Horizontal pans and scroll-wheel events
 * change pageIndex. scrollOffset holds the displacement from the current page's resting place, and
 * onUpdate eases it back to zero whenever no drag is active. Flag and rarity events from the game
 * keep the card views, their count labels and the rarity progress bar in step with the profile.
 * The constructor registers listeners that close() removes again, and subclasses supply the card
 * views, the action and the stored page.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.ScrollEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.geom.Rectangle;
import com.valdarix.ui.gesture.PanGesture;
import com.valdarix.h.listener.EventListener;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Group;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.events.FlagListener;
import com.valdarix.game.events.TradeListener;
import com.valdarix.game.events.ResizeListener;
import com.valdarix.ui.ItemListAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.InventoryItemWidget;
import com.valdarix.ui.widgets.TransmuteBackground;

import java.util.Collection;

public abstract class CardGridPanel<Controller extends ItemListAdapter<C>, C extends Card> extends Screen implements UpdateListener, TradeListener, ResizeListener, FlagListener {
    /**
     * Full-size input layer that forwards touches to the owner's pan gesture and turns
     * scroll-wheel steps into page changes.
     */
    final private class ScrollArea extends FocusableActor implements EventListener, TouchListener {
        /**
         * Copy of the last touch passed to the gesture. A touch that arrives through both hitTest
         * and onTouch therefore reaches the gesture once.
         */
        private final TouchEvent lastTouch = new TouchEvent();
        private CardGridPanel owner;

        public ScrollArea() {
            owner = CardGridPanel.this;
            onTouch.add(this);
            onScroll.add(this);
        }

        @Override
        final public void dispose() {
            onTouch.remove(this);
            onScroll.remove(this);
            super.dispose();
        }

        @Override
        final protected boolean hitTest(TouchEvent event) {
            // Hover always counts as a hit. Other phases are fed to the gesture and count as a hit
            // only while a drag is under way.
            if (super.hitTest(event)) {
                if (event.phase == Phase.Hover) {
                    return true;
                }
                else {
                    recordTouch(event);
                    return owner.panGesture.isDragging();
                }
            }
            else {
                return false;
            }
        }

        @Override
        final public void onTouch(TouchEvent event) {
            recordTouch(event);
        }

        private void recordTouch(TouchEvent event) {
            if (!event.equals(lastTouch)) {
                owner.panGesture.onTouch(event);
                event.copyTo(lastTouch);
            }
        }

        @Override
        final public void onEvent(ScrollEvent event) {
            // Wheel paging is ignored mid-drag so pageIndex cannot move under the finger.
            if (owner.panGesture.isDragging()) {
                return;
            }

            // Positive deltaY goes forward one page, negative goes back, and zero does nothing.
            if (event.deltaY > 0) {
                owner.nextPage();
            }
            else if (event.deltaY < 0) {
                owner.previousPage();
            }
        }
    }

    final protected Controller controller;
    final private BackgroundWidget background;
    final private Group cards;
    final private ScrollArea scrollArea;
    final private Button primaryButton;
    final private Button secondaryButton;
    private TransmuteBackground rarityProgress;
    private PanGesture panGesture;
    /**
     * Positive values shift the grid right, toward earlier pages. Negative values shift it left,
     * toward later ones.
     */
    private float scrollOffset;
    private int pageIndex;

    public CardGridPanel(Controller controller) {
        this.controller = controller;

        background = new BackgroundWidget();
        add(background);

        cards = new Group();
        add(cards);

        scrollArea = new ScrollArea();
        add(scrollArea);

        // With an action, the action button and Cancel sit side by side. Without one, a single
        // Done button takes the left slot and primaryButton stays null, which resize checks.
        if (hasAction()) {
            primaryButton = new Button(new ActionButton("card-action-2"));
            primaryButton.setText(getActionText());
            primaryButton.onClick.add(this::bindItem);
            add(primaryButton);

            secondaryButton = new Button(new ActionButton("card-action-2"));
            secondaryButton.setText("Cancel");
            secondaryButton.onClick.add(event -> close());
            add(secondaryButton);
        }
        else {
            primaryButton = null;

            secondaryButton = new Button(new ActionButton("card-action-1"));
            secondaryButton.setText("Done");
            secondaryButton.onClick.add(event -> close());
            add(secondaryButton);
        }

        // Progress bar for rarity progress.
        rarityProgress = new TransmuteBackground();
        add(rarityProgress);
        // Starting values are applied without animation (false). Later rarity events pass true.
        rarityProgress.setProgress(Rarity.Common, controller.getRarityOffset(Rarity.Common), false);
        rarityProgress.setProgress(Rarity.Uncommon, controller.getRarityOffset(Rarity.Uncommon), false);
        rarityProgress.setProgress(Rarity.Rare, controller.getRarityOffset(Rarity.Rare), false);
        rarityProgress.setProgress(Rarity.Unique, controller.getRarityOffset(Rarity.Unique), false);

        // These three registrations are undone in close().
        Services.currentScene.getContext().display.resized.add(this);
        controller.setSorter((FlagListener) this);
        Services.currentScene.getGame().events.listeners.add(this);

        // Drag movement goes to scrollBy and the release velocity goes to snapToPage.
        panGesture = new PanGesture(PanGesture.Axis.X, 24, this::scrollBy, this::snapToPage);
    }

    @Override
    final public void onCreate() {
        super.onCreate();

        rebuildCards();
        Services.updaters.add(this);
        // Clamps the stored page into the current page range. Example: a stored 5 with 3 pages
        // gives 2, and with no cards min gives -1, which max lifts to 0.
        pageIndex = Math.max(0, Math.min(getPageCount() - 1, getPage()));
        refreshVisiblePage();
        updateScrollPosition();
    }

    abstract protected int getPage();

    abstract protected void setPage(int page);

    @Override
    final public void onEnter(Transition previous) {
        super.onEnter(previous);
    }

    abstract protected void bindItem(FocusableActor actor);

    abstract protected String getActionText();

    abstract protected boolean hasAction();

    /**
     * The grid index is stored through setGridIndex. Positioning, count lookup and paging all read it
     * back with getGridIndex.
     */
    private void addCard(int index, C item) {
        // The grid index is set before positionCard and refreshCard because both read it.
        final InventoryItemWidget<C> cardView = createCardView(item);
        cardView.setGridIndex(index);
        positionCard(cardView);
        refreshCard(cardView);
        cards.add(cardView);
    }

    abstract protected InventoryItemWidget<C> createCardView(C item);

    private void refreshCard(InventoryItemWidget<C> cardView) {
        // The adapter is queried by grid index, so grid indices must match adapter positions.
        cardView.updateCountLabels(controller.getItemSpan(cardView.getGridIndex()), controller.getItemViewType(cardView.getGridIndex()), controller.getRarity(cardView.getGridIndex()));
    }

    protected void close() {
        // Each unregistration is skipped when no scene is current. The updater is still removed
        // and the screen popped only if it is on top.
        if (Services.currentScene != null) {
            Services.currentScene.getContext().display.resized.remove(this);
        }
        controller.setSorter((FlagListener) null);
        if (Services.currentScene != null) Services.currentScene.getGame().events.listeners.remove(this);
        Services.updaters.remove(this);
        Services.screens.popIfCurrent(this);
    }

    @Override
    public void dispose() {
        // Disposing the screen disposes its adapter as well.
        controller.dispose();
        super.dispose();
    }

    private void positionCard(InventoryItemWidget<C> cardView) {
        int cardIndex = cardView.getGridIndex();
        // Example: index 17 gives column 2, row (17/3)%4 = 1 and page 17/12 = 1, so x = 40 + width
        // + 2*(cardWidth+10) and y = 30 + (cardHeight+10).
        int col = cardIndex % 3;
        int row = (cardIndex / 3) % 4;
        cardView.setX(40 + (cardIndex / 12) * background.getWidth() + col * (cardView.getWidth() + 10));
        cardView.setY(30 + row * (cardView.getHeight() + 10));
    }

    @Override
    final public void resize(int width, int height) {
        setClipRect(new Rectangle(0, 0, width, height));

        // No ui layer means no header inset.
        float headerHeight = Services.uiLayer == null ? 0 : Services.uiLayer.getTopInset();

        background.resize(width, height);

        if (primaryButton != null) {
            primaryButton.setX(20);
            primaryButton.setY(height - 106);

            // The second button starts just past half the background width (plus 18), beside the
            // first.
            secondaryButton.setX(Math.round(0.5f * (background.getWidth() + 18)));
            secondaryButton.setY(primaryButton.getY());
        }
        else {
            secondaryButton.setX(20);
            secondaryButton.setY(height - 106);
        }

        scrollArea.setY(headerHeight);
        scrollArea.setWidth(width);
        // The scroll area covers the band from the header down to the top of the button row.
        scrollArea.setHeight(secondaryButton.getY() - headerHeight);

        // Centres a fixed 840-unit block, plus an 18 adjustment, between the header and the button
        // row, capped so it never sits lower than height-106-840+18. Example: height 1200 and
        // header 60 give 60 + 106 = 166, under the cap of 272.
        float cardY = headerHeight + Math.round(0.5f * (height - 106 - headerHeight - 840 + 18));
        cards.setY(Math.min(cardY, height - 106 - 840f + 18));

        rarityProgress.setX(2);
        rarityProgress.setY(cards.getY() - 12);
    }

    @Override
    final public void onFlagAdded(Flag flag, boolean remove) {
        // Locks on the same profile object as rebuildCards, so view changes do not interleave with
        // a rebuild.
        synchronized (Services.playerProfile) {
            InventoryItemWidget<C> view = findCardView(flag);
            if (view != null) {
                refreshCard(view);
            }
            else {
                // An unknown flag gets a new view appended at the end, so its index equals the
                // current child count.
                addCard(cards.getChildCount(), (C)flag.getCard());
            }
        }
    }

    @Override
    final public void onFlagAmountChanged(Flag flag, int amount, boolean isTrade) {
        synchronized (Services.playerProfile) {
            InventoryItemWidget<C> view = findCardView(flag);
            if (view != null) {
                // With an amount above 0 only the counts change. Otherwise the view is removed.
                if (amount > 0) {
                    refreshCard(view);
                }
                else {
                    view.removeFromParent();

                    // Every view after the removed one shifts down by one index and is
                    // repositioned. This keeps indices contiguous and matching the adapter.
                    cards.visitAllDirectChildren(InventoryItemWidget.class, other -> {
                        if (other.getGridIndex() > view.getGridIndex()) {
                            other.setGridIndex(other.getGridIndex() - 1);
                            positionCard(other);
                        }
                    });

                    // Steps back while the current page no longer exists. Example: removing one of
                    // 13 cards leaves 1 page, so page 1 moves to 0.
                    while (pageIndex > 0 && pageIndex >= getPageCount()) {
                        previousPage();
                    }
                }
            }
        }
    }

    private InventoryItemWidget<C> findCardView(Flag<?> flag) {
        return cards.findDirectChild(InventoryItemWidget.class, cardView -> {
            // Matches by reference, not equals.
            if (cardView.getItem() == flag) {
                return true;
            }
            return false;
        });
    }

    @Override
    final public void onRarityProgress(Rarity rarity, Flag flag, boolean wasTrade) {
        rarityProgress.setProgress(rarity, controller.getRarityOffset(rarity), true);

        // Only a flag not coming from a trade whose view type is above 0 forces a full rebuild and
        // cache removal.
        if (flag != null && !wasTrade && controller.getItemViewType(controller.indexOfCard(flag)) > 0) {
            rebuildCards();
            controller.removeFromCache(flag);
        }
    }

    @Override
    final public void onRarityUpgrades(Rarity rarity, Collection<Flag> upgrades, int previous) {
        rarityProgress.setProgress(rarity, controller.getRarityOffset(rarity), true);

        // Null upgrades only update the bar. Otherwise the grid is rebuilt at most once, after all
        // qualifying upgrades leave the cache.
        if (upgrades != null) {
            boolean needsRebuild = false;
            for (Flag upgrade : upgrades) {
                if (controller.getItemViewType(controller.indexOfCard(upgrade)) > 0) {
                    needsRebuild = true;
                    controller.removeFromCache(upgrade);
                }
            }
            if (needsRebuild) {
                rebuildCards();
            }
        }
    }

    private void rebuildCards() {
        // Rebuilding from scratch makes each view's grid index equal its adapter position.
        cards.removeAll();

        synchronized (Services.playerProfile) {
            for (int p=0; p<controller.getCount(); p++) {
                addCard(p, controller.getItem(p));
            }
        }
    }

    private void scrollBy(float position, float delta) {
        // With no cards, drag movement is ignored. The rubber band only applies when already past
        // an edge and still moving further outward.
        if (cards.getChildCount() > 0) {
            // Rubber band past the last or first page: movement is scaled by the cube of the
            // remaining fraction. Example: at half a width overshoot, delta is scaled by 0.125.
            if (pageIndex >= getPageCount() - 1 && scrollOffset < 0 && delta < 0) {
                // We have reached the end. Decrease scroll speed.
                float stretch = (1 + scrollOffset / background.getWidth());
                delta *= stretch * stretch * stretch;
            }
            else if (pageIndex <= 0 && scrollOffset > 0 && delta > 0) {
                // We are scrolling the page back. Decrease scroll speed.
                float stretch = (1 - scrollOffset / background.getWidth());
                delta *= stretch * stretch * stretch;
            }

            scrollOffset += delta;
            updateScrollPosition();
        }
    }

    private int getPageCount() {
        int cardCount = cards.getChildCount();
        // Ceiling division: 0 cards give 0 pages, 12 give 1 and 13 give 2.
        int pageCount = cardCount / 12;
        if (cardCount % 12 != 0) {
            pageCount++;
        }
        return pageCount;
    }

    private void updateScrollPosition() {
        // Page p starts at p times the width, so subtracting pageIndex widths brings the current
        // page to x = scrollOffset.
        cards.setX(scrollOffset - pageIndex * background.getWidth());
    }

    private void refreshVisiblePage() {
        // Every view whose grid index falls on the current page has its item removed from the
        // adapter's cache.
        cards.visitAllDirectChildren(InventoryItemWidget.class, view -> {
            int viewPage = view.getGridIndex() / 12;
            if (viewPage == pageIndex) {
                controller.removeFromCache(view.getItem());
            }
        });
    }

    private void snapToPage(float velocity) {
        // A flick faster than 6 pages by direction alone: negative velocity (leftward) moves
        // forward. A slow release moves only past half a width, for example an offset of -0.6
        // width goes to the next page.
        if (Math.abs(velocity) > 6) {
            if (velocity < 0) {
                nextPage();
            }
            else if (velocity > 0) {
                previousPage();
            }
        }
        else {
            float percentage = scrollOffset / background.getWidth();
            if (percentage < -0.5f) {
                nextPage();
            }
            else if (percentage > 0.5f) {
                previousPage();
            }
        }
    }

    @Override
    public void onUpdate(float delta) {
        if (!panGesture.isDragging()) {
            // Each frame closes the fraction 10*delta of the remaining gap, capped at 1. Example:
            // delta 0.016 moves 16% per frame, and the easing stops once the gap rounds to 0.
            float distance = -scrollOffset;
            if (Math.round(distance) != 0) {
                float speed = 10f * delta;
                if (speed >= 1f) {
                    speed = 1f;
                }

                scrollOffset += speed * distance;
                updateScrollPosition();
            }
        }
    }

    private void nextPage() {
        int nextPage = pageIndex + 1;
        if (nextPage >= getPageCount()) {
            return;
        }

        pageIndex = nextPage;
        // The subclass stores the new page so onCreate can restore it later.
        setPage(pageIndex);
        // Adding a width while pageIndex rises by one leaves the cards' x unchanged. onUpdate then
        // eases the offset to 0, which animates the slide.
        scrollOffset += background.getWidth();
        updateScrollPosition();
        refreshVisiblePage();
    }

    private void previousPage() {
        if (pageIndex <= 0) {
            return;
        }

        pageIndex--;
        setPage(pageIndex);
        // Mirrors nextPage: the visible position is kept and onUpdate animates the slide back.
        scrollOffset -= background.getWidth();
        updateScrollPosition();
        refreshVisiblePage();
    }
}
