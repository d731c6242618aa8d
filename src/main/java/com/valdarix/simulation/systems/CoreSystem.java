package com.valdarix.simulation.systems;

import com.valdarix.event.handler.AbilityUseHandler;
import com.valdarix.event.handler.AutoTransmuteHandler;
import com.valdarix.event.handler.CardActionHandler;
import com.valdarix.event.handler.EventHandler;
import com.valdarix.event.handler.ItemConsumeHandler;
import com.valdarix.event.handler.ItemEquipHandler;
import com.valdarix.event.handler.MessageHandler;
import com.valdarix.event.handler.NotificationHandler;
import com.valdarix.event.handler.PotionDrinkHandler;
import com.valdarix.event.handler.RoomEnterHandler;
import com.valdarix.event.handler.TowerBuildHandler;
import com.valdarix.event.handler.TransferHandler;
import com.valdarix.event.handler.TurnEndHandler;
import com.valdarix.event.handler.UnitDeathHandler;
import com.valdarix.events2.ProphecyTracker;
import com.valdarix.game.SimState;
import com.valdarix.game.action.Action;
import com.valdarix.game.replay.LostFramesException;
import com.valdarix.game.replay.ReplaySource;
import com.valdarix.game.replay.data.Turn;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.j.state.Component;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.ItemSlot;
import com.valdarix.j.state.Pair;
import com.valdarix.j.state.Placeholder;
import com.valdarix.j.state.PotionRef;
import com.valdarix.j.state.PotionSlot;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.TargetEntry;
import com.valdarix.j.state.TargetRef;
import com.valdarix.j.state.TargetState;
import com.valdarix.j.state.Text;
import com.valdarix.j.state.TargetedAbility;
import com.valdarix.j.state.Toggle;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.tutorial.TutorialSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

/**
 * Runs the turns of a game. Turn 1 holds the game header, turn 2 every player's setup; from turn 3
 * on the world moves by one fixed step per turn unless a player paused. The same turns always give
 * the same game, whether played live or replayed.
 */
public final strictfp class CoreSystem {
    /** Game time of one turn in seconds. */
    public static final float tickSeconds = 0.1f;

    private Map<Class<?>, EventHandler<?>> handlers;

    /**
     * Runs one turn: the commands of its actions, then the world. Commands of the actions of player
     * 0, the setup turns, go to the player of the action's index.
     */
    public void step(SimState ctx, int tick, List<Action> actions) {
        synchronized (ctx.playerProfile) {
            for (Action action : actions) {
                for (Component component : action.components) {
                    component.index = action.player > 0 ? action.player : action.index;
                    apply(ctx, component);
                }
            }
            if (tick > 2 && !ctx.game.messages.isPaused()) {
                ctx.modeSystem.update(ctx, tickSeconds);
                ctx.secondarySystem.update(ctx, tickSeconds);
            }
            if (tick == 2) {
                for (Runnable hook : ctx.events.onStart) hook.run();
            }
            if (tick > 2) {
                for (IntConsumer hook : ctx.events.onTurn) hook.accept(tick - 2);
            }
        }
    }

    /**
     * Replays recorded turns after the current one up to and including untilTurn, without waiting
     * and without recording. Turns the recording left out are run empty.
     *
     * @param requireEnd whether the recording must reach the end of the game
     * @throws LostFramesException with the last turn run when the turns go back in time, or end
     * early while required
     */
    public void replay(SimState ctx, ReplaySource source, int untilTurn, boolean requireEnd) {
        int tick = ctx.turnCounter.getTurn();
        Turn turn = source.readTurn();
        while (turn != null && tick < untilTurn && turn.tick <= untilTurn) {
            final int at = turn.tick;
            if (at <= tick) throw new LostFramesException(tick);
            final List<Action> actions = new ArrayList<>(turn.toActions());
            while ((turn = source.readTurn()) != null && turn.tick == at) {
                actions.addAll(turn.toActions());
            }
            while (tick + 1 < at) {
                step(ctx, ++tick, Collections.emptyList());
                ctx.turnCounter.setTurn(tick);
            }
            step(ctx, ++tick, actions);
            ctx.turnCounter.setTurn(tick);
        }
        if (requireEnd && !ctx.gameState.getContext().ended) throw new LostFramesException(tick);
    }

    @SuppressWarnings("unchecked")
    private void apply(SimState ctx, Component component) {
        if (!component.isValid()) return;
        if (component instanceof Profile) {
            setup(ctx, (Profile) component);
            return;
        }
        if (component instanceof Inventory) ctx.inventory.add((Inventory) component);
        final EventHandler<Component> handler = (EventHandler<Component>) handlers().get(component.getClass());
        if (handler != null) handler.handle(component);
    }

    /**
     * Sets the game up from its header: the seed, the map, the players and the waves.
     */
    private static void setup(SimState ctx, Profile header) {
        ctx.header = header;
        ctx.random.seed(header.uuid);
        ctx.gameState.getContext().uuid = header.uuid;
        ctx.difficulty.set(header.difficulty);
        ctx.gameState.setMap(BaseMap.create(header.region));
        ctx.playerGateway.createPlayers(ctx, ctx.playerProvider != null ? ctx.playerProvider.getPlayerCount() : 1);
        ctx.prophecies = new ProphecyTracker();
        if (header.finished) startTutorial(ctx);
        ctx.waveGateway.setup(ctx, header.score);
    }

    /**
     * A tutorial game follows the tutorial's steps; its events reach the UI through the task
     * poster.
     */
    private static void startTutorial(SimState ctx) {
        final TutorialSequence tutorial = new TutorialSequence(ctx::toViews);
        ctx.tutorial.setSequence(tutorial);
        ctx.game.eventBus.pauseBus.add((player, paused) -> tutorial.report(paused ? TutorialStep.Trigger.Paused : TutorialStep.Trigger.Resumed, null));
        ctx.game.eventBus.levelBus.add(wave -> tutorial.report(TutorialStep.Trigger.WaveStarted, null));
    }

    /** Built on first use, because the handlers read the current state when they are created. */
    private Map<Class<?>, EventHandler<?>> handlers() {
        if (handlers == null) {
            handlers = new HashMap<>();
            handlers.put(Inventory.class, new RoomEnterHandler());
            handlers.put(TargetState.class, new CardActionHandler());
            handlers.put(PotionRef.class, new ItemConsumeHandler());
            handlers.put(Toggle.class, new MessageHandler());
            handlers.put(Text.class, new NotificationHandler());
            handlers.put(TargetRef.class, new TransferHandler());
            handlers.put(Placeholder.class, new TurnEndHandler());
            handlers.put(Pair.class, new UnitDeathHandler());
            handlers.put(TowerSlot.class, new TowerBuildHandler());
            handlers.put(ItemSlot.class, new ItemEquipHandler());
            handlers.put(PotionSlot.class, new PotionDrinkHandler());
            handlers.put(TargetEntry.class, new AutoTransmuteHandler());
            handlers.put(TargetedAbility.class, new AbilityUseHandler());
            // A Marker has no handler: it changes nothing and only records how far a game went.
        }
        return handlers;
    }
}
