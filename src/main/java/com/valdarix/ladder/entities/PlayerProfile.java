/*
 * Keeps the player's settings and account fields and gives the game a typed view of their
 * progress: hero, map, difficulty, elements, skills, foil cards and quests. Almost every getter
 * reads through getCurrent(), which returns the season profile while season is true and one is
 * set, so the same calls work on either set of PlayerProfileBase state. Foil card lists from the
 * ladder are turned into EnumSets of typed flags, and createInitPlayerCommand packs these views
 * into one Inventory. Completed quests pass through a queue that shows one completion screen at a
 * time, and hidden quest completions are recorded as pending transactions before the ladder client
 * is called.
 */
package com.valdarix.ladder.entities;

import com.badlogic.gdx.utils.Array;
import com.valdarix.Services;
import java.util.function.Consumer;
import com.valdarix.game.Card;
import com.valdarix.game.Difficulty;
import com.valdarix.game.Flag;
import com.valdarix.game.Location;
import com.valdarix.game.Rarity;
import com.valdarix.j.state.Inventory;
import com.valdarix.map.grid.Region;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.effect.Effect;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.model.skills.DeckMasterSkill;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.unit.TowerType;
import com.valdarix.ui.screens.QuestCompleteScreen;
import com.valdarix.ui.transition.OverlayFadeTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerProfile extends PlayerProfileBase {
    /**
     * Orders triggers by ascending power and breaks ties by name, so triggers of equal power still
     * sort the same way; getSkills uses the shared instance.
     */
    private static class WizardPowerComparator implements Comparator<Trigger> {
        public static WizardPowerComparator INSTANCE = new WizardPowerComparator();

        @Override
        public int compare(Trigger a, Trigger b) {
            final int result = Integer.compare(a.getPower(), b.getPower());
            if (result != 0) return result;
            return a.getName().compareTo(b.getName());
        }
    }

    public long id;
    public String name;
    public String email;
    public String loginToken;
    public int supporterLevel;
    /**
     * Prices are indexed 0..4 for Common through Legendary and read by getFoilCardPrice; while
     * this is null every price reads as 0.
     */
    public int[] foilCardPrices;
    public VersionInfo appUpdate;
    public List<String> purchasedProductIds;
    public String discordUrl;
    public int seasonId;
    /**
     * A non-empty key counts as registered (see isRegisterd), and registered players skip the
     * tutorial.
     */
    public String key;
    public int soundVolume = 100;
    public int musicVolume = 100;
    public int fps = 60;
    public boolean tutorialFinished;
    public boolean notifications = true;
    public boolean miniStats = false;
    public boolean cardGrid = false;
    /**
     * When true and seasonProfile is set, getCurrent() sends all per-profile reads and writes to
     * seasonProfile.
     */
    public boolean season;
    public PlayerProfileSeason seasonProfile;
    public boolean rating;
    public int lastSeason;
    public int playerCount = 2;
    public long lastQuestCreation;
    public int wonGamesProgress;

    @Override
    public int getCurrentSeasonId() {
        final PlayerProfileBase current = getCurrent();
        if (current == this) return 0;
        return current.getCurrentSeasonId();
    }

    public Hero getHero() {
        // Any failure while resolving or creating the stored hero id falls back to LittleFinger,
        // so a bad heroId does not reach callers as an exception.
        try {
            return HeroType.fromId(getCurrent().heroId).create();
        } catch (Exception e) {
            return HeroType.LittleFinger.create();
        }
    }

    /**
     * Checks membership in the foil set that matches the flag's type; flags of any other type are
     * never foil.
     */
    public boolean isFoilCard(final Flag<?> flag) {
        if (flag instanceof HeroType) return getFoilHeroes().contains(flag);
        else if (flag instanceof TowerType) return getFoilTowers().contains(flag);
        else if (flag instanceof ItemType) return getFoilItems().contains(flag);
        else if (flag instanceof PotionType) return getFoilPotions().contains(flag);
        return false;
    }

    /**
     * Builds the Inventory from the current profile. Building it has side effects: getElements may
     * store the default elements, and getSkills may clear over-spent skills.
     */
    public Inventory createInitPlayerCommand() {
        final Inventory command = new Inventory();
        command.time = id;
        command.name = name;
        command.seed = getCurrent().experience;
        command.phase = getHero().getHeroType();
        command.phases = getFoilHeroes();
        command.towers = getFoilTowers();
        command.items = getFoilItems();
        command.potions = getFoilPotions();
        command.flags = getElements();
        command.units = getSkills(false);
        command.effects = getQuestData();
        return command;
    }

    /**
     * Each stored card id is mapped with fromId, duplicate ids collapse into one entry, and a null
     * list gives an empty set; the other three getFoil* methods do the same with their own list.
     */
    public EnumSet<TowerType> getFoilTowers() {
        final EnumSet result = EnumSet.noneOf(TowerType.class);
        final List<FoilCardsResponse.Card> cards = getCurrent().foilTowers;
        if (cards != null) {
            for (final FoilCardsResponse.Card card : cards) {
                result.add(TowerType.fromId(card.id));
            }
        }
        return result;
    }

    public EnumSet<HeroType> getFoilHeroes() {
        final EnumSet result = EnumSet.noneOf(HeroType.class);
        final List<FoilCardsResponse.Card> cards = getCurrent().foilHeroes;
        if (cards != null) {
            for (final FoilCardsResponse.Card card : cards) {
                result.add(HeroType.fromId(card.id));
            }
        }
        return result;
    }

    public EnumSet<ItemType> getFoilItems() {
        final EnumSet result = EnumSet.noneOf(ItemType.class);
        final List<FoilCardsResponse.Card> cards = getCurrent().foilItems;
        if (cards != null) {
            for (final FoilCardsResponse.Card card : cards) {
                result.add(ItemType.fromId(card.id));
            }
        }
        return result;
    }

    public EnumSet<PotionType> getFoilPotions() {
        final EnumSet result = EnumSet.noneOf(PotionType.class);
        final List<FoilCardsResponse.Card> cards = getCurrent().foilPotions;
        if (cards != null) {
            for (final FoilCardsResponse.Card card : cards) {
                result.add(PotionType.fromId(card.id));
            }
        }
        return result;
    }

    /**
     * Counts the extra copies beyond the first across all four foil lists; for example, a hero
     * with amount 3 and a tower with amount 1 give 2 + 0 = 2.
     */
    public int getDuplicateCards() {
        int sum = 0;
        sum += numberOfDuplicateFoilCardsOfType(getCurrent().foilHeroes);
        sum += numberOfDuplicateFoilCardsOfType(getCurrent().foilTowers);
        sum += numberOfDuplicateFoilCardsOfType(getCurrent().foilPotions);
        sum += numberOfDuplicateFoilCardsOfType(getCurrent().foilItems);
        return sum;
    }

    private int numberOfDuplicateFoilCardsOfType(final List<FoilCardsResponse.Card> cards) {
        int duplicates = 0;
        if (cards != null) {
            for (final FoilCardsResponse.Card card : cards) {
                duplicates += card.amount - 1;
            }
        }
        return duplicates;
    }

    public Difficulty getDifficulty() {
        // Unknown or unset difficulty ids resolve to Normal.
        Difficulty result = Difficulty.fromId(getCurrent().difficultyId);
        if (result == null) result = Difficulty.Normal;
        return result;
    }

    public EnumSet<Location> getElements() {
        final Set<Integer> elementIds = getCurrent().elementIds;
        // An empty selection is filled with Nature and Metropolis in the stored set itself, so
        // these defaults remain after the call.
        if (elementIds.isEmpty()) {
            elementIds.add(Location.Nature.id);
            elementIds.add(Location.Metropolis.id);
        }

        final EnumSet<Location> result = EnumSet.noneOf(Location.class);
        // At most two valid locations are returned, and ids that map to no Location are skipped
        // without using up the limit. When more are stored, the set's iteration order decides
        // which two are kept.
        int limit = 0;
        for (final int elementId : elementIds) {
            final Location location = Location.fromId(elementId);
            if (location != null && limit < 2) {
                result.add(location);
                limit++;
            }
        }
        return result;
    }

    public void selectElement(final Location location) {
        getCurrent().elementIds.add(location.id);
    }

    public void deselectElement(final Location location) {
        getCurrent().elementIds.remove(location.id);
    }

    public int getRounds() {
        // A stored 0 counts as unset and is replaced with 200, which is written back to the
        // profile.
        if (getCurrent().rounds == 0) getCurrent().rounds = 200;
        return getCurrent().rounds;
    }

    /**
     * If more points are spent than the level allows, every skill is dropped first. Stored levels
     * are clamped to 0..maxLevel. With includeUnlearned true, unlearned triggers are listed too.
     */
    public List<Trigger> getSkills(final boolean includeUnlearned) {
        // For example, level 5 with stored skills at levels 3 and 4 leaves -2 points, so every
        // skill is cleared before the list is built.
        if (getRemainingSkillPoints() < 0) getCurrent().skills.clear();

        final List<Trigger> result = new ArrayList<>();
        // A trigger is created for each Wave. One without a stored skill keeps its default level
        // and, unless includeUnlearned is set, is left out while that level is 0.
        for (final Wave wave : Wave.getAll()) {
            final Trigger trigger = wave.createTrigger();
            final PlayerProfileSkill skill = getSkill(wave);
            if (skill != null) {
                trigger.setLevel(Math.max(0, Math.min(skill.level, trigger.getMaxLevel())));
                // A DeckMasterSkill also needs the tower chosen by deckMasterTowerId.
                if (trigger instanceof DeckMasterSkill) {
                    final DeckMasterSkill deckMasterTrigger = (DeckMasterSkill)trigger;
                    deckMasterTrigger.setTower(TowerType.fromId(getCurrent().deckMasterTowerId));
                }
            }
            if (includeUnlearned || trigger.getLevel() > 0) {
                result.add(trigger);
            }
        }

        // Sorted by ascending power, then by name.
        Collections.sort(result, WizardPowerComparator.INSTANCE);
        return result;
    }

    /**
     * Linear search by wave id; returns null when the wave has no stored skill.
     */
    private PlayerProfileSkill getSkill(final Wave wave) {
        final int waveId = wave.id;
        final Set<PlayerProfileSkill> skills = getCurrent().skills;
        for (final PlayerProfileSkill skill : skills) {
            if (skill.id == waveId) return skill;
        }
        return null;
    }

    public void setSkill(final Trigger trigger) {
        // A level of 0 or less deletes the stored entry for this wave instead of saving it; the
        // removal passes a fresh PlayerProfileSkill that carries only the wave id.
        if (trigger.getLevel() <= 0) {
            final PlayerProfileSkill skill = new PlayerProfileSkill();
            skill.id = trigger.getWave().id;
            getCurrent().skills.remove(skill);
            return;
        }

        PlayerProfileSkill skill = getSkill(trigger.getWave());
        if (skill == null) {
            skill = new PlayerProfileSkill();
            skill.id = trigger.getWave().id;
        }
        else {
            // An existing entry is taken out of the set before its level changes and is added back
            // afterwards.
            getCurrent().skills.remove(skill);
        }
        skill.level = trigger.getLevel();
        getCurrent().skills.add(skill);
    }

    /**
     * Skill points are the current level minus the sum of all stored skill levels; level 10 with
     * skills at 3 and 4 leaves 3. A negative result makes getSkills clear the skills.
     */
    public int getRemainingSkillPoints() {
        int remaining = getCurrent().level;
        for (PlayerProfileSkill skill : getCurrent().skills) {
            remaining -= skill.level;
        }
        return remaining;
    }

    public Region getMap() {
        // Unknown map ids fall back to BloodMoor.
        Region region = Region.fromId(getCurrent().mapId);
        if (region == null) {
            region = Region.BloodMoor;
        }
        return region;
    }

    public boolean isRegisterd() {
        return (key != null && key.length() > 0);
    }

    public void completeQuest(final Quest activeQuest) {
        final Array<Quest> completedQuestsQueue = getCurrent().completedQuestsQueue;
        // Newer quests go in front, so the one on screen stays last, where the close pops it.
        completedQuestsQueue.insert(0, activeQuest);
        // A screen is shown only when the queue was empty before this insert; otherwise the new
        // quest waits. For example, with [A] on screen, completing B gives [B, A] and opens no new
        // screen.
        if (completedQuestsQueue.size == 1) showQuestCompleteScreen(activeQuest);
    }

    public void completeQuestScreenClosed() {
        final Array<Quest> completedQuestsQueue = getCurrent().completedQuestsQueue;
        if (completedQuestsQueue.size > 0) {
            // Removes the quest whose screen just closed from the end, then shows the next one
            // from the end, if any: [B, A] becomes [B] and B's screen opens.
            completedQuestsQueue.pop();
            if (completedQuestsQueue.size > 0) showQuestCompleteScreen(completedQuestsQueue.peek());
        }
    }

    private void showQuestCompleteScreen(final Quest activeQuest) {
        Services.audio.play("sounds/quest-complete.mp3");
        Services.screens.pushWithTransition(new QuestCompleteScreen(this, activeQuest), new OverlayFadeTransition(true));
    }

    public int getDailyQuestCount() {
        // Counts every daily entry, including those whose stage id no longer resolves, which
        // getDailyQuests skips.
        return getCurrent().dailyQuestsProgress.size();
    }

    public List<Quest> getDailyQuests() {
        final List<Quest> quests = new ArrayList<>();
        // Each entry maps a stage id to its progress; stage ids that don't resolve are left out of
        // the result.
        for (final Map.Entry<Integer, Integer> entry : getCurrent().dailyQuestsProgress.entrySet()) {
            final Stage stage = Stage.fromId(entry.getKey());
            if (stage != null) {
                final Quest activeQuest = stage.getQuest();
                activeQuest.setProgress(entry.getValue());
                quests.add(activeQuest);
            }
        }
        return quests;
    }

    public List<Quest> getHiddenQuests() {
        final List<Quest> quests = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> entry : getCurrent().hiddenQuestsProgress.entrySet()) {
            final Stage stage = Stage.fromId(entry.getKey());
            if (stage != null) {
                final Quest activeQuest = stage.getQuest();
                activeQuest.setProgress(entry.getValue());
                quests.add(activeQuest);
            }
        }
        return quests;
    }

    private List<Effect> getQuestData() {
        List<Effect> effects = new ArrayList<>();
        // Walks every stage and skips completed hidden quests and unavailable ones. Each kept
        // stage records its daily progress if there is any, else its hidden progress, else the
        // amount the new Effect starts with.
        for (Stage stage : Stage.getAll()) {
            if (getCurrent().completedHiddenQuestIds.contains(stage.id)) continue;
            final Quest quest = stage.getQuest();
            if (!quest.isAvailable()) continue;

            // hidden quests are always listed, daily quests only while they are active
            if (quest.isHidden() || getCurrent().dailyQuestsProgress.containsKey(quest.id)) {
                Effect effect = new Effect();
                effect.stage = stage;
                if (getCurrent().dailyQuestsProgress.containsKey(stage.id)) {
                    effect.amount = getCurrent().dailyQuestsProgress.get(stage.id);
                }
                else if (getCurrent().hiddenQuestsProgress.containsKey(stage.id)) {
                    effect.amount = getCurrent().hiddenQuestsProgress.get(stage.id);
                }
                effects.add(effect);
            }
        }
        return effects;
    }

    public void completeHiddenQuest(Stage stage) {
        completeHiddenQuest(stage, null);
    }

    public void completeHiddenQuest(Stage stage, Runnable accepted) {
        // Returns early if the quest is already completed or its transaction is still pending, so
        // a repeated trigger does not queue the screen twice.
        if (getCurrent().completedHiddenQuestIds.contains(stage.id)) return;
        if (getCurrent().questTransactionIds.contains(stage.id)) return;
        // The id is recorded as pending before the screen is queued and the transactions are
        // submitted.
        getCurrent().questTransactionIds.add(stage.id);
        completeQuest(stage.getQuest());
        submitPendingQuestTransactions(accepted);
    }

    public void submitPendingQuestTransactions(final Runnable accepted) {
        // With nothing pending the ladder client is not called; in both branches accepted, when
        // given, runs right after.
        if (getCurrent().questTransactionIds.isEmpty()) {
            if (accepted != null) accepted.run();
            return;
        }

        Services.ladderClient.consumeQuestTransactions(this);
        if (accepted != null) accepted.run();
    }

    public boolean isQuestComplete(Stage stage) {
        return getCurrent().completedHiddenQuestIds.contains(stage.id);
    }

    public boolean isReginnUnlocked() {
        return isQuestComplete(Stage.Map4VictoryUnlockReginnQuest);
    }

    public boolean areGoldenGroundsUnlockedBefore() {
        return isQuestComplete(Stage.Map4VictoryQuest);
    }

    public int getFoilCardPrice(final Rarity rarity) {
        // Without prices or without a rarity the price is 0; otherwise Common through Legendary
        // map to indexes 0..4, so Rare reads foilCardPrices[2].
        if (foilCardPrices == null) return 0;
        if (rarity == null) return 0;
        switch (rarity) {
        case Common:
            return foilCardPrices[0];
        case Uncommon:
            return foilCardPrices[1];
        case Rare:
            return foilCardPrices[2];
        case Unique:
            return foilCardPrices[3];
        case Legendary:
            return foilCardPrices[4];
        default:
            return 0;
        }
    }

    public PlayerProfileBase getCurrent() {
        // Season state is used only when the season flag is on and a season profile exists;
        // otherwise this object holds the state.
        if (season && seasonProfile != null) return seasonProfile;
        return this;
    }

    public boolean isTutorialNeeded() {
        // The tutorial is needed only for players who have neither finished it nor registered a
        // key.
        return (!tutorialFinished && !isRegisterd());
    }

    public void addFoilCard(final ForgeCardResponse forgeResponse, final Consumer<com.valdarix.game.Card> success, final Consumer<String> error) {
        // Relics are taken from the response before the card is checked, so they change even when
        // the error callback fires.
        getCurrent().relics = forgeResponse.relics;

        final Flag flag = LadderCardType.fromLadder(forgeResponse.type, forgeResponse.id);
        if (flag == null) {
            error.accept("Failed to create card");
            return;
        }

        // Type 1 is towers, 2 potions, 3 items and 4 heroes; any other type with a valid flag is
        // saved without changing a foil list.
        switch (forgeResponse.type) {
        case 1:
            addFoilCard(getCurrent().foilTowers, forgeResponse);
            break;
        case 2:
            addFoilCard(getCurrent().foilPotions, forgeResponse);
            break;
        case 3:
            addFoilCard(getCurrent().foilItems, forgeResponse);
            break;
        case 4:
            addFoilCard(getCurrent().foilHeroes, forgeResponse);
            break;
        }

        // The whole profile is saved before success receives the new card.
        Services.signedContent.save(this);

        success.accept(flag.getCard());
    }

    public void addFoilCardIfMissing(final Flag<?> card) {
        // Adds the card with amount 1 only when it is not yet foil, so an existing amount is left
        // untouched.
        if (isFoilCard(card)) return;
        addFoilCard(card, 1);
    }

    /**
     * The number of foil copies of the card; 0 when it is not a foil card.
     */
    public int getFoilCardAmount(final Flag<?> card) {
        // Flags of none of the four card types get an empty list and so return 0.
        final List<FoilCardsResponse.Card> cards = card instanceof TowerType ? getCurrent().foilTowers
            : card instanceof ItemType ? getCurrent().foilItems
            : card instanceof PotionType ? getCurrent().foilPotions
            : card instanceof HeroType ? getCurrent().foilHeroes : new ArrayList<>();
        for (final FoilCardsResponse.Card foil : cards) {
            if (foil.id == card.getId()) return foil.amount;
        }
        return 0;
    }

    /**
     * Wraps the card in a ForgeCardResponse so the shared list helper can store it; flags of other
     * types are ignored.
     */
    public void addFoilCard(final Flag<?> card, final int amount) {
        final ForgeCardResponse forge = new ForgeCardResponse();
        forge.id = card.getId();
        forge.amount = amount;

        if (card instanceof TowerType) {
            addFoilCard(getCurrent().foilTowers, forge);
        }
        else if (card instanceof ItemType) {
            addFoilCard(getCurrent().foilItems, forge);
        }
        else if (card instanceof PotionType) {
            addFoilCard(getCurrent().foilPotions, forge);
        }
        else if (card instanceof HeroType) {
            addFoilCard(getCurrent().foilHeroes, forge);
        }
    }

    /**
     * Sets the amount rather than adding to it: an existing entry at 2 given amount 1 ends at 1. A
     * new id is appended to the list.
     */
    private void addFoilCard(final List<FoilCardsResponse.Card> cards, final ForgeCardResponse forge) {
        for (final FoilCardsResponse.Card card : cards) {
            if (card.id == forge.id) {
                card.amount = forge.amount;
                return;
            }
        }

        final FoilCardsResponse.Card card = new FoilCardsResponse.Card();
        card.id = forge.id;
        card.amount = forge.amount;
        cards.add(card);
    }

    public int determineSimVersion() {
        return 30;
    }

    /**
     * Hidden progress builds up through merge, so 3 plus 2 becomes 5, and a missing entry starts
     * at the given amount. Daily progress changes only for quests already present. Both maps are
     * this object's own fields, not reached through getCurrent().
     */
    public void addQuestProgress(final int questStageId, final int amount) {
        final Stage stage = Stage.fromId(questStageId);
        if (stage == null) return;

        final Quest activeQuest = stage.getQuest();
        if (activeQuest.isHidden()) {
            hiddenQuestsProgress.merge(questStageId, amount, Integer::sum);
        }
        else {
            final Integer daily = dailyQuestsProgress.get(questStageId);
            if (daily == null) return;
            dailyQuestsProgress.put(questStageId, daily + amount);
        }
    }

    /**
     * Overwrites the amount of every foil card in this object's own four lists.
     */
    public void setAmountOfAllFoilCards(final int amount) {
        for (final FoilCardsResponse.Card card : foilTowers) {
            card.amount = amount;
        }

        for (final FoilCardsResponse.Card card : foilItems) {
            card.amount = amount;
        }

        for (final FoilCardsResponse.Card card : foilPotions) {
            card.amount = amount;
        }

        for (final FoilCardsResponse.Card card : foilHeroes) {
            card.amount = amount;
        }
    }
}
