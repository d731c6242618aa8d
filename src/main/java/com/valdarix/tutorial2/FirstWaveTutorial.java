/*
 * Declares another tutorial step that adds nothing to PassiveStep's inherited behavior.
 */
package com.valdarix.tutorial2;

public final class FirstWaveTutorial extends PassiveStep {
}
