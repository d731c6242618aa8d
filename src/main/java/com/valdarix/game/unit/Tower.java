package com.valdarix.game.unit;

import com.valdarix.ability.Ability;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.core.events.ComponentListener;
import com.valdarix.event.handler.TowerBuildHandler;
import com.valdarix.event.model.room.Position;
import com.valdarix.events.AttackListener;
import com.valdarix.events.ChangeListener;
import com.valdarix.events.EmptyListener;
import com.valdarix.events.EventSource;
import com.valdarix.events.MoveListener;
import com.valdarix.events.ObjectListener;
import com.valdarix.events.StatListener;
import com.valdarix.game.Card;
import com.valdarix.game.CreepClass;
import com.valdarix.game.CreepType;
import com.valdarix.game.Element;
import com.valdarix.game.Experience;
import com.valdarix.game.Location;
import com.valdarix.game.Profile;
import com.valdarix.game.Rarity;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.event.AttributeListener;
import com.valdarix.game.event.KillListener;
import com.valdarix.game.event.SourceListener;
import com.valdarix.game.event.TickListener;
import com.valdarix.game.events.DrinkListener;
import com.valdarix.game.events.HitListener;
import com.valdarix.game.events.LevelListener;
import com.valdarix.game.events.LightningListener;
import com.valdarix.game.events.LinkedTowersProvider;
import com.valdarix.game.events.MissListener;
import com.valdarix.game.listeners.GoldListener;
import com.valdarix.game.listeners.InventoryResizeListener;
import com.valdarix.game.listeners.ItemChangeListener;
import com.valdarix.game.model.Gender;
import com.valdarix.game.model.Scaled;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.patch.Patch;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.model.unit.SpecialBonus;
import com.valdarix.game.projectile.BoltType;
import com.valdarix.game.unit.tower.HighlightAbility;
import com.valdarix.item.unique.ItemType;
import com.valdarix.random.RandomSource;
import org.event.listener.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * A tower on the board and its card. Stats start from the tower's TowerType (or from the setters a
 * tower class calls in its constructor) and change through the adders that abilities call, always
 * in pairs that add and take back the same amount. The level follows from the experience.
 * BonusSlots put the creeps to attack into attackers; the tower attacks them on its next update by
 * telling moveListeners (the attack abilities) and abilityEvents (the views).
 */
public abstract strictfp class Tower extends Unit implements Card, Scaled {
    /** Average damage of a tower with strength 1 at level 1. */
    private static final float DAMAGE_PER_STRENGTH = 100f;
    /** Damage grows by this fraction for every level above 1. */
    private static final float DAMAGE_PER_LEVEL = 0.05f;
    private static final int MAX_LEVEL = 50;
    /** Experience gained per point of damage dealt. */
    private static final float EXPERIENCE_PER_DAMAGE = 0.1f;
    private static final int MAX_SLOTS = 6;
    private static final float BASE_CRIT_DAMAGE = 1f;
    private static final Patch STATS_CHANGED = new Patch();

    public final ListenerList<MoveListener> moveListeners = new ListenerList<>();
    public final ListenerList<HitListener> hitListeners = new ListenerList<>();
    /** Chain attacks start from hits, so they listen to the same list. */
    public final ListenerList<HitListener> chainEvents = hitListeners;
    public final ListenerList<SourceListener> levelBonuses = new ListenerList<>();
    public final ListenerList<SourceListener> permanentBonuses = new ListenerList<>();
    public final ListenerList<LevelListener> levelListeners = new ListenerList<>();
    public final ListenerList<AttackListener> valueListeners = new ListenerList<>();
    /** Clickable abilities that are ready to be used. */
    public final ListenerList<ProgressEffect> progressListeners = new ListenerList<>();
    public final ListenerList<TickListener> towerEvents = new ListenerList<>();
    public final ListenerList<LinkedTowersProvider> linkProviders = new ListenerList<>();
    public final ListenerList<EmptyListener> emptyListeners = new ListenerList<>();
    /** Creeps to attack on the next update. */
    public final List<Creep> attackers = new ArrayList<>();

    public final EventSource<DrinkListener> events = new EventSource<>();
    public final EventSource<LightningListener> lightningEvents = new EventSource<>();
    public final EventSource<MissListener> missEvents = new EventSource<>();
    public final EventSource<ObjectListener> abilityAddedEvents = new EventSource<>();
    public final EventSource<ChangeListener> abilityRemovedEvents = new EventSource<>();
    /** Views told about every creep the tower attacks. */
    public final EventSource<MoveListener> abilityEvents = new EventSource<>();
    public final EventSource<ComponentListener> statEvents = new EventSource<>();
    public final EventSource<StatListener> moveEvents = new EventSource<>();
    public final EventSource<GoldListener> goldEvents = new EventSource<>();
    public final EventSource<ItemChangeListener> equipmentEvents = new EventSource<>();
    /** Same event as equipmentEvents. */
    public final EventSource<ItemChangeListener> itemEvent = equipmentEvents;
    public final EventSource<InventoryResizeListener> potionEvents = new EventSource<>();
    public final EventSource<KillListener> killEvent = new EventSource<>();
    public final EventSource<AttributeListener> attributeEvent = new EventSource<>();
    public final Bolts bolts = new Bolts();

    /** Grows the multiplier of permanent bonuses; see addBonus. */
    public float bonus;

    private final TowerType towerType;
    private final RandomSource random = Profile.getInstance().random;
    private final Item[] items = new Item[MAX_SLOTS];
    private Position room;
    private boolean removed;
    private int rank;

    private float baseCooldown = 1f;
    private float baseRange = 2f;
    /** Average damage = 100 x strength; tower classes that set none hit with 0.5. */
    private float strength = 0.5f;
    private float damageSpread = 0.2f;
    private float baseCritChance;
    private float lifeLeech;
    private float scale = 1f;
    private Element element = Element.Normal;
    private Gender gender = Gender.Unknown;
    private Location location = Location.Unknown;

    private float experience = Experience.forLevel(1);
    private int level = 1;
    private int gold;
    private int kills;
    private double totalDamage;
    private double bestHit;

    private float damageAdd;
    private float damageBonus;
    private float bossDamage;
    private float airDamage;
    private float falDamage;
    private float armorPenetration;
    private float attackSpeedAdd;
    private float critChance;
    private float critDamage;
    private float rangeBonus;
    private float attributeBonus;
    private float experienceBonus;
    private float itemQuality;
    private float itemChance;
    private float luck;

    protected Tower() {
        towerType = TowerType.of(getClass());
        if (towerType.title != null) {
            setCooldown(towerType.cooldown);
            setRange(towerType.range);
            setStrength(towerType.strength);
            setDamageSpread(towerType.spread);
            setCritChance(towerType.critChance);
            setGender(towerType.gender);
            setLocation(towerType.location);
        }
        attributes.add(dt -> attackAll());
    }

    // *************************************************************************
    // Card
    // *************************************************************************

    @Override
    public TowerType getFlag() {
        return towerType;
    }

    @Override
    public TowerType getType() {
        return towerType;
    }

    public final TowerType getTowerType() {
        return towerType;
    }

    @Override
    public String getName() {
        return towerType.title;
    }

    /**
     * @return The name with the level, as the inventory shows it.
     */
    public String getTitle() {
        return getName() + " (Level " + getLevel() + ")";
    }

    @Override
    public String getDescription() {
        return towerType.description;
    }

    @Override
    public Rarity getRarity() {
        return towerType.rarity;
    }

    /** A card the local player cannot build on the tile selected on the board is not playable. */
    @Override
    public boolean isPlayable() {
        return TowerBuildHandler.refusal(towerType) == null;
    }

    /**
     * @return The key of the tower's sprite sheet, "towers/&lt;key&gt;/_sheet.xml".
     */
    public String getId() {
        return getKey();
    }

    public String getKey() {
        return towerType.name().toLowerCase();
    }

    public int getTier() {
        return getRarity().ordinal() + 1;
    }

    /**
     * @return The sort priority among towers of one rarity; lower comes first.
     */
    public int getPriority() {
        return 0;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    /** Light towers are drawn on the light card. */
    public boolean hasLightCard() {
        return isLight();
    }

    @Override
    public boolean isSpecial() {
        return towerType.special;
    }

    /**
     * @return False for towers granted only by quests and other cards, which no deck offers.
     */
    public boolean isUnlocked() {
        return !towerType.special;
    }

    @Override
    public boolean isHighlighted() {
        return findAbility(HighlightAbility.class) != null;
    }

    /** Towers of darkness get the evil aura. */
    public boolean isEvil() {
        return location == Location.Darkness;
    }

    public int getPortraitOffsetX() {
        return 0;
    }

    public int getPortraitOffsetY() {
        return 0;
    }

    @Override
    public void forEachEffect(Consumer<Ability<Tower>> action) {
        forEachAbility(ability -> action.accept((Ability<Tower>) ability));
    }

    // *************************************************************************
    // Board
    // *************************************************************************

    /**
     * @return The player the tower belongs to, or null before it is placed.
     */
    public Position getRoom() {
        return room;
    }

    /**
     * Places the tower in the player's room; building counts for the room's quests.
     */
    public void setRoom(Position room) {
        this.room = room;
        if (room != null) room.progress(Stage.BuildTowersQuest, 1);
    }

    /**
     * @return The number the tower was built as in its game (1 for the first), which identifies
     * it in sell and ability commands; 0 before it is built.
     */
    public float getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** Same as getX; identifies the tower in drink commands. */
    public float getDuration() {
        return getX();
    }

    /** Same as getY; identifies the tower in drink commands. */
    public float getStacks() {
        return getY();
    }

    /**
     * Takes the tower off the board: it stops attacking and reports itself removed.
     */
    public void hide() {
        removed = true;
        attackers.clear();
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * The attack interval of the bonus slots: the cooldown times the scale.
     */
    @Override
    public float getScale() {
        return getCooldown() * scale;
    }

    /**
     * A scale of 0 or less means no scaling.
     */
    public void setScale(float scale) {
        this.scale = scale > 0 ? scale : 1f;
    }

    private void attackAll() {
        if (attackers.isEmpty()) return;
        final Creep[] targets = attackers.toArray(new Creep[0]);
        attackers.clear();
        for (Creep creep : targets) {
            if (removed || !creep.isTargetable()) continue;
            for (MoveListener listener : moveListeners) listener.onObject(creep);
            Profile.getInstance().toViews(() -> { for (MoveListener listener : abilityEvents.listeners) listener.onObject(creep); });
        }
    }

    /**
     * Tells the views about a miss.
     */
    public void miss() {
        for (MissListener listener : missEvents.listeners) listener.showMiss();
    }

    /**
     * Rolls a chance, raised by luck, from the game's random source.
     */
    public boolean rollChance(float chance, Creep target) {
        return random.nextFloat() < chance * getLuck();
    }

    // *************************************************************************
    // Abilities, items and potions
    // *************************************************************************

    /** Same as addAbility. */
    public final void add(Ability ability) {
        addAbility(ability);
    }

    @Override
    protected void onAbilityAdded(Ability ability) {
        for (ObjectListener listener : abilityAddedEvents.listeners) listener.onObject(ability);
        if (ability instanceof ProgressEffect) {
            for (ComponentListener listener : statEvents.listeners) listener.onComponentAdded((ProgressEffect) ability);
        }
    }

    @Override
    protected void onAbilityRemoved(Ability ability) {
        for (ChangeListener listener : abilityRemovedEvents.listeners) listener.onChange(ability);
        if (ability instanceof ProgressEffect) {
            for (ComponentListener listener : statEvents.listeners) listener.onComponentRemoved((ProgressEffect) ability);
        }
    }

    /**
     * Gives the tower every effect of the potion card; drinking counts for the room's quests.
     */
    public void drink(Card potion) {
        potion.forEachEffect(this::addAbility);
        if (room != null) {
            room.progress(Stage.DrinkPotionsQuest, 1);
            room.progress(Stage.UnlockIdunQuest, 1);
        }
        for (DrinkListener listener : events.listeners) listener.onDrink(this, potion);
    }

    /**
     * @return The number of item slots: 4, the inventory's 2x2 grid that the tutorial points into,
     * and one more every 10 levels up to 6.
     */
    public int getSlotCount() {
        return Math.min(MAX_SLOTS, 4 + getLevel() / 10);
    }

    public Item getItem(int slot) {
        return slot >= 0 && slot < MAX_SLOTS ? items[slot] : null;
    }

    public Item getItem(ItemType type) {
        for (Item item : items) {
            if (item != null && item.getFlag() == type) return item;
        }
        return null;
    }

    public boolean hasItem(ItemType type) {
        return getItem(type) != null;
    }

    /**
     * Puts the item into the slot (null empties it). The abilities of the previous item leave the
     * tower and those of the new one join it; equipping counts for the room's quests.
     */
    public void setItem(int slot, Item item, boolean fromTower) {
        final Item previous = items[slot];
        if (previous == item) return;
        if (previous != null) {
            final List<Ability> granted = new ArrayList<>();
            forEachAbility(ability -> {
                if (ability.getTag() == previous) granted.add(ability);
            });
            for (Ability ability : granted) removeAbilityOrBuff(ability);
        }
        items[slot] = item;
        if (item != null) {
            item.forEachEffect(this::addAbility);
            if (room != null) room.progress(Stage.EquipItemsQuest, 1);
        }
        for (ItemChangeListener listener : equipmentEvents.listeners) {
            listener.onItemChanged(this, slot, previous, item, fromTower);
        }
    }

    // *************************************************************************
    // Experience, gold and records
    // *************************************************************************

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = Math.min(experience, Experience.forLevel(MAX_LEVEL));
        int newLevel = level;
        while (newLevel < MAX_LEVEL && Experience.forLevel(newLevel + 1) <= this.experience) newLevel++;
        while (newLevel > 1 && Experience.forLevel(newLevel) > this.experience) newLevel--;
        if (newLevel != level) changeLevel(newLevel);
    }

    private void changeLevel(int newLevel) {
        final int oldLevel = level;
        final int oldValue = getWorth();
        final int oldSlots = getSlotCount();
        level = newLevel;
        for (SourceListener listener : levelBonuses) listener.onSourceChanged(this, oldLevel, newLevel);
        for (LevelListener listener : levelListeners) listener.onLevelUp(this, oldLevel, newLevel);
        for (AttackListener listener : valueListeners) listener.onValueChanged(this, oldValue, getWorth());
        if (getSlotCount() != oldSlots) {
            for (InventoryResizeListener listener : potionEvents.listeners) listener.refresh();
        }
        statsChanged();
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return MAX_LEVEL;
    }

    /**
     * Levels granted by potions are multiplied by this; the experience bonus raises it.
     */
    public float getLevelBonusFactor() {
        return getExperienceBonus();
    }

    public int getCost() {
        return towerType.cost;
    }

    /**
     * @return The worth of the tower: its cost, plus a tenth for every level above 1.
     */
    public int getWorth() {
        return Math.round(getCost() * (1 + 0.1f * (level - 1)));
    }

    /** Cards of a rarity sort by worth. */
    @Override
    public String getValue() {
        return Integer.toString(getWorth());
    }

    /**
     * @return The gold the tower's kills earned.
     */
    public int getGold() {
        return gold;
    }

    public int getKills() {
        return kills;
    }

    public double getTotalDamage() {
        return totalDamage;
    }

    public double getBestHit() {
        return bestHit;
    }

    /**
     * Records a hit: damage totals and the experience it earns, more with life leech.
     */
    public void recordHit(Creep target, double damage) {
        totalDamage += damage;
        if (damage > bestHit) bestHit = damage;
        setExperience(experience + (float) damage * (EXPERIENCE_PER_DAMAGE + lifeLeech) * getExperienceBonus());
    }

    /**
     * Records a kill and the gold it earned the tower.
     */
    public void recordKill(Creep creep, int earned) {
        kills++;
        gold += earned;
        for (GoldListener listener : goldEvents.listeners) listener.onGoldChanged(this, gold, earned);
        for (KillListener listener : killEvent.listeners) listener.onKill(creep);
    }

    // *************************************************************************
    // Damage
    // *************************************************************************

    /** Multiplies the base damage of a tower class. */
    protected float getDamageMultiplier() {
        return 1f;
    }

    private float getBaseDamage() {
        return DAMAGE_PER_STRENGTH * (strength + attributeBonus) * (1 + DAMAGE_PER_LEVEL * (level - 1)) * getDamageMultiplier();
    }

    public float getMinBaseDamage() {
        return getBaseDamage() * (1 - damageSpread);
    }

    public float getMaxBaseDamage() {
        return getBaseDamage() * (1 + damageSpread);
    }

    /**
     * @return The damage that bonuses from other towers add to every hit.
     */
    public float getFlatDamage() {
        return getBaseDamage() * damageBonus;
    }

    public float getDamageAdd() {
        return damageAdd;
    }

    public float getMinDamage() {
        return (getMinBaseDamage() + getFlatDamage()) * Math.max(0, 1 + damageAdd);
    }

    public float getMaxDamage() {
        return (getMaxBaseDamage() + getFlatDamage()) * Math.max(0, 1 + damageAdd);
    }

    /**
     * @return The expected damage of a hit, crits included.
     */
    public double getAverageDamage() {
        return 0.5 * (getMinDamage() + getMaxDamage()) * (1 + getCritDamage() * getCritChance());
    }

    /**
     * @return The expected damage of a hit without any bonus.
     */
    public double getBaseAverageDamage() {
        return getBaseDamage() * (1 + BASE_CRIT_DAMAGE * baseCritChance);
    }

    public float getCritChance() {
        return Math.max(0, critChance);
    }

    /**
     * @return The extra damage of a crit: 1 doubles the hit.
     */
    public float getCritDamage() {
        return BASE_CRIT_DAMAGE + critDamage;
    }

    /**
     * @return The crits every hit gets for sure: one for each full 100% crit chance.
     */
    public int getMulticrit() {
        return (int) getCritChance();
    }

    /**
     * @return The factor of the tower's damage against the creep: boss, air and Fal bonuses, and
     * its armor less the tower's armor penetration.
     */
    public float getDamageFactor(Creep creep) {
        float factor = 1;
        final CreepClass creepClass = creep.getDefinition().creepClass;
        if (creepClass == CreepClass.Boss || creepClass == CreepClass.Horseman || creepClass == CreepClass.Naglfar) {
            factor += bossDamage;
        }
        if (creep.isFlying()) factor += airDamage;
        if (creep.getType() == CreepType.Fal) factor += falDamage;
        return Math.max(0, factor) * (1 - Math.max(0, creep.getDefinition().armor - armorPenetration));
    }

    public Element getDamageType() {
        return element;
    }

    public Element getSubtype() {
        return element;
    }

    public Location getElement() {
        return location;
    }

    public Gender getGender() {
        return gender;
    }

    /**
     * Names the strongest bonus against a kind of creep, or none.
     */
    public void fillSpecialBonus(SpecialBonus target) {
        String name = null;
        float value = 0;
        if (bossDamage > value) { name = "Boss damage"; value = bossDamage; }
        if (airDamage > value) { name = "Air damage"; value = airDamage; }
        if (falDamage > value) { name = "Fal damage"; value = falDamage; }
        if (armorPenetration > value) { name = "Armor penetration"; value = armorPenetration; }
        target.name = name != null ? name : "Special bonus";
        target.value = name != null ? Format.formatPercentBonus(value) : "-";
    }

    // *************************************************************************
    // Speed, range and factors
    // *************************************************************************

    public float getBaseCooldown() {
        return baseCooldown;
    }

    /**
     * @return The seconds between attacks; infinite while attack speed is down by 100% or more.
     */
    public float getCooldown() {
        final float speed = 1 + attackSpeedAdd;
        return speed > 0 ? baseCooldown / speed : Float.POSITIVE_INFINITY;
    }

    public float getAttackSpeedAdd() {
        return attackSpeedAdd;
    }

    public float getRange() {
        return Math.max(0, baseRange + rangeBonus);
    }

    public float getExperienceBonus() {
        return Math.max(0, 1 + experienceBonus);
    }

    public float getItemChance() {
        return Math.max(0, 1 + itemChance);
    }

    public float getItemQuality() {
        return Math.max(0, 1 + itemQuality);
    }

    public float getLuck() {
        return Math.max(0, 1 + luck);
    }

    /** Luck also raises the gold the tower's kills bring. */
    public float getCurrencyBonus() {
        return getLuck();
    }

    /**
     * @return The factor of permanent (potion) bonuses; see addBonus.
     */
    public float getBonusMultiplier() {
        return Math.max(0, 1 + bonus);
    }

    // *************************************************************************
    // Setters used by tower constructors
    // *************************************************************************

    public final void setCooldown(float cooldown) {
        baseCooldown = cooldown;
    }

    /** Same as setCooldown. */
    public final void setAttackSpeed(float cooldown) {
        setCooldown(cooldown);
    }

    public final void setRange(float range) {
        baseRange = range;
        rangeChanged();
    }

    /** Same as setRange. */
    public final void setAttackRange(float range) {
        setRange(range);
    }

    public final void setElement(Element element) {
        this.element = element;
    }

    public final void setStrength(float strength) {
        this.strength = strength;
    }

    public final void setDamageSpread(float spread) {
        this.damageSpread = spread;
    }

    public final void setGender(Gender gender) {
        this.gender = gender;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final void setCritChance(float chance) {
        critChance += chance - baseCritChance;
        baseCritChance = chance;
    }

    /** Part of the damage dealt that the tower also gains as experience. */
    public final void setLifeLeech(float leech) {
        lifeLeech = leech;
    }

    // *************************************************************************
    // Adders used by abilities, always in pairs
    // *************************************************************************

    @Override
    public void addCritChance(float value) {
        critChance += value;
        statsChanged();
    }

    public void addCritDamage(float value) {
        critDamage += value;
        statsChanged();
    }

    /** Raises the damage by a fraction. */
    public void addDamage(float value) {
        damageAdd += value;
        statsChanged();
    }

    /** Raises the damage by a fraction of the base damage; bonuses from other towers use it. */
    public void addDamageBonus(float value) {
        damageBonus += value;
        statsChanged();
    }

    public void addBossDamage(float value) {
        bossDamage += value;
        statsChanged();
    }

    /** Adds tiles of range. */
    public void addRangeBonus(float value) {
        rangeBonus += value;
        rangeChanged();
        statsChanged();
    }

    /**
     * Changes the multiplier of permanent bonuses, which then recalculate.
     */
    public void addBonus(float value) {
        bonus += value;
        for (SourceListener listener : permanentBonuses) listener.refreshNow();
        statsChanged();
    }

    @Override
    public void addAirDamageBonus(float value) {
        airDamage += value;
        statsChanged();
    }

    @Override
    public void addArmorPenetrationBonus(float value) {
        armorPenetration += value;
        statsChanged();
    }

    @Override
    public void addAttackSpeedBonus(float value) {
        attackSpeedAdd += value;
        statsChanged();
    }

    @Override
    public void addExperienceBonus(float value) {
        experienceBonus += value;
        statsChanged();
    }

    @Override
    public void addItemQualityBonus(float value) {
        itemQuality += value;
        statsChanged();
    }

    @Override
    public void addItemChanceBonus(float value) {
        itemChance += value;
        statsChanged();
    }

    @Override
    public void addLuckBonus(float value) {
        luck += value;
        statsChanged();
    }

    @Override
    public void addAttributeBonus(float value) {
        attributeBonus += value;
        statsChanged();
    }

    @Override
    public void addFalDamageBonus(float value) {
        falDamage += value;
        statsChanged();
    }

    private void rangeChanged() {
        for (TickListener listener : towerEvents) listener.onRangeChanged(this);
    }

    private void statsChanged() {
        for (AttributeListener listener : attributeEvent.listeners) listener.onAttributeChanged(this, STATS_CHANGED);
    }

    /**
     * Fires bolts from the tower: the views draw them from the hit creep along the chain.
     */
    public final class Bolts {
        public void spawn(BoltType type, Creep hit, Creep[] chain, int chainCount) {
            // The attack empties its chain array once the damage is dealt, so the views get a copy.
            final Creep[] links = Arrays.copyOf(chain, chainCount);
            Profile.getInstance().toViews(() -> { for (LightningListener listener : lightningEvents.listeners) listener.fireAt(type, hit, links, chainCount); });
        }
    }
}
