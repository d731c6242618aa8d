package com.valdarix.ui.widget;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SnapshotArray;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.geom.Matrix3x2;
import com.valdarix.geom.Rectangle;
import com.valdarix.render.BlendMode;

import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;
import java.util.function.Predicate;

/**
 * Scene-graph node: a container of child nodes with its own transform, tint, alpha, visibility and
 * optional clip rectangle. x/y place the pivot point, which is a fraction of the node's own size;
 * scale and rotation (degrees) turn about that point. Local coordinates run from (0,0) at the
 * top-left corner to (width, height), y downwards.
 */
public class Group {

    private final SnapshotArray<Group> children = new SnapshotArray<>(true, 4, Group.class);
    private Group parent;

    /**
     * Position of the pivot point in the parent's coordinates; board views and effects read and
     * write it directly.
     */
    public float x, y;
    private float width, height;
    private float pivotX, pivotY;
    private float scaleX = 1, scaleY = 1;
    private float rotation;
    private boolean snapToGrid;

    private int color = Colors.WHITE;
    private float alpha = 1;
    private boolean visible = true;
    private BlendMode blendMode = BlendMode.Default;
    private Rectangle clipRect;

    private final Matrix3x2 localMatrix = new Matrix3x2();
    private final Matrix3x2 globalMatrix = new Matrix3x2();
    private final Vector2 tmp = new Vector2();

    // Children

    public void add(Group child) {
        add(child, children.size);
    }

    /**
     * Inserts the child at index (0 is drawn first); a child of another group leaves that group
     * first.
     */
    public void add(Group child, int index) {
        if (child.parent != null) child.removeFromParent();
        child.parent = this;
        children.insert(Math.min(Math.max(index, 0), children.size), child);
    }

    public void addFirst(Group child) {
        add(child, 0);
    }

    public void remove(Group child) {
        if (children.removeValue(child, true)) child.parent = null;
    }

    public void removeAll() {
        for (int i = 0; i < children.size; i++) children.get(i).parent = null;
        children.clear();
    }

    public void removeAllAndDispose() {
        final Group[] items = children.begin();
        final int n = children.size;
        try {
            removeAll();
            for (int i = 0; i < n; i++) items[i].dispose();
        } finally {
            children.end();
        }
    }

    public void removeFromParent() {
        if (parent != null) parent.remove(this);
    }

    public Group getChild(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size;
    }

    public int getChildIndex(Group child) {
        return children.indexOf(child, true);
    }

    /**
     * Moves a child of this group to the given index.
     */
    public void setChildIndex(Group child, int index) {
        if (child.parent != this) return;
        children.removeValue(child, true);
        children.insert(Math.min(Math.max(index, 0), children.size), child);
    }

    public Group getParent() {
        return parent;
    }

    /**
     * @return the nearest ancestor of the given type, or null
     */
    public <T> T getParent(Class<T> type) {
        for (Group p = parent; p != null; p = p.parent) {
            if (type.isInstance(p)) return type.cast(p);
        }
        return null;
    }

    /**
     * @return true if ancestor is this node or one of its ancestors
     */
    public boolean descendsFrom(Group ancestor) {
        for (Group g = this; g != null; g = g.parent) {
            if (g == ancestor) return true;
        }
        return false;
    }

    /**
     * Moves this node to the end of its parent's children, so it is drawn last.
     */
    public void bringToFront() {
        if (parent != null) parent.setChildIndex(this, parent.children.size - 1);
    }

    /**
     * The sort is stable; a comparator that breaks its contract may make it throw
     * IllegalArgumentException.
     */
    public void sort(Comparator<? super Group> comparator) {
        children.sort(comparator);
    }

    /**
     * false lets a removal move the last child into the gap instead of shifting the rest, for
     * layers with many children whose drawing order does not matter.
     */
    public void setOrderChildren(boolean ordered) {
        children.ordered = ordered;
    }

    /**
     * Takes this node out of the scene graph, so it is neither drawn nor hit any more. Children are
     * not disposed; see removeAllAndDispose.
     */
    public void dispose() {
        removeFromParent();
    }

    // Visitors

    /**
     * Pre-order walk from back to front, this node first. A predicate returning true skips the
     * subtree of the node it was given.
     */
    public <T> void visitBottomUp(Class<T> type, Predicate<? super T> visitor) {
        if (type.isInstance(this) && visitor.test(type.cast(this))) return;
        Group[] items = children.begin();
        try {
            for (int i = 0, n = children.size; i < n; i++) items[i].visitBottomUp(type, visitor);
        } finally {
            children.end();
        }
    }

    /**
     * Walk from front to back: the children from last to first, each before its parent. A predicate
     * returning true ends the whole walk.
     *
     * @return true if the walk was ended by the predicate
     */
    public <T> boolean visitTopDown(Class<T> type, Predicate<? super T> visitor) {
        Group[] items = children.begin();
        try {
            for (int i = children.size - 1; i >= 0; i--) {
                if (items[i].visitTopDown(type, visitor)) return true;
            }
        } finally {
            children.end();
        }
        return type.isInstance(this) && visitor.test(type.cast(this));
    }

    /**
     * Visits this node and all descendants of the given type, parents before children.
     */
    public <T> void visitAll(Class<T> type, Consumer<? super T> visitor) {
        if (type.isInstance(this)) visitor.accept(type.cast(this));
        Group[] items = children.begin();
        try {
            for (int i = 0, n = children.size; i < n; i++) items[i].visitAll(type, visitor);
        } finally {
            children.end();
        }
    }

    public <T> void visitAllDirectChildren(Class<T> type, Consumer<? super T> visitor) {
        visitAllDirectChildren(type, (T child, int index) -> visitor.accept(child));
    }

    /**
     * Passes each direct child of the given type with its index among those children.
     */
    public <T> void visitAllDirectChildren(Class<T> type, ObjIntConsumer<? super T> visitor) {
        Group[] items = children.begin();
        try {
            for (int i = 0, k = 0, n = children.size; i < n; i++) {
                if (type.isInstance(items[i])) visitor.accept(type.cast(items[i]), k++);
            }
        } finally {
            children.end();
        }
    }

    /**
     * @return the first direct child of the given type that the predicate accepts, or null
     */
    public <T> T findDirectChild(Class<T> type, Predicate<? super T> predicate) {
        for (int i = 0; i < children.size; i++) {
            Group child = children.get(i);
            if (type.isInstance(child) && predicate.test(type.cast(child))) return type.cast(child);
        }
        return null;
    }

    // Geometry

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Group setX(float x) {
        this.x = x;
        return this;
    }

    public Group setY(float y) {
        this.y = y;
        return this;
    }

    public Group setPosition(float x, float y) {
        setX(x);
        setY(y);
        return this;
    }

    public Group setPosition(Vector2 position) {
        return setPosition(position.x, position.y);
    }

    /**
     * Takes the position of another node.
     */
    public Group setPosition(Group other) {
        return setPosition(other.getX(), other.getY());
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Group setWidth(float width) {
        this.width = width;
        return this;
    }

    public Group setHeight(float height) {
        this.height = height;
        return this;
    }

    /**
     * Goes through setWidth and setHeight, so subclasses that lay out on resize see both.
     */
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public void setSize(Group other) {
        setSize(other.getWidth(), other.getHeight());
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setScale(float scale) {
        scaleX = scaleY = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * In degrees; positive values turn clockwise on screen, since y points down.
     */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Rounds the global position of this node to whole units, so its images land on pixels.
     */
    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }

    /**
     * The transform from this node's local coordinates to global ones: the pivot offset, scale,
     * rotation and position of this node and of every ancestor. The returned matrix is reused.
     */
    public Matrix3x2 getGlobalMatrix() {
        final float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
        final Matrix3x2 m = localMatrix;
        m.m00 = cos * scaleX;
        m.m01 = sin * scaleX;
        m.m10 = -sin * scaleY;
        m.m11 = cos * scaleY;
        final float ox = -pivotX * width, oy = -pivotY * height;
        m.tx = x + m.m00 * ox + m.m10 * oy;
        m.ty = y + m.m01 * ox + m.m11 * oy;
        if (parent != null) {
            Matrix3x2.multiply(m, parent.getGlobalMatrix(), globalMatrix);
        } else {
            globalMatrix.set(m);
        }
        if (snapToGrid) {
            globalMatrix.tx = Math.round(globalMatrix.tx);
            globalMatrix.ty = Math.round(globalMatrix.ty);
        }
        return globalMatrix;
    }

    public Vector2 localToGlobal(float localX, float localY, Vector2 out) {
        return getGlobalMatrix().transform(localX, localY, out);
    }

    /**
     * @return a new vector
     */
    public Vector2 localToGlobal(float localX, float localY) {
        return localToGlobal(localX, localY, new Vector2());
    }

    /**
     * Writes the axis-aligned bounds of the transformed rectangle to out.
     */
    public Rectangle localToGlobal(Rectangle local, Rectangle out) {
        final Matrix3x2 m = getGlobalMatrix();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int corner = 0; corner < 4; corner++) {
            m.transform(local.x + (corner & 1) * local.w, local.y + (corner >> 1) * local.h, tmp);
            minX = Math.min(minX, tmp.x);
            minY = Math.min(minY, tmp.y);
            maxX = Math.max(maxX, tmp.x);
            maxY = Math.max(maxY, tmp.y);
        }
        out.x = minX;
        out.y = minY;
        out.w = maxX - minX;
        out.h = maxY - minY;
        return out;
    }

    public Vector2 globalToLocal(float globalX, float globalY, Vector2 out) {
        final Matrix3x2 m = getGlobalMatrix();
        final float det = m.m00 * m.m11 - m.m01 * m.m10;
        // A node scaled to zero has no local point for anything.
        if (det == 0) return out.set(Float.NaN, Float.NaN);
        final float dx = globalX - m.tx, dy = globalY - m.ty;
        return out.set((dx * m.m11 - dy * m.m10) / det, (dy * m.m00 - dx * m.m01) / det);
    }

    /**
     * @param x global x, as in touch events
     * @param y global y
     */
    public boolean hitTest(float x, float y) {
        globalToLocal(x, y, tmp);
        return hitTestLocal(tmp.x, tmp.y);
    }

    /**
     * Bounds test in local coordinates.
     */
    public boolean hitTestLocal(float localX, float localY) {
        return localX >= 0 && localY >= 0 && localX < width && localY < height;
    }

    // Appearance

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * @return true if this node and all its ancestors are visible
     */
    public boolean isVisibleCombined() {
        return visible && (parent == null || parent.isVisibleCombined());
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * @return this node's alpha times the alpha of every ancestor
     */
    public float getAlphaCombined() {
        return parent == null ? alpha : alpha * parent.getAlphaCombined();
    }

    /**
     * Packed colour (red in the lowest byte, alpha in the highest) that tints this node's image.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    /**
     * Same as setBlendMode.
     */
    public void setColor(BlendMode blendMode) {
        setBlendMode(blendMode);
    }

    /**
     * Children are drawn only inside this rectangle, given in local coordinates; null turns clipping
     * off.
     */
    public void setClipRect(Rectangle clipRect) {
        this.clipRect = clipRect;
    }

    public Rectangle getClipRect() {
        return clipRect;
    }

    /**
     * @return true for nodes that a renderer draws: images that have a drawable. Plain groups only
     * hold children.
     */
    public boolean isRenderable() {
        return this instanceof ImageWidget && ((ImageWidget) this).getTexture() != null;
    }
}
