/*
 * Lists every non-hidden card type from the given flags, together with how many foil copies the
 * player has, sorted by CardComparator. The constructor matches each flag against the foil card
 * list by id, and getItemSpan reports that count for each position. Subclasses create and bind
 * their own widgets and then call this bindView. That bindView toggles highlighting from the
 * signed profile's foil state for the bound card.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.ladder.entities.FoilCardsResponse;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.collections.CardComparator;
import com.valdarix.model.deck.FoilEntry;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FoilDeckAdapter<T extends Card> extends DeckAdapter {
    private final List<FoilEntry<T>> entries = new ArrayList<>();

    protected FoilDeckAdapter(Flag<T>[] flags, List<FoilCardsResponse.Card> foilCards) {
        for (Flag<T> flag : flags) {
            // Hidden cards are skipped, so positions count only visible types.
            if(flag.getCard().isHidden()) continue;

            FoilEntry<T> entry = new FoilEntry<>(flag);

            // Set card amount
            entry.amount = 0;
            // A null foil list leaves every amount at 0. Otherwise the first entry whose id equals
            // the flag's id wins, and any later duplicates are ignored.
            if(foilCards != null) {
                for (FoilCardsResponse.Card card : foilCards) {
                    if (card.id == flag.getId()) {
                        entry.amount = card.amount;
                        break;
                    }
                }
            }

            entries.add(entry);
        }

        // Entries are sorted by their cards, so positions follow CardComparator order rather than
        // flag order; for flags A, B, C where the comparator ranks C first, positions become C, A,
        // B.
        Collections.sort(entries, (o1, o2) -> CardComparator.INSTANCE.compare(o1.card, o2.card));
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    /**
     * Final so subclasses cannot react to clicks; it defers to the empty base behaviour.
     */
    @Override
    public final void onItemClick(int position) {
        super.onItemClick(position);
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final T getItem(int position) {
        final FoilEntry<T> entry = entries.get(position);
        return entry.card;
    }

    @Override
    public final int getItemSpan(int position) {
        // Out-of-range positions give 0 instead of throwing, unlike getItem. In range, the span is
        // the foil amount, which is 0 for types with no matching foil card.
        if(position < 0 || position >= entries.size()) return 0;

        final FoilEntry<T> entry = entries.get(position);
        return entry.amount;
    }

    @Override
    public final void onCardSelected(Flag flag) {

    }

    @Override
    public final int indexOfCard(Flag flag) {
        for(int i = 0; i < entries.size(); i++) {
            FoilEntry<T> entry = entries.get(i);
            // Flags are compared by reference, so only the same flag instance matches.
            if(entry.flag == flag) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean isSelectable(int position) {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final float getRarityOffset(Rarity rarity) {
        return 0;
    }

    @Override
    public void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        // The card is read from the view rather than from the position, so subclasses call this
        // after setItem. With no card bound, highlighting is left unchanged.
        Card card = view.getCard();
        if(card != null) {
            // A card the profile reports as foil is shown unhighlighted, and any other card is
            // highlighted.
            if(Services.signedContent.loadProfile().isFoilCard(card.getFlag())) {
                frameBufferWidget.setHighlighted(false);
            } else {
                frameBufferWidget.setHighlighted(true);
            }
        }
    }
}
