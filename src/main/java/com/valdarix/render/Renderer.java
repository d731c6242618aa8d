/*
 * Drawing target driven by begin, then render and setClip per group, then end; begin, end and
 * setClip default to doing nothing.
 */
package com.valdarix.render;

import com.valdarix.ui.widget.Group;
import com.valdarix.geom.Rectangle;

public interface Renderer
{
    default void begin() {
    }
    void render(Group node);
    default void end() {
    }
    void dispose();

    default void setClip(Rectangle clipRect)
    {
    }
}
