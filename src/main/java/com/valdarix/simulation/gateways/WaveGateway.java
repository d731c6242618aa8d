package com.valdarix.simulation.gateways;

import com.valdarix.events.IndexListener;
import com.valdarix.events.LevelListener;
import com.valdarix.game.CreepClass;
import com.valdarix.game.Difficulty;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.Flag;
import com.valdarix.game.Faction;
import com.valdarix.game.QueuedWave;
import com.valdarix.game.GameContext;
import com.valdarix.game.SimState;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.state.UnitQueue;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.TowerType;
import com.valdarix.game.unit.effect.Effect;
import com.valdarix.item.unique.ItemType;
import com.valdarix.map.grid.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the waves: the countdown to the first round, one wave after another, and after the last
 * one either the end of the game or, in survival games, the survival time until the Lord of Time
 * ends it. Every countdown second is told to the scene.
 */
public final strictfp class WaveGateway {
    private static final float startCountdown = 30f;
    private static final float survivalBeforeTimeLord = 60f;
    private static final float endOfTime = 30f;
    /** Waves shown in the queue: the current one and three to come. */
    private static final int preview = 4;
    private static final CreepClass[] cultists = {CreepClass.CultistOfAzathoth, CreepClass.CultistOfCthulhu, CreepClass.CultistOfYig, CreepClass.CultistOfDagon};

    private enum Phase { Idle, Countdown, Waves, Survival, EndOfTime, Over }

    public final UnitQueue queue = new UnitQueue();
    private volatile Phase phase = Phase.Idle;
    private volatile int total;
    private volatile int wave;
    private int generated;
    private volatile float timer;
    private int shownSecond;
    private volatile float survived;
    private QueuedWave spawning;
    private int spawnsLeft;
    private float spawnTimer;
    /** The creeps of every started wave that is not cleared yet, oldest wave first. */
    private final List<List<Creep>> uncleared = new ArrayList<>();
    private int clearedWaves;

    /**
     * Prepares a game of the given number of waves; the countdown to the first round starts.
     */
    public void setup(SimState ctx, int rounds) {
        total = Math.max(1, rounds);
        while (generated < preview && generated < total) queue.add(createWave(ctx, ++generated));
        ctx.game.levels.set(0, total);
        phase = Phase.Countdown;
        timer = startCountdown;
        shownSecond = -1;
    }

    /**
     * Advances the waves by one step.
     *
     * @param survival whether survival time follows the last wave
     */
    public void update(SimState ctx, float dt, boolean survival) {
        final int skipped = ctx.game.turns.take();
        if (phase == Phase.Idle || phase == Phase.Over) return;
        spawnCreeps(ctx, dt);
        reportCleared(ctx);
        if (phase == Phase.Survival) {
            survived += dt;
            final int seconds = (int) survived;
            if (seconds != shownSecond) {
                shownSecond = seconds;
                ctx.sceneConfig.fire(b -> b.survivalTime, l -> l.onLevel(seconds));
            }
            if (survived >= survivalBeforeTimeLord) {
                phase = Phase.EndOfTime;
                timer = endOfTime;
                shownSecond = -1;
                spawning = new QueuedWave(total + 1, CreepClass.TimeLord, Faction.Zod, null, null);
                spawnsLeft = 1;
                ctx.sceneConfig.fire(b -> b.timeLordSpawned, l -> l.onSignal());
                milestone(ctx, 2);
            }
            return;
        }

        timer -= phase == Phase.EndOfTime ? dt : dt + skipped;
        final int seconds = (int) StrictMath.ceil(timer);
        if (seconds != shownSecond && timer > 0) {
            shownSecond = seconds;
            if (phase == Phase.Countdown) {
                ctx.sceneConfig.fire(b -> b.gameCountdown, l -> l.onGameStarting(seconds));
                ctx.sceneConfig.fire(b -> b.countListeners, l -> l.onCount(seconds));
            } else if (phase == Phase.EndOfTime) {
                ctx.sceneConfig.fire(b -> b.endOfTimeCountdown, l -> l.onInt(seconds));
            } else if (wave < total && (wave + 1) % 10 == 0) {
                ctx.sceneConfig.fire(b -> b.bonusRoundCountdown, l -> l.onCount(seconds));
            } else if (wave < total) {
                ctx.sceneConfig.fire(b -> b.waveCountdown, l -> l.onValue(seconds));
            }
        }
        if (timer > 0) return;

        if (phase == Phase.Countdown) {
            ctx.gameState.getContext().start();
            ctx.sceneConfig.fire(b -> b.roundStarted, l -> l.onRoundStart());
            ctx.experienceGateway.start(ctx);
            phase = Phase.Waves;
            startWave(ctx);
        } else if (phase == Phase.Waves && wave < total) {
            startWave(ctx);
        } else if (phase == Phase.Waves && survival) {
            victory(ctx);
            phase = Phase.Survival;
            survived = 0;
            shownSecond = -1;
            ctx.sceneConfig.fire(b -> b.gameSurvived, l -> l.onReset());
            milestone(ctx, 1);
        } else {
            end(ctx);
        }
    }

    /**
     * @return The share of the waves started, 0 to 1, then growing on to 2 during the survival
     * time until the end of time
     */
    public float getProgress() {
        if (phase == Phase.Survival) return 1f + survived / (survivalBeforeTimeLord + endOfTime);
        if (phase == Phase.EndOfTime || phase == Phase.Over && survived > 0) {
            return 1f + (survivalBeforeTimeLord + endOfTime - Math.max(0f, timer)) / (survivalBeforeTimeLord + endOfTime);
        }
        return total == 0 ? 0f : (float) wave / total;
    }

    private void startWave(SimState ctx) {
        wave++;
        if (generated < total) queue.add(createWave(ctx, ++generated));
        final QueuedWave current = queue.advance();
        ctx.game.levels.set(wave, total);
        spawning = current;
        spawnsLeft = creepCount(current.type);
        spawnTimer = 0;
        uncleared.add(new ArrayList<>());
        timer = waveInterval(ctx.difficulty.get());
        shownSecond = -1;
        final int index = wave;
        for (LevelListener listener : ctx.game.eventBus.levelBus) listener.onLevel(index);
        ctx.sceneConfig.fire(b -> b.waveStarted, l -> l.onIndex(index));
        ctx.sceneConfig.fire(b -> b.unitsChanged, l -> l.onGameEvent(current));
        ctx.game.hud.refresh();
    }

    /** Milestones of the time after the last wave: 1 survived, 2 the Lord of Time came. */
    private static void milestone(SimState ctx, int index) {
        for (IndexListener listener : ctx.game.eventBus.indexBus) listener.onIndex(index);
    }

    private void end(SimState ctx) {
        if (phase == Phase.Waves) victory(ctx);
        phase = Phase.Over;
        final GameContext context = ctx.gameState.getContext();
        context.complete = true;
        context.ended = true;
        ctx.experienceGateway.finish(ctx);
        ctx.game.hud.refresh();
    }

    /** Every wave of the game is survived: the victory quests of its map make progress. */
    private static void victory(SimState ctx) {
        final Region map = ctx.gameState.getMap().getRegion();
        ctx.placement.forEachRoom(room -> {
            switch (map) {
                case BloodMoor: room.progress(Stage.Map1VictoryQuest, 1); break;
                case ShatteredPlains: room.progress(Stage.Map2VictoryQuest, 1); break;
                case TwistedPaths: room.progress(Stage.Map3VictoryQuest, 1); break;
                case DawnOfLight: room.progress(Stage.Map4VictoryQuest, 1); room.progress(Stage.Map4VictoryUnlockReginnQuest, 1); break;
                case GoldenGrounds: room.progress(Stage.Map5VictoryUnlockHeroQuest, 1); break;
            }
        });
    }

    private void spawnCreeps(SimState ctx, float dt) {
        if (spawnsLeft <= 0) return;
        spawnTimer -= dt;
        if (spawnTimer > 0) return;
        spawnTimer += spawning.type == CreepClass.Mass ? 0.4f : 0.8f;
        spawnsLeft--;
        // The Lord of Time belongs to no wave.
        final boolean ofWave = phase == Phase.Waves && !uncleared.isEmpty();
        ctx.playerGateway.spawnCreep(ctx, spawning, ofWave ? uncleared.get(uncleared.size() - 1) : new ArrayList<>());
    }

    /**
     * A wave is cleared once all its creeps are spawned and each of them died or left the board;
     * it counts as survived, and the tutorial hears of it.
     */
    private void reportCleared(SimState ctx) {
        for (int i = 0; i < uncleared.size(); i++) {
            final boolean spawned = i < uncleared.size() - 1 || spawnsLeft <= 0 || phase != Phase.Waves;
            final List<Creep> creeps = uncleared.get(i);
            creeps.removeIf(creep -> !creep.isAlive());
            if (spawned && creeps.isEmpty()) {
                uncleared.remove(i--);
                grantTutorialLoot(ctx, ++clearedWaves);
                ctx.placement.forEachRoom(room -> room.progress(Stage.SurviveWavesQuest, 1));
                ctx.tutorial.report(TutorialStep.Trigger.WaveCleared, null);
            }
        }
    }

    /**
     * The tutorial game's waves drop the loot its hints promise: a Baby Sword after the first
     * cleared wave, a Potion of Speed after the second, the Hitman card (Uncommon, so not in the
     * starting deck) that replaces the Dandelion after the third and four Pumpkins after the fourth.
     */
    private static void grantTutorialLoot(SimState ctx, int cleared) {
        final Flag<?> loot = cleared == 1 ? ItemType.BabySword : cleared == 2 ? PotionType.PotionOfSpeed : cleared == 3 ? TowerType.Hitman : cleared == 4 ? ItemType.Pumpkin : null;
        final Position room = ctx.placement.roomAt(1);
        if (ctx.tutorial.getSequence() == null || loot == null || room == null) return;
        for (int n = cleared == 4 ? 4 : 1; n > 0; n--) {
            room.getBag(loot.getKind()).add(loot, true);
            room.drops.add(loot.getCard().getRarity(), loot, false);
        }
    }

    private static int creepCount(CreepClass type) {
        switch (type) {
            case Mass: return 20;
            case Air: return 8;
            case Boss: case Horseman: case TimeLord: return 1;
            case CultistOfAzathoth: case CultistOfCthulhu: case CultistOfYig: case CultistOfDagon: return 6;
            default: return 10;
        }
    }

    private static float waveInterval(Difficulty difficulty) {
        return difficulty == Difficulty.Easy ? 25f : difficulty == Difficulty.Hard ? 15f : 20f;
    }

    /**
     * The waves get stronger with the index and the difficulty. Every tenth wave is a boss, every
     * fifth flies and the last one brings a Horseman; the towers' cultist chance may turn any other
     * wave into cultists.
     */
    private QueuedWave createWave(SimState ctx, int index) {
        final Difficulty difficulty = ctx.difficulty.get();
        final int level = index + (difficulty == Difficulty.Hard ? index / 4 : difficulty == Difficulty.Easy ? -index / 4 : 0);
        final CreepClass type;
        if (index == total) type = CreepClass.Horseman;
        else if (index % 10 == 0) type = CreepClass.Boss;
        else if (index % 5 == 0) type = CreepClass.Air;
        else if (ctx.random.nextFloat() < ctx.stats.getValue()) type = ctx.random.pickArrayElement(cultists);
        else type = ctx.random.nextFloat() < 0.25f ? CreepClass.Mass : CreepClass.Normal;

        final boolean special = type == CreepClass.Horseman || type == CreepClass.Boss || type.name().startsWith("Cultist");
        final Faction faction = special || ctx.random.nextFloat() < 0.3f ? Faction.Zod : Faction.Fal;
        final Effect[] effects = Effect.values();
        Effect first = null, second = null;
        if (!special && effects.length > 0 && index >= 10 && ctx.random.nextFloat() < 0.5f) first = ctx.random.pickArrayElement(effects);
        if (first != null && index >= 20 && ctx.random.nextFloat() < 0.5f) second = ctx.random.pickArrayElement(effects);
        return new QueuedWave(level, type, faction, first, second == first ? null : second);
    }
}
