package com.valdarix.event.handler;

import com.valdarix.j.state.Component;

/**
 * One handler per event payload type; C carries the event data.
 */
public interface EventHandler<C extends Component> {
    /**
     * Handles an event.
     *
     * @param context the event data
     */
    void handle(C context);
}
