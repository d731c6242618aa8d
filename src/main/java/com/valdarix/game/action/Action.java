package com.valdarix.game.action;

import com.valdarix.j.state.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands of one player for one tick. Indices of the actions in a turn start at 1.
 */
public strictfp class Action {
    public int tick;
    public int index;
    public int player;
    public List<Component> components = new ArrayList<>();
}
