package com.valdarix.simulation;

import org.event.listener.ListenerList;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The simulation's end of the scene: scene events fired here reach the listeners of the scene
 * bridge on the UI thread. Without a bridge (a game run without a screen) they go nowhere.
 */
public final class SceneConfig {
    volatile SceneBridge bridge;

    /**
     * Calls every listener of one list of the bridge on the UI thread.
     */
    public <L> void fire(Function<SceneBridge, ListenerList<L>> list, Consumer<L> call) {
        final SceneBridge target = bridge;
        if (target != null) target.fire(list.apply(target), call);
    }
}
