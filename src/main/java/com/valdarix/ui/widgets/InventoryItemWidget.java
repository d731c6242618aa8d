/*
 * Base inventory cell for a card. A slot sprite sets the widget's size, subclasses supply the icon
 * and an optional background, and initWidgets adds the count and bonus badges and the rarity
 * marker. Touches tint the slot, and a release close to the press point calls onPressed(item). The
 * press-feedback callback onPressed() opens transmute dialogs, and the trade callbacks detach the
 * cell from root touches and push a card stack display. Subclasses must call initWidgets before
 * any touch arrives.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.gesture.PressFeedback;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.game.events.TradeListener;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.ItemListAdapter;
import com.valdarix.ui.screens.CardStackView;
import com.valdarix.ui.screens.ConfirmTransmuteDialog;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.transition.PageSlideTransition;
import com.valdarix.ui.transition.TradeTransition;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base widget for representing a card within the inventory.
 *
 * @param <C> The card type.
 */
public abstract class InventoryItemWidget<C extends Card> extends FocusableActor implements PressFeedback.Callback, TouchListener, TradeListener {
    /**
     * Tint for the slot while a touch is held down.
     */
    private static final int SLOT_COLOR = Colors.parse("#666");
    protected final C item;
    private ItemListAdapter<?> adapter;
    private final ImageWidget slot;
    private CardBadge countLabel;
    private CardBadge bonusLabel;
    private int gridIndex;
    /**
     * Press position, compared on release to tell a tap from a drag.
     */
    private float touchDownX, touchDownY;
    private PressFeedback pressFeedback;

    /**
     * Creates a new inventory item widget for a given item.
     *
     * @param item The item.
     * @param adapter The list the item belongs to.
     */
    protected InventoryItemWidget(C item, ItemListAdapter<?> adapter) {
        this.item = item;
        this.adapter = adapter;

        // The slot sprite defines the widget's size; every other child is placed relative to it.
        this.slot = new ImageWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite("tower-inventory-item-slot"));
        add(slot);
        setSize(slot);

        onTouch.add(this);
    }

    /**
     * Inits all child widgets.
     */
    protected final void initWidgets() {
        // Background
        Group background;
        // Optional background; addFirst keeps it behind the slot.
        if (null != (background = createBackground())) {
            addFirst(background);
        }

        // Icon
        ImageWidget icon;
        layoutSlot(icon = createIcon());
        add(icon);

        // Count label and bonus label
        countLabel = new CardBadge();
        // Both badges start hidden and only become visible through updateCountLabels.
        countLabel.setY(-12);
        countLabel.setVisible(false);
        countLabel.setScale(0.9f);
        add(countLabel);

        bonusLabel = new CardBadge(Palette.DEFAULT_TINT);
        bonusLabel.setY(-12);
        bonusLabel.setVisible(false);
        bonusLabel.setScale(0.9f);
        add(bonusLabel);

        ImageWidget rarity;
        (rarity = new ImageWidget(Assets.getRarityStyle(item.getRarity()))).setScale(0.9f);
        // Centres the scaled marker horizontally: for a 176-wide slot and a 100-wide marker at 0.9
        // scale, x = round(0.5 * (176 - 90)) = 43.
        rarity.setX(Math.round(0.5f * (slot.getWidth() - rarity.getScaleX() * rarity.getWidth())));
        // Places the marker 40 units below the slot top, shifted by a per-rarity offset scaled
        // with the marker.
        rarity.setY(Math.round(slot.getHeight() - 40 + rarity.getScaleY() * Assets.getRarityOffset(item.getRarity())));
        add(rarity);

        // initWidgets must run before any touch arrives, because onTouch calls pressFeedback
        // directly.
        pressFeedback = new PressFeedback(this);
    }

    @Override
    public void dispose() {
        // Root touch registration is only touched when a scene exists, matching
        // registerTouchListener.
        if (Services.currentScene != null) {
            Services.game.getUiRoot().onTouch.remove(this);
        }
        super.dispose();
    }

    /**
     * Every icon gets the same fixed 144x144 box at (16, 14) inside the slot.
     */
    protected static void layoutSlot(ImageWidget icon) {
        icon.setX(16);
        icon.setY(14);
        icon.setWidth(144);
        icon.setHeight(144);
    }

    protected abstract ImageWidget createIcon();

    protected Group createBackground() {
        return null;
    }

    protected abstract void onPressed(C item);

    @Override
    public void onTouch(TouchEvent e) {
        pressFeedback.onTouch(e);

        if (e.phase == Phase.Begin) {
            slot.setColor(SLOT_COLOR);
            touchDownX = e.x;
            touchDownY = e.y;
        } else if (e.phase == Phase.End) {
            slot.setColor(Colors.WHITE);

            // Only counts as a press if the finger did not move too far
            float dx = Math.abs(touchDownX - e.x);
            float dy = Math.abs(touchDownY - e.y);
            // Both axes must move under 16 units: a release 10 right and 20 up from the press
            // counts as a drag and does not press.
            if (dx < 16 && dy < 16) {
                onPressed(item);
            }
        } else if (e.phase == Phase.Lost) {
            // A lost touch restores the slot tint without pressing.
            slot.setColor(Colors.WHITE);
        }
    }

    @Override
    public void onPressed() {
        if (item.isTransmutable()) {
            // Foil-only cards use a message dialog whose primary button re-registers touch and
            // drops the item from the adapter's cache.
            if (item.isFoilOnly()) {
                MessageDialog dialog;
                (dialog = LadderHelper.transmuteConfirmDialog(item)).setPrimaryListener(button -> {
                    registerTouchListener();
                    adapter.removeFromCache(item.getItem());
                });
                Services.screens.push(dialog);
            } else {
                // Uses the shown count, or 1 when the badge is hidden; the badge only shows for
                // counts above 1, so a stack of 3 confirms 3.
                int amount = Math.max(1, countLabel.isVisible() ? countLabel.getValue() : 1);
                ConfirmTransmuteDialog dialog;
                (dialog = new ConfirmTransmuteDialog(item, amount, adapter)).setOnConfirm(this::registerTouchListener);
                Services.screens.pushWithTransition(dialog, new PageSlideTransition());
            }
        } else {
            MessageDialog dialog = new MessageDialog("Not possible", Services.settings.getName(item.getItem()) + " cannot be transmuted.");
            Services.screens.push(dialog);
        }
    }

    private void registerTouchListener() {
        // Re-attaches the cell to root touches that a trade callback removed.
        if (Services.currentScene != null) {
            Services.game.getUiRoot().onTouch.add(this);
        }
    }

    public final int getGridIndex() {
        return this.gridIndex;
    }

    public final void setGridIndex(int gridIndex) {
        this.gridIndex = gridIndex;
    }

    public final void updateCountLabels(int amount, int bonus, Rarity rarity) {
        updateCountLabel(amount, 1, countLabel, null);
        updateCountLabel(bonus, 0, bonusLabel, rarity);

        // Right-aligns the count badge with the slot's right edge, using its scaled width.
        countLabel.setX(slot.getX() + slot.getWidth() - countLabel.getWidth() * countLabel.getScaleX());

        // The bonus badge sits left of the count badge while that shows; otherwise it takes the
        // count badge's place.
        if (countLabel.isVisible()) {
            bonusLabel.setX(countLabel.getX() - bonusLabel.getWidth() * bonusLabel.getScaleX());
        } else {
            bonusLabel.setX(countLabel.getX());
        }
    }

    private void updateCountLabel(int amount, int minAmount, CardBadge label, Rarity rarity) {
        // The count badge shows from 2 upward and the bonus badge from 1 upward.
        if (amount <= minAmount) {
            label.setVisible(false);
        } else {
            label.setVisible(true);
            label.setValue(amount);
            // Only the bonus badge is tinted, by rarity, or with the default tint when rarity is
            // null.
            if (label == bonusLabel) {
                if (rarity != null) {
                    label.setFrameTint(Palette.rarityFrameTint(rarity));
                } else {
                    label.setFrameTint(Palette.DEFAULT_TINT);
                }
            }
        }
    }

    public final Flag<?> getItem() {
        return item.getItem();
    }

    @Override
    public final void onTrade(Rarity tier, Flag flag, boolean pick) {
        // Delegates with a one-element list and a souls count of 1.
        onTradeCollection(tier, Collections.singletonList(flag), 1);
    }

    @Override
    public final void onTradeCollection(Rarity tier, Collection<Flag> items, int soulsCount) {
        if (Services.currentScene != null) {
            Services.game.getUiRoot().onTouch.remove(this);
        }

        // The sound plays before the empty check, so an empty trade still plays it.
        Services.audio.playAs("sounds/trade-single.mp3", null, 0.75f);

        if (items == null || items.isEmpty()) {
            return;
        }

        // A null first element pushes nothing.
        if (items.iterator().next() != null) {
            List grouped = LadderHelper.groupDuplicates(items);

            CardStackView itemDisplay;
            (itemDisplay = new CardStackView(grouped)).setScale(0.9f);
            // Centres the scaled display within a 621-wide area offset by 15: at scale 0.9, x = 15
            // + 0.5 * 0.1 * 621 = 46.05.
            itemDisplay.setX(15 + 0.5f * (1.0f - itemDisplay.getScaleX()) * 621.0f);

            // Vertically centres the 840-tall scaled display between the top inset and a 106-unit
            // bottom band: world height 1280, no inset and scale 0.9 give y = round(0.5 * (1280 -
            // 106 - 756 + 18)) = 218.
            float topInset, y = (topInset = Services.uiLayer == null ? 0 : Services.uiLayer.getTopInset()) + Math.round(0.5f * (Services.game.getWorldHeight() - 106.0f - topInset - itemDisplay.getScaleY() * 840.0f + 18.0f));

            // Caps y so the display cannot sit above its centred no-inset limit: with an inset of
            // 600, y would be 518, but it is capped at 1280 - 106 - 756 + 18 = 436.
            itemDisplay.setY(Math.min(y, Services.game.getWorldHeight() - 106.0f - itemDisplay.getScaleY() * 840.0f + 18.0f));

            // The transition's rarity comes from the first traded card.
            Services.screens.pushWithTransition(itemDisplay, new TradeTransition(items.iterator().next().getCard().getRarity()));
        }
    }
}
