package com.valdarix.game.event;

import com.valdarix.game.model.Unit;

/**
 * Bonus that depends on a stat of its source: told when the source's level changed, and asked to
 * recalculate at once when the source's bonus multiplier changed.
 */
public interface SourceListener {
    void onSourceChanged(Unit source, int oldValue, int newValue);

    void refreshNow();
}
