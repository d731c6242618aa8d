package com.valdarix.game.model.creep;

import com.valdarix.ability.Ability;
import com.valdarix.ability.PathAbility;
import com.valdarix.ability.RunningPathAbility;
import com.valdarix.game.CreepClass;
import com.valdarix.game.CreepType;
import com.valdarix.game.QueuedWave;
import com.valdarix.game.Profile;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.effects.Corrupted;
import com.valdarix.game.model.creep.effects.Ghost;
import com.valdarix.game.path.PathPosition;
import com.valdarix.game.registry.UnitRegistry;
import com.valdarix.game.unit.effect.Effect;
import com.valdarix.map.Path;

/**
 * An enemy walking the path. Its life, speed, armor and bounty follow from its class and grow with
 * the level of its wave, whose traits change them. It walks with a RunningPathAbility; reaching
 * the end of the path calls finishListener, which by default takes the creep out of the game.
 */
public strictfp class Creep extends Unit {
    /** Seconds a heavy hit holds the creep in place. */
    private static final float HIT_TIME = 0.2f;
    /** A hit that takes this part of the creep's life or more is heavy. */
    private static final float HEAVY_HIT = 0.1f;
    /** Seconds a creep must stay alive to gain a rank. */
    private static final float RANK_TIME = 30f;
    private static final float ARMOR_TRAIT = 0.2f;
    private static final float FAST_TRAIT = 0.5f;
    /** The part of its life a regenerating creep heals per second. */
    private static final float REGENERATION = 0.01f;

    public FinishListener finishListener = Creep::leave;

    private final UnitRegistry units = Profile.getInstance().units;
    private final CreepType type;
    private final Definition definition;
    private final Stats stats = new Stats();
    private CreepState state = CreepState.Running;
    private double life;
    private float speedBonus;
    private int freeze;
    private float hitTime;
    private float age;
    private final boolean regenerating;
    private boolean gone;

    /**
     * A creep of the wave: its class and level set the numbers, its traits change them. Every
     * level adds 15% life and 5% bounty.
     */
    public Creep(CreepType type, QueuedWave wave, Path path) {
        this.type = type;
        this.definition = new Definition(wave.type, wave.level, hasTrait(wave, Effect.Armored) ? ARMOR_TRAIT : 0);
        this.life = definition.life;
        regenerating = hasTrait(wave, Effect.Regenerating);
        if (hasTrait(wave, Effect.Fast)) speedBonus = FAST_TRAIT;
        if (hasTrait(wave, Effect.Ghost)) addAbility(new Ghost());
        if (hasTrait(wave, Effect.Corrupted)) addAbility(new Corrupted());
        final RunningPathAbility walk = new RunningPathAbility();
        addAbility(walk);
        walk.setPath(path);
        attributes.add(this::age);
    }

    /**
     * A creep of the wave with the kind of creature its class calls for; waves of one class take
     * turns among the kinds.
     */
    public static Creep spawn(QueuedWave wave, Path path) {
        final CreepType[] kinds;
        switch (wave.type) {
            case Mass: kinds = new CreepType[] {CreepType.Rat, CreepType.Spider, CreepType.Worm}; break;
            case Air: kinds = new CreepType[] {CreepType.Bat, CreepType.AirDragon}; break;
            case Boss: kinds = new CreepType[] {CreepType.Troll, CreepType.SwampThing, CreepType.Skull}; break;
            case Challenge:
            case MassChallenge: kinds = new CreepType[] {CreepType.Challenge}; break;
            case Horseman: kinds = new CreepType[] {CreepType.Horseman}; break;
            case TimeLord: kinds = new CreepType[] {CreepType.TimeLord}; break;
            case Naglfar: kinds = new CreepType[] {CreepType.Naglfar}; break;
            case CultistOfDagon: kinds = new CreepType[] {CreepType.Zombie}; break;
            case CultistOfYig: kinds = new CreepType[] {CreepType.Worm}; break;
            case CultistOfCthulhu: kinds = new CreepType[] {CreepType.SwampThing}; break;
            case CultistOfAzathoth: kinds = new CreepType[] {CreepType.Skull}; break;
            default: kinds = new CreepType[] {CreepType.Orc, CreepType.Gnome, CreepType.Rat, CreepType.Spider, CreepType.Zombie}; break;
        }
        return new Creep(kinds[Math.max(0, wave.level) % kinds.length], wave, path);
    }

    private static boolean hasTrait(QueuedWave wave, Effect trait) {
        return wave.firstEffect == trait || wave.secondEffect == trait;
    }

    public CreepType getType() {
        return type;
    }

    /**
     * @return The name of the creep's sprite sheet folder, "creeps/&lt;name&gt;".
     */
    public String getName() {
        return type.name();
    }

    public Definition getDefinition() {
        return definition;
    }

    public Stats getStats() {
        return stats;
    }

    public CreepState getState() {
        return state;
    }

    public double getLife() {
        return life;
    }

    public double getMaxLife() {
        return definition.life;
    }

    public boolean isAlive() {
        return life > 0 && !gone;
    }

    /** Ghosts cannot be hurt by procs and statuses. */
    public boolean isImmune() {
        return getComponent(Ghost.class) != null;
    }

    public boolean isTargetable() {
        return isAlive();
    }

    public boolean isFlying() {
        return definition.creepClass == CreepClass.Air;
    }

    public boolean isLarge() {
        switch (definition.creepClass) {
            case Boss:
            case Challenge:
            case MassChallenge:
            case Horseman:
            case TimeLord:
            case Naglfar:
                return true;
            default:
                return false;
        }
    }

    public float getTileX() {
        return (float) StrictMath.floor(getX() + 0.5f);
    }

    public float getTileY() {
        return (float) StrictMath.floor(getY() + 0.5f);
    }

    /**
     * @return True, if the creep is still in the game and within range of the unit.
     */
    public boolean isNear(Unit unit, float range) {
        if (!isTargetable()) return false;
        final float dx = unit.getX() - getX();
        final float dy = unit.getY() - getY();
        return dx * dx + dy * dy <= range * range;
    }

    /**
     * @return Tiles per second: the base speed raised or lowered by auras, divided by one plus the
     * freeze stacks, and zero while hit or dead.
     */
    public float getSpeed() {
        if (state == CreepState.Death || state == CreepState.Hit) return 0;
        return definition.speed * Math.max(0, 1 + speedBonus) / (1 + freeze);
    }

    /** Changes the speed by a fraction; auras add and take back the same amount. */
    public void modifySpeed(float amount) {
        speedBonus += amount;
    }

    /** Adds freeze stacks, or takes them back with a negative count. */
    public void addFreeze(int stacks) {
        freeze = Math.max(0, freeze + stacks);
    }

    /**
     * Predicts the creep's next step from a drawn position without moving the creep.
     *
     * @return The step, or null when the creep does not move.
     */
    public PathPosition advanceOnPath(float x, float y, float delta, PathPosition step) {
        final PathAbility<?> walk = findAbility(PathAbility.class);
        return walk != null ? walk.computeMove(x, y, delta, step) : null;
    }

    /**
     * Gets the effect the source put on this creep, adding a new one if there is none. Dead and
     * immune creeps get none.
     */
    public <T extends Ability> T addEffect(Unit source, Class<T> effectType) {
        if (!isAlive() || isImmune()) return null;
        final T[] found = (T[]) new Ability[1];
        forEachAbility(ability -> {
            if (found[0] == null && ability.getClass() == effectType && ability.getTag() == source) found[0] = (T) ability;
        });
        if (found[0] != null) return found[0];
        try {
            final T effect = effectType.getDeclaredConstructor().newInstance();
            effect.setTag(source);
            addAbility(effect);
            return effect;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + effectType, e);
        }
    }

    /**
     * Takes damage; a heavy hit stops the creep for a moment. A creep whose life drops to zero dies
     * and leaves the game.
     *
     * @return The life actually lost.
     */
    public double damage(double amount) {
        if (!isAlive() || amount <= 0) return 0;
        final double lost = Math.min(life, amount);
        life -= lost;
        if (life <= 0) {
            state = CreepState.Death;
            leave();
        } else if (state == CreepState.Running && lost >= HEAVY_HIT * definition.life) {
            state = CreepState.Hit;
            hitTime = HIT_TIME;
        }
        return lost;
    }

    /**
     * Takes the creep out of the game: it leaves the unit registry (the game hears about it) and
     * its abilities go.
     */
    public void leave() {
        if (gone) return;
        gone = true;
        if (units != null) units.remove(this);
        removeAllAbilities();
    }

    private void age(float delta) {
        if (state == CreepState.Hit && (hitTime -= delta) <= 0) state = CreepState.Running;
        age += delta;
        stats.rank = (int) (age / RANK_TIME);
        if (regenerating && isAlive()) life = Math.min(definition.life, life + REGENERATION * definition.life * delta);
    }

    /**
     * Told when a creep reached the end of its path.
     */
    public interface FinishListener {
        void onFinish(Creep creep);
    }

    /**
     * The numbers of a creep: class, life, speed in tiles per second, armor (the part of the damage
     * it shrugs off) and the gold it brings.
     */
    public static final class Definition {
        public final CreepClass creepClass;
        public final double life;
        public final float speed;
        public final float armor;
        public final int bounty;

        Definition(CreepClass creepClass, int level, float extraArmor) {
            this.creepClass = creepClass;
            final float growth = 1 + 0.15f * (Math.max(1, level) - 1);
            final float life;
            final float speed;
            final float armor;
            final int bounty;
            switch (creepClass) {
                case Mass: life = 40; speed = 1.4f; armor = 0f; bounty = 1; break;
                case Air: life = 80; speed = 1.3f; armor = 0f; bounty = 3; break;
                case Boss: life = 1500; speed = 0.7f; armor = 0.2f; bounty = 40; break;
                case Challenge: life = 3000; speed = 0.8f; armor = 0.3f; bounty = 60; break;
                case MassChallenge: life = 400; speed = 1.2f; armor = 0.1f; bounty = 8; break;
                case Horseman: life = 6000; speed = 0.6f; armor = 0.4f; bounty = 150; break;
                case TimeLord: life = 10000; speed = 0.5f; armor = 0.5f; bounty = 200; break;
                case Naglfar: life = 20000; speed = 0.4f; armor = 0.5f; bounty = 400; break;
                default: life = 100; speed = 1f; armor = 0.05f; bounty = 2; break;
            }
            this.life = life * growth;
            this.speed = speed;
            this.armor = armor + extraArmor;
            this.bounty = Math.round(bounty * (1 + 0.05f * (Math.max(1, level) - 1)));
        }
    }

    /**
     * Counters of a creep; the rank grows every 30 seconds it stays alive.
     */
    public static final class Stats {
        public int rank;
    }
}
