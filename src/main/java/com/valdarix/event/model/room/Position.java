package com.valdarix.event.model.room;

import com.valdarix.event.deck.Stash;
import com.valdarix.event.model.ability.EffectAbility;
import com.valdarix.events.EventSource;
import com.valdarix.game.CreepClass;
import com.valdarix.game.Flag;
import com.valdarix.game.Game;
import com.valdarix.game.Kind;
import com.valdarix.game.Location;
import com.valdarix.game.Profile;
import com.valdarix.game.Rarity;
import com.valdarix.game.SimState;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.game.event.GiftCountListener;
import com.valdarix.game.events.TradeListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.random.RandomSource;
import com.valdarix.simulation.listeners.GoldDropListener;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.simulation.util.EntityList;
import org.event.listener.ListenerList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A player's room in a game: the cards the player holds and can still get, what the player
 * brought (foil cards, elements, skills, quests), the gold, and the records of the game. Rooms
 * are numbered from 1.
 */
public strictfp class Position {
    /** The chance of a kill to drop a card, raised by the tower's item chance. */
    private static final float DROP_CHANCE = 0.04f;
    /** Drop odds per rarity, Common to Legendary, before item quality. */
    private static final float[] DROP_ODDS = {0.6f, 0.25f, 0.1f, 0.04f, 0.01f};

    public int number;
    public int playerId;
    /** The room's number as transfers name their receiver. */
    public int rank;
    public String name;
    public long profileId;
    public long seed;
    public long initialSeed;
    /** The wizard level the player's experience stands for (Timing.wizardLevelOf). */
    public int wizardLevel;

    /** The foil cards the player brought. */
    public EnumSet<HeroType> foilHeroes = EnumSet.noneOf(HeroType.class);
    public EnumSet<TowerType> foilTowers = EnumSet.noneOf(TowerType.class);
    public EnumSet<PotionType> foilPotions = EnumSet.noneOf(PotionType.class);
    public EnumSet<ItemType> foilItems = EnumSet.noneOf(ItemType.class);
    /** The elements the player chose; towers of other elements do not drop. */
    public final EnumSet<Location> elements = EnumSet.noneOf(Location.class);
    public Object floor;

    /** The player's tower, item and potion cards. */
    public final EntityList<Tower> towers = new EntityList<>(Kind.Tower);
    public final EntityList<Creep> items = new EntityList<>(Kind.Item);
    public final EntityList<Potion> potions = new EntityList<>(Kind.Potion);
    /** The bag that card dust goes into: the potions. */
    public final CardCollection bag = potions;
    /** Cards put aside by the room; its rare trade-ups draw from itself. */
    public final CardCollection reserve = new Stash<>(Kind.Item);
    public final Pool pool = new Pool();
    public final Drops drops = new Drops();

    /** Commons (and uncommons, rares) traded in per trade-up. */
    public int dustCapacity = 3;
    /** Unique and legendary cards traded in towards the next card dust. */
    public int dustCounter;
    public int potionsLeft = 3;
    public int transfersLeft = 3;
    public int locationsLeft;
    public int giftCount;
    public final EventSource<GiftCountListener> giftEvent = new EventSource<>();
    public final ProphecyEvents prophecyEvents = new ProphecyEvents();

    /**
     * Building a tower takes its cost. A player starts with the gold for the tutorial's three
     * towers (Dandelion, Beaver and Hitman cost 55), whatever the first waves bring.
     */
    public long gold = 60;
    public final Signals signals = new Signals();

    public long experience;
    public long targetExperience;
    public long farmed;
    public double damageDealt;
    public int creepsCrushed;
    public TowerType bestHitTower;
    public double bestHit;
    public TowerType bestDamageTower;
    public double bestDamage;
    public TowerType mostKillsTower;
    public int mostKills;

    public long startExperience;
    public long endExperience;
    public long startTime;
    public final Stat killsStat = new Stat();
    /** Kills in a row without a creep escaping. */
    public final Stat comboStat = new Stat();
    /** The longest run of comboStat. */
    public final Stat bestComboStat = new Stat();
    public double averageDamage;
    /** The part of the creeps that were killed. */
    public double ratio;
    public double rating;
    public long checksum;
    public final ListenerList<BiConsumer<Position, Quest>> questCompleted = new ListenerList<>();

    private final List<Trigger> triggers = new ArrayList<>();
    private final List<EffectAbility> abilities = new ArrayList<>();
    private final List<Quest> quests = new ArrayList<>();
    private final Map<TowerType, Double> damageByType = new HashMap<>();
    private final Map<TowerType, Integer> killsByType = new HashMap<>();
    private int hits;
    private int escaped;
    /** Deep Pockets' potion drops not yet given. */
    private int potionDropsLeft;
    /** Gold Digger's gold short of a whole coin, carried to the next kill. */
    private float goldCarry;

    public int getId() {
        return number;
    }

    // *************************************************************************
    // Cards
    // *************************************************************************

    /**
     * @return The cards of the kind, or null for heroes.
     */
    public CardCollection getBag(Kind kind) {
        switch (kind) {
            case Tower: return towers;
            case Item: return items;
            case Potion: return potions;
            default: return null;
        }
    }

    /** Same as getBag. */
    public CardCollection getCollection(Kind kind) {
        return getBag(kind);
    }

    /**
     * @return True, if the player brought the card as foil (the golden cards of Golden Grounds).
     */
    public boolean isFoil(Flag<?> flag) {
        return foilTowers.contains(flag) || foilItems.contains(flag) || foilPotions.contains(flag) || foilHeroes.contains(flag);
    }

    /**
     * @return True, if the card can drop in this room: towers only of the chosen elements or
     * brought as foil.
     */
    public boolean canDrop(Flag<?> flag) {
        if (flag instanceof TowerType) {
            return foilTowers.contains(flag) || elements.contains(((TowerType) flag).getInfo().getLocation());
        }
        return true;
    }

    /**
     * @return True, if the room may get the card: legendary cards only when the player brought
     * their foil.
     */
    public boolean canFulfill(Flag flag) {
        if (!canDrop(flag)) return false;
        if (flag.getCard().getRarity() != Rarity.Legendary) return true;
        return isFoil(flag);
    }

    /** A skill of the player. */
    public void addTrigger(Trigger trigger) {
        triggers.add(trigger);
        if (trigger.getWave() == Wave.DeepPockets) potionDropsLeft += (int) trigger.getBonus();
    }

    /**
     * @return The player's skill of the wave, or null when it is not learned.
     */
    private Trigger getSkill(Wave wave) {
        for (Trigger trigger : triggers) {
            if (trigger.getWave() == wave) return trigger;
        }
        return null;
    }

    /**
     * @return The percentage the player's skill of the wave gives, as a fraction (0.05 for +5%);
     * 0 when it is not learned.
     */
    public float getSkillBonus(Wave wave) {
        final Trigger skill = getSkill(wave);
        return skill != null ? skill.getBonus() / 100 : 0;
    }

    /**
     * Gives a tower built in the room the player's skills for towers: crit chance, damage, attack
     * speed, item chance and experience.
     */
    public void applySkills(Tower tower) {
        tower.addCritChance(getSkillBonus(Wave.SharpEyes));
        tower.addDamage(getSkillBonus(Wave.BruteForce));
        tower.addAttackSpeedBonus(getSkillBonus(Wave.QuickHands));
        tower.addItemChanceBonus(getSkillBonus(Wave.LuckyCharm));
        tower.addExperienceBonus(getSkillBonus(Wave.Wisdom));
    }

    /**
     * @return The bounty of a kill raised by Gold Digger; parts of a coin add up over the kills.
     */
    public int raiseBounty(int bounty) {
        goldCarry += bounty * getSkillBonus(Wave.GoldDigger);
        final int extra = (int) goldCarry;
        goldCarry -= extra;
        return bounty + extra;
    }

    /** An ability of the room; the quest it tracks counts from now on. */
    public void addAbility(EffectAbility ability) {
        abilities.add(ability);
        if (ability.getQuest() != null) quests.add(ability.getQuest());
    }

    public void createAbility(Class<? extends EffectAbility> type) {
        try {
            addAbility(type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type, e);
        }
    }

    /**
     * Passes every quest the room tracks.
     */
    public void forEachQuest(Consumer<Object> action) {
        quests.forEach(action);
    }

    /**
     * Counts progress of the tracked quests of the stage; a quest that reaches its target is done
     * and no longer tracked.
     */
    public void progress(Stage stage, int amount) {
        for (Quest quest : quests.toArray(new Quest[0])) {
            if (quest.id != stage.id) continue;
            quest.addCount(amount);
            if (quest.getProgress() + quest.getCount() >= quest.target) {
                quests.remove(quest);
                for (BiConsumer<Position, Quest> listener : questCompleted) listener.accept(this, quest);
            }
        }
    }

    // *************************************************************************
    // Records
    // *************************************************************************

    public void recordHit(Tower tower, double damage) {
        hits++;
        damageDealt += damage;
        averageDamage = damageDealt / hits;
        if (damage > bestHit) {
            bestHit = damage;
            bestHitTower = tower.getTowerType();
        }
        final double total = damageByType.merge(tower.getTowerType(), damage, Double::sum);
        if (total > bestDamage) {
            bestDamage = total;
            bestDamageTower = tower.getTowerType();
        }
    }

    /**
     * Records a kill: kill records, gold and experience, the kill quests, and maybe a card drop.
     */
    public void recordKill(Tower tower, Creep creep, int bounty) {
        creepsCrushed++;
        killsStat.value++;
        comboStat.value++;
        bestComboStat.value = Math.max(bestComboStat.value, comboStat.value);
        ratio = (double) creepsCrushed / (creepsCrushed + escaped);
        rating = ratio * averageDamage;
        farmed += bounty;
        experience += bounty;
        targetExperience = Math.max(targetExperience, experience);
        final int kills = killsByType.merge(tower.getTowerType(), 1, Integer::sum);
        if (kills > mostKills) {
            mostKills = kills;
            mostKillsTower = tower.getTowerType();
        }
        countKill(creep.getDefinition().creepClass);
        dropCard(tower);
    }

    /**
     * Records a creep that reached the end of the path: the kill combo breaks.
     */
    public void recordEscape() {
        escaped++;
        comboStat.value = 0;
        ratio = (double) creepsCrushed / (creepsCrushed + escaped);
    }

    private void countKill(CreepClass creepClass) {
        progress(Stage.UnlockHelQuest, 1);
        progress(Stage.KillCreepsQuest, 1);
        switch (creepClass) {
            case CultistOfDagon: progress(Stage.KillCultistsOfDagonQuest, 1); break;
            case CultistOfYig: progress(Stage.KillCultistsOfYigQuest, 1); break;
            case CultistOfCthulhu: progress(Stage.KillCultistsOfCthulhuQuest, 1); break;
            case CultistOfAzathoth: progress(Stage.KillCultistsOfAzathothQuest, 1); break;
            case Boss:
            case Horseman:
            case TimeLord:
            case Naglfar:
                progress(Stage.UnlockThorQuest, 1);
                progress(Stage.KillBossesQuest, 1);
                break;
            default:
                break;
        }
    }

    /**
     * With the tower's item chance, a kill drops a card the room can get: an item (half the
     * time), a potion or a tower. While Deep Pockets has potion drops left, a potion drops with it.
     */
    private void dropCard(Tower tower) {
        final RandomSource random = Profile.getInstance().random;
        if (random.nextFloat() >= DROP_CHANCE * tower.getItemChance()) return;
        final float kindRoll = random.nextFloat();
        final CardCollection collection = kindRoll < 0.5f ? items : kindRoll < 0.8f ? potions : towers;
        if (dropCard(tower, collection) && potionDropsLeft > 0 && dropCard(tower, potions)) potionDropsLeft--;
    }

    /**
     * Drops a card of the collection that the room can get; item quality makes rarer cards
     * likelier. Deck Master's chosen tower drops once more at the skill's chance, unless it is of a
     * rarity that drops only once in a game.
     * @return True, if a card dropped.
     */
    private boolean dropCard(Tower tower, CardCollection collection) {
        final RandomSource random = Profile.getInstance().random;
        float roll = random.nextFloat() * tower.getItemQuality();
        int rarity = 0;
        while (rarity < DROP_ODDS.length - 1 && roll >= DROP_ODDS[rarity]) roll -= DROP_ODDS[rarity++];
        for (; rarity >= 0; rarity--) {
            final Flag flag = collection.take(Rarity.values()[rarity], random);
            if (flag != null && canFulfill(flag)) {
                collection.add(flag, true);
                drops.add(Rarity.values()[rarity], flag, false);
                final Trigger deckMaster = getSkill(Wave.DeckMaster);
                if (deckMaster != null && flag == deckMaster.getTower() && !Rarity.values()[rarity].dropsOnce() && random.nextFloat() < getSkillBonus(Wave.DeckMaster)) {
                    collection.add(flag, true);
                    drops.add(Rarity.values()[rarity], flag, false);
                }
                return true;
            }
        }
        return false;
    }

    // *************************************************************************
    // Nested types
    // *************************************************************************

    /**
     * Fills the room when the player enters: the common towers of the chosen elements and every
     * foil card brought. Later calls only count the gifts left.
     */
    public final class Pool {
        private boolean filled;

        public void update(Position room) {
            if (!filled) {
                filled = true;
                for (TowerType type : TowerType.getAll()) {
                    if (foilTowers.contains(type) || type.getInfo().getRarity() == Rarity.Common && room.canDrop(type)) {
                        towers.add(type, false);
                    }
                }
                for (ItemType type : foilItems) items.add(type, false);
                for (PotionType type : foilPotions) potions.add(type, false);
            }
            giftCount = Math.max(0, transfersLeft);
            for (GiftCountListener listener : giftEvent.dispatcher) listener.onGiftCountChanged();
        }
    }

    /**
     * The cards that drops and trades brought; the game's trade listeners show them on the render
     * thread.
     */
    public final class Drops {
        public void add(Rarity rarity, Flag flag, boolean trade) {
            toListeners(listener -> listener.onTrade(rarity, flag, trade));
        }

        /**
         * @param drops The cards a trade brought, or null for none.
         */
        public void add(Rarity rarity, List<Flag> drops, int count) {
            final List<Flag> upgrades = drops != null ? drops : new ArrayList<>();
            toListeners(listener -> listener.onTrade(rarity, upgrades, count));
        }

        private void toListeners(Consumer<TradeListener> event) {
            final SimState state = Profile.getInstance();
            final Game game = state.game;
            if (game == null) return;
            state.toViews(() -> { for (TradeListener listener : game.events.listeners) event.accept(listener); });
        }
    }

    /** Fired when a prophecy item of the room is fulfilled. */
    public static final class ProphecyEvents {
        public final ListenerList<BiConsumer<Position, Item>> listeners = new ListenerList<>();

        public void fire(Position room, Item item) {
            for (BiConsumer<Position, Item> listener : listeners) listener.accept(room, item);
        }
    }

    public static final class Signals {
        public final ListenerList<GoldDropListener> goldDrop = new ListenerList<>();
    }

    public static final class Stat {
        public int value;
    }
}
