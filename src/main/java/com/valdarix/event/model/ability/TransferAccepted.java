package com.valdarix.event.model.ability;

/**
 * The record, on the giving room, of a card transfer that the receiver accepted.
 */
public class TransferAccepted extends EffectAbility {
    public TransferAccepted() {
    }
}
