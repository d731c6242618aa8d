/*
 * Abstract card view for one typed card item. The constructor lays out a centred title and an
 * author line in the details group. setItem swaps in a new card by clearing the upper and lower
 * groups, then calling the subclass hooks resetBackground, updateCard, applyBackground and
 * getRarity in that order. Subclasses fill the upper and lower groups for each card and may call
 * updateAuthor once an item is set.
 */
package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.Card;
import com.valdarix.Services;
import com.valdarix.ui.Palette;
import com.valdarix.ui.Assets;

public abstract class CardWidget2<T extends Card> extends CardWidget3 {
    protected T item;
    /**
     * The four groups are added in the order content, details, upper, lower, and that is their
     * order among this widget's children.
     */
    protected final Group content = new Group();
    protected final Group details;
    protected final Group upper;
    protected final Group lower;

    protected Label titleLabel;
    protected Label authorLabel;

    public CardWidget2() {
        add(content);

        details = new Group();
        add(details);

        upper = new Group();
        add(upper);

        lower = new Group();
        add(lower);

        // Title
        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setAlign(Align.CENTER);
        // Both labels start at x = 4 and span the card width less 22, which is the 4 left inset
        // plus 18.
        titleLabel.setWidth(getCardWidth() - 4f - 18f);
        titleLabel.setX(4);
        titleLabel.setY(20f);
        details.add(titleLabel);

        // Author
        authorLabel = new RichText(Services.ladderManager.getAsset(Assets.fontSmall));
        authorLabel.parseColor(Palette.CARD_AUTHOR);
        authorLabel.setAlign(Align.CENTER);
        authorLabel.setWidth(getCardWidth() - 4f - 18f);
        authorLabel.setX(4);
        // The author line sits 58 above the card's bottom edge: the card height minus 18, 20 and
        // 20.
        authorLabel.setY(getCardHeight() - 18f - 20f - 20);
        details.add(authorLabel);
    }

    public final void setItem(T item) {
        // The item is stored before any hook runs, so the hooks read the new card. Upper and lower
        // are emptied with disposal, so children of the previous card do not pile up.
        this.item = item;
        upper.removeAllAndDispose();
        lower.removeAllAndDispose();
        resetBackground();
        updateCard();
        applyBackground();
        getRarity();
    }

    @Override
    public final T getCard() {
        return item;
    }

    protected abstract void getRarity();

    protected abstract void applyBackground();

    protected abstract void resetBackground();

    /**
     * Needs an item set. Author "A" with co-authors ["B", "C"] gives "A Valdarix TD card by A & B
     * & C."; a null or empty co-author array gives only the author.
     */
    protected final void updateAuthor() {
        authorLabel.setText("A Valdarix TD card by " + ensureOverlay() + ".");
    }

    /**
     * The builder starts from the author and appends " & " plus each co-author in array order; a
     * null array returns the author unchanged.
     */
    private String ensureOverlay() {
        String[] overlays = item.getCoAuthors();

        if(null == overlays) {
            return item.getAuthor();
        } else {
            StringBuilder b = new StringBuilder(item.getAuthor());
            for(String o : overlays) {
                b.append(" & ").append(o);
            }
            return b.toString();
        }
    }
}
