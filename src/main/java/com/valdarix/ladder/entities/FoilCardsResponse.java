/*
 * Response that holds foil card lists for towers, items, potions and heroes, where each entry is
 * an id with an amount. Each list starts as an empty ArrayList, so a newly constructed response
 * has no null lists.
 */
package com.valdarix.ladder.entities;

import java.util.ArrayList;
import java.util.List;

public class FoilCardsResponse {
    public static class Card {
        public int id;
        public int amount;
    }

    public List<Card> foilTowers = new ArrayList<>();
    public List<Card> foilItems = new ArrayList<>();
    public List<Card> foilPotions = new ArrayList<>();
    public List<Card> foilHeroes = new ArrayList<>();
}
