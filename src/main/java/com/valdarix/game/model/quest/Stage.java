package com.valdarix.game.model.quest;

import com.valdarix.event.model.ability.EffectAbility;

/**
 * Every quest of the game. The id is stored in the profile and written into replays (at most 6
 * bits, so below 64). Hidden quests are one-time unlocks; the others are offered as daily quests.
 */
public enum Stage {
    Map1VictoryQuest(1, true, "Blood Moor", "Survive every wave on Blood Moor. The Shattered Plains are waiting.", 1, 50),
    Map2VictoryQuest(2, true, "Shattered Plains", "Survive every wave on the Shattered Plains. The Twisted Paths are waiting.", 1, 75),
    Map3VictoryQuest(3, true, "Twisted Paths", "Survive every wave on the Twisted Paths to earn the Scepter of Time.", 1, 100),
    Map4VictoryQuest(4, true, "Dawn of Light", "Survive every wave in the Dawn of Light.", 1, 125),
    Map4VictoryUnlockReginnQuest(5, true, "Reginn's Forge", "Survive every wave in the Dawn of Light and Reginn will forge cards for you.", 1, 100),
    Map5VictoryUnlockHeroQuest(6, true, "The Prophet", "Survive every wave on the Golden Grounds to meet Prophet Lucien.", 1, 150),
    KillCultistsOfDagonQuest(7, true, "Deep Ones", "Kill 500 Cultists of Dagon.", 500, 100),
    KillCultistsOfYigQuest(8, true, "Serpent Father", "Kill 500 Cultists of Yig.", 500, 100),
    KillCultistsOfCthulhuQuest(9, true, "Dreamer of R'lyeh", "Kill 500 Cultists of Cthulhu.", 500, 100),
    KillCultistsOfAzathothQuest(10, true, "Blind Idiot God", "Kill 500 Cultists of Azathoth.", 500, 100),
    UnlockThorQuest(11, true, "God of Thunder", "Defeat 25 bosses to call Thor and his hammer.", 25, 100),
    UnlockLokiQuest(12, true, "Trickster", "Transmute 200 cards to call Loki.", 200, 100),
    UnlockHelQuest(13, true, "Queen of the Dead", "Kill 10000 creeps to call Hel.", 10000, 100),
    UnlockIdunQuest(14, true, "Golden Apples", "Drink 100 potions to call Idun.", 100, 100),
    BuyBlackMarketOfferQuest(15, true, "Shady Deal", "Buy a card on the black market.", 1, 20),
    VisitBlackMarketQuest(16, true, "Back Alley", "Visit the black market.", 1, 10),
    WatchCreditsQuest(17, true, "Thank You!", "Watch the credits until the end.", 1, 10),
    KillCreepsQuest(18, false, "Creep Crusher", "Kill 1000 creeps.", 1000, 20),
    KillBossesQuest(19, false, "Boss Hunter", "Defeat 5 bosses.", 5, 25),
    BowlingBallQuest(20, false, "Strike!", "Knock down 100 creeps with the Bowling Ball.", 100, 30),
    BuildTowersQuest(21, false, "Architect", "Build 30 towers.", 30, 15),
    DrinkPotionsQuest(22, false, "Bottoms Up", "Drink 10 potions.", 10, 20),
    TransmuteCardsQuest(23, false, "Alchemist", "Transmute 40 cards.", 40, 20),
    SurviveWavesQuest(24, false, "Survivor", "Survive 150 waves.", 150, 25),
    EquipItemsQuest(25, false, "Well Equipped", "Equip 20 items.", 20, 15),
    /** The co-op reward. It is never offered as a daily quest and cannot be played offline. */
    CoopQuest(29, false, "Brothers in Arms", "Survive a game together with another wizard.", 1, 30);

    public final int id;
    final boolean hidden;
    final String title;
    final String message;
    final int target;
    final int reward;

    Stage(int id, boolean hidden, String title, String message, int target, int reward) {
        this.id = id;
        this.hidden = hidden;
        this.title = title;
        this.message = message;
        this.target = target;
        this.reward = reward;
    }

    /**
     * @return The stage with the given id, or null for an unknown id.
     */
    public static Stage fromId(int id) {
        for (Stage stage : values()) {
            if (stage.id == id) return stage;
        }
        return null;
    }

    /**
     * @return A new array of all stages in declaration order.
     */
    public static Stage[] getAll() {
        return values();
    }

    /**
     * @return A new quest of this stage with no progress.
     */
    public Quest getQuest() {
        return new Quest(this);
    }

    /**
     * @return A new ability that tracks a new quest of this stage in a game.
     */
    public EffectAbility create() {
        return new EffectAbility(getQuest());
    }

    /**
     * Quests that are completed from the menus, or that need another player, are not tracked in a
     * game.
     */
    boolean isTrackedInGame() {
        return this != BuyBlackMarketOfferQuest && this != VisitBlackMarketQuest && this != WatchCreditsQuest && this != CoopQuest;
    }
}
