/*
 * Base for abilities owned by a unit: attach sets the owner through onAttach, dispose clears it
 * through onDetach, and isDisposed just tests whether an owner is set. Overrides of onAttach and
 * onDetach must call the super versions, because the owner field is what the attach and dispose
 * guards check. The other members are text and flag hooks that subclasses override.
 */
package com.valdarix.ability;

import com.valdarix.game.Profile;
import com.valdarix.game.model.Unit;
import com.valdarix.game.text.Formatter;

public abstract strictfp class Ability<U extends Unit> {

    /**
     * Formatter taken from the Profile singleton when the ability is built; subclasses use it to
     * format their text.
     */
    protected final Formatter context = Profile.getInstance().formatter;

    private U owner;
    private Object tag;

    protected void onAttach(U target) {
        owner = target;
    }

    protected void onDetach(U target) {
        owner = null;
    }

    public final void attach(U target) {
        // An ability must be disposed, leaving the owner null, before it can be attached again.
        if (owner != null) throw new IllegalStateException("This ability is already owned by " + owner);
        onAttach(target);
    }

    public final void dispose() {
        if (owner == null) throw new IllegalStateException("This ability is already disposed");
        onDetach(owner);
    }

    public final boolean isDisposed() {
        return owner == null;
    }

    public boolean isPermanent() {
        return false;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    public final U getOwner() {
        return owner;
    }

    public boolean isStackable() {
        return false;
    }

    public String getDescription() {
        return "";
    }

    public String getShortName() {
        return "";
    }

    /**
     * Cards list only abilities that have a name; unnamed ones are internal mechanics.
     */
    public boolean isListed() {
        return !getShortName().isEmpty();
    }

    public String getTooltip() {
        return "";
    }

    public String getDetails() {
        return null;
    }

    /**
     * Passes only for a source that implements Activatable and reports itself active; any other
     * source, including null, fails.
     */
    protected boolean checkCondition(Object source) {
        return source instanceof Activatable && ((Activatable) source).isActive();
    }
}
