package com.valdarix.event.model.ability;

/**
 * The record, on the giving room, of a card transfer that the receiver's card refused.
 */
public class TransferBlocked extends EffectAbility {
    public TransferBlocked() {
    }
}
