/*
 * Keeps one tower per 1-based player position and checks or fulfills prophecy items held by those
 * towers. fulfill shows floating texts when enabled and fires the position's prophecy events.
 * canFulfillAny walks all slots and stops at the first tower whose fulfillment succeeds.
 */
package com.valdarix.events2;

import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.i18n.Translator;
import com.valdarix.game.cards.items.Item;
import com.valdarix.item.unique.ItemType;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.unit.Tower;

/**
 * Tracks prophecy fulfillment for all positions.
 */
public final strictfp class ProphecyTracker {
	/**
	 * Index is position minus one and is filled by setSlot; empty slots stay null.
	 */
	private final Tower[] slots;
	private final Game messages;

	public ProphecyTracker() {
		SimState profile = Profile.getInstance();
		messages = profile.game;
		slots = new Tower[profile.players.size()];
	}

	/**
	 * Tries to fulfill the prophecy for every occupied slot and stops at the first success.
	 */
	public final boolean canFulfillAny(ItemType prophecy) {
		for (Tower slot : slots) {
			if (slot == null) continue;
			// Each tower's room is resolved back through getSlot, so a room whose number points to
			// a different slot checks that slot's tower.
			Position poi = slot.getRoom();
			if (poi == null) continue;
			if (fulfill(poi, prophecy)) return true;
		}
		return false;
	}

	/**
	 * Fulfills the prophecy held by the tower in the slot of the given position.
	 */
	public final boolean fulfill(Position poi, ItemType prophecy) {
		Tower slot = getSlot(poi);
		if (slot == null) return false;
		Item mastery = slot.getItem(prophecy);
		// A missing item ends with false before any text or event.
		if (mastery == null) return false;
		if (messages.floatingTexts.isEnabled()) {
			Translator strings = Profile.getInstance().translator;
			messages.showText(slot, strings.translate("Prophecy fulfilled!"));
			messages.showPositionText(slot.getRoom(), strings.translate("Prophecy fulfilled: ") + strings.translate(mastery.getName()));
		}
		// Fires regardless of whether floating texts are enabled.
		poi.prophecyEvents.fire(poi, mastery);
		return true;
	}

	public final boolean canFulfill(Position poi, ItemType prophecy) {
		Tower slot = getSlot(poi);
		if (slot == null) return false;
		return slot.hasItem(prophecy);
	}

	/**
	 * Checks slots in index order and returns the first match's room, which may itself be null.
	 */
	public final Position findFulfiller(ItemType prophecy) {
		for (Tower slot : slots) {
			if (slot == null) continue;
			if (slot.hasItem(prophecy)) {
				return slot.getRoom();
			}
		}
		return null;
	}

	public final void setSlot(int position, Tower tower) {
		// Position 1 fills slots[0]; unlike getSlot, the index is not range-checked here.
		slots[position - 1] = tower;
	}

	private Tower getSlot(Position position) {
		// Position number 0 or above the slot count yields null instead of throwing.
		int index = position.number - 1;
		if (index < 0 || index >= slots.length) return null;
		return slots[index];
	}
}
