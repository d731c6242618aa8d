package com.valdarix.game.events;

import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;

import java.util.Collection;

/**
 * Told about card trades: a single drop (or progress toward one) of a rarity, and the upgrades one
 * trade produced. Senders call the two onTrade methods; implementors override the spelling they
 * use.
 */
public interface TradeListener {
    default void onTrade(Rarity rarity, Flag flag, boolean trade) {
        onRarityProgress(rarity, flag, trade);
    }

    default void onTrade(Rarity rarity, Collection<Flag> upgrades, int count) {
        onTradeCollection(rarity, upgrades, count);
    }

    default void onTradeCollection(Rarity rarity, Collection<Flag> upgrades, int count) {
        onRarityUpgrades(rarity, upgrades, count);
    }

    default void onRarityProgress(Rarity rarity, Flag flag, boolean trade) {
    }

    default void onRarityUpgrades(Rarity rarity, Collection<Flag> upgrades, int count) {
    }
}
