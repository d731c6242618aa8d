/*
 * Base list adapter that shows the entries of a CardCollection and keeps the UI in step with it.
 * The constructor subscribes the adapter to the collection's card and flag events, and dispose
 * unsubscribes it. Changes the collection reports are posted to the scene, so the filter and
 * sorter hear them later. Selection and update actions go to the scene as TargetState or
 * TargetEntry commands tagged with the collection's category. For each card type, a tally from the
 * scene's DropTallySet drives the view type and the rarity, and a click resets that tally.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.events.CardListener;
import com.valdarix.events.FlagListener;
import com.valdarix.event.handler.CardActionHandler;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.j.state.TargetEntry;
import com.valdarix.j.state.TargetState;
import com.valdarix.storage.DropTallySet;
import com.valdarix.ui.widgets.CardWidget3;

public abstract class ItemListAdapter<T extends Card> extends DeckAdapter implements CardListener, FlagListener {
    protected final CardCollection<T> source;
    /**
     * Taken from the scene when the adapter is built, so it belongs to the scene that was current
     * at that moment.
     */
    private final DropTallySet cache = Services.currentScene.getUi();

    protected ItemListAdapter(CardCollection<T> source) {
        this.source = source;

        this.source.getCardEvents().listeners.add(this);
        this.source.getFlagEvents().listeners.add(this);
    }

    @Override
    public final void dispose() {
        // Without these removals the collection would keep calling an adapter that has been
        // disposed.
        this.source.getCardEvents().listeners.remove(this);
        this.source.getFlagEvents().listeners.remove(this);
        super.dispose();
    }

    @Override
    public int getSectionCount() {
        int index;
        // Clamps the collection's selected index to the last entry. With 5 entries a selected
        // index of 7 gives 4, while 2 stays 2.
        if ((index = this.source.getSelectedIndex()) < this.getCount()) {
            return index;
        } else {
            return this.getCount() - 1;
        }
    }

    @Override
    public final void onItemClick(int index) {
        super.onItemClick(index);

        // The base click handling runs first, then the collection records the selection.
        this.source.select(index);

        // A positive view type means a tally is pending for this card type. Clicking resets it, so
        // the next getItemViewType for that type reads the reset count.
        if (getItemViewType(index) > 0) {
            final T card = getItem(index);
            if (card != null) {
                cache.forCategory(source.getCategory()).reset(card.getType());
            }
        }
    }

    @Override
    public int getCount() {
        return this.source.getSize();
    }

    @Override
    public CardWidget3 createView() {
        return null;
    }

    @Override
    public T getItem(int index) {
        return this.source.getEntry(index).getCard();
    }

    @Override
    public int getItemSpan(int index) {
        // An index out of range gets span 0 and never reaches the collection.
        if (index >= 0 && index < this.source.getSize()) {
            return this.source.getEntry(index).getSpan();
        } else {
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int index) {
        if (index >= 0 && index < this.source.getSize()) {
            final T card = getItem(index);
            if (card != null) {
                // The view type is the tally count for the card's type within this collection's
                // category. It is 0 when the index is out of range or the entry has no card.
                return cache.forCategory(source.getCategory()).countOf(card.getType());
            }
        }
        return 0;
    }

    @Override
    public final Rarity getRarity(int index) {
        if (index >= 0 && index < this.source.getSize()) {
            final T card = getItem(index);
            if (card != null) {
                // Returns null when the index is out of range or the entry has no card.
                return cache.forCategory(this.source.getCategory()).rarityOf(card.getType());
            }
        }

        return null;
    }

    @Override
    public final void onCardSelected(Flag id) {
        // Sends a selection with no position, so enabled is false and count is 0. postAtIndex
        // sends the same command with enabled true and the given index.
        postEvent(id, false, 0);
    }

    public final void postAtIndex(Flag<?> id, int index) {
        postEvent(id, true, index);
    }

    @Override
    public final void onCardUpdated(Flag<?> id, int index) {
        // Unlike postEvent, an update is sent as a TargetEntry, with enabled always false and the
        // index carried in count.
        final TargetEntry event = new TargetEntry();
        event.group = this.source.getCategory();
        event.member = id;
        event.enabled = false;
        event.count = index;
        Services.currentScene.handleCommand(event);
    }

    private void postEvent(Flag id, boolean enabled, int index) {
        final TargetState event = new TargetState();
        event.group = this.source.getCategory();
        event.member = id;
        event.enabled = enabled;
        event.count = index;

        Services.currentScene.handleCommand(event);
    }

    @Override
    public final void onCardChanged(Flag id, int count, boolean enabled) {
        // Forwarded only while a change listener is set, on the render thread: the collection
        // reports from the simulation thread. The card grid hears count changes as the sorter.
        Services.currentScene.post(() -> {
            if (filter != null) {
                filter.onCardChanged(id, count, enabled);
            }
            if (sorter != null) {
                sorter.onFlagAmountChanged(id, count, enabled);
            }
        });
    }

    @Override
    public final void onFlag(Flag flag, boolean enabled) {
        // Deferred to the scene in the same way as count changes.
        Services.currentScene.post(() -> {
            if (sorter != null) {
                sorter.onFlag(flag, enabled);
            }
        });
    }

    @Override
    public final int indexOfCard(Flag id) {
        return this.source.indexOf(id);
    }

    @Override
    public boolean isSelectable(int index) {
        // While an overlay that disallows selection is shown, no entry can be selected.
        if (Services.uiLayer != null && Services.uiLayer.getOverlay() != null && !Services.uiLayer.getOverlay().allowsSelection()) {
            return false;
        }

        if ((index < 0) || (index >= this.source.getSize())) {
            return false;
        }
        final T item = this.getItem(index);
        // Within range, an entry is selectable exactly when its card is playable.
        return item.isPlayable();
    }

    @Override
    public final float getRarityOffset(Rarity rarity) {
        // The offset for a rarity is computed for the local player against this collection.
        return CardActionHandler.dustRatio(Services.currentScene.getLocalPlayer(), source, rarity);
    }

    @Override
    public final boolean isLocked() {
        return Services.uiLayer == null || Services.uiLayer.getOverlay() == null;
    }

    public final boolean isCardGridShown() {
        // The grid is hidden while any overlay is shown and when the list is empty. Otherwise the
        // stored profile setting decides.
        if (Services.uiLayer != null && Services.uiLayer.getOverlay() != null) {
            return false;
        }

        if (this.getCount() == 0) {
            return false;
        }

        return Services.signedContent.loadProfile().cardGrid;
    }

    public final void removeFromCache(final Flag<?> id) {
        // Uses the flag's own group, so the tally it resets can belong to a different category
        // than this collection's.
        cache.forCategory(id.getGroup()).reset(id);
    }

    @Override
    public final boolean isFoilOnly() {
        return true;
    }
}
