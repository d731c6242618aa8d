/*
 * Renders a Group tree through a wrapped Renderer by visiting every Group with itself as the
 * predicate, between one begin and end. A group with a clip rectangle sets the renderer's clip in
 * global coordinates and becomes the clip owner. That clip stays set while later visited groups
 * descend from the owner, and is cleared at the first group that does not.
 */
package com.valdarix.render;

import java.util.function.Predicate;
import com.valdarix.ui.widget.Group;
import com.valdarix.geom.Rectangle;
import com.valdarix.ui.widget.Group;

final public class ClipVisitor implements Predicate, Renderer
{
    final private Renderer renderer;
    final private Rectangle tmpRect = new Rectangle();
    private Group clipOwner;

    public ClipVisitor(Renderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    final public void render(Group node)
    {
        renderer.begin();
        node.visitBottomUp(Group.class, this);
        renderer.end();

        // Clearing the owner makes the next render start unclipped; SpriteBatch's end has already
        // disabled the scissor test.
        clipOwner = null;
    }

    @Override
    final public void dispose()
    {
        renderer.dispose();
    }

    @Override
    final public boolean test(Object v)
    {
        Group group = (Group) v;

        // This runs before the visibility check, so even a hidden group outside the owner ends the
        // clip.
        if (clipOwner != null && !group.descendsFrom(clipOwner)) {
            renderer.setClip(null);
            clipOwner = null;
        }

        if (!group.isVisible()) {
            return true;
        }

        if (group.getClipRect() != null) {
            // clip rectangle is converted to global coordinates
            group.localToGlobal(group.getClipRect(), tmpRect);
            renderer.setClip(tmpRect);
            clipOwner = group;
        }

        // a group can also be renderable
        if (group.isRenderable()) {
            renderer.render(group);
        }
        return false;
    }
}
