package com.valdarix.events;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Told when a tutorial step became the current one.
 */
public interface PayloadListener {
    void onPayload(TutorialStep step);
}
