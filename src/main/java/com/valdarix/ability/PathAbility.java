/*
 * Moves its owner along a Path. While active, each update advances the owner by speed times
 * elapsed time, and reaching the last point calls onPathEnd. computeMove predicts a position from
 * a point supplied by the caller without moving the owner. The dirty and forceMove flags pass real
 * moves from moveBy to computeMove, which then resynchronizes. moveBy and the end getters read the
 * path set by setPath or setPathAt.
 */
package com.valdarix.ability;

import com.valdarix.h.listener.UpdateListener;
import com.valdarix.map.Path;
import com.valdarix.game.Profile;
import com.valdarix.game.model.Unit;
import com.valdarix.game.path.PathPosition;
import com.valdarix.ladder.core.LadderHelper;

public abstract strictfp class PathAbility<U extends Unit> extends Ability<U> implements UpdateListener {

    private final PathPosition pathFinder = Profile.getInstance().pathPosition;

    private Path path;
    private boolean dirty;
    private boolean forceMove;
    private int pathIndex;

    @Override
    protected final void onAttach(U target) {
        super.onAttach(target);
        getOwner().attributes.add(this);
    }

    @Override
    protected void onDetach(U target) {
        // Removal has to come before super.onDetach, which clears the owner that getOwner returns
        // here.
        getOwner().attributes.remove(this);
        super.onDetach(target);
    }

    public void onUpdate(float deltaTime) {
        if (isActive()) {
            move(deltaTime, false);
        }
    }

    protected boolean isActive() {
        return true;
    }

    protected abstract float getSpeed();

    public final void setPath(Path path) {
        setPathAt(path, 0);
    }

    public final void setPathAt(Path path, int index) {
        this.path = path;
        // A null or empty path is still stored, but the owner's position and index stay unchanged.
        if (path != null && path.size() > 0) {
            pathIndex = index;
            getOwner().setX(path.getX(index));
            getOwner().setY(path.getY(index));
        }
    }

    public final void move(float deltaTime, boolean force) {
        moveBy(getSpeed() * deltaTime, force);
    }

    public final void moveBy(float distance, boolean force) {
        // Seeds the profile's path cursor with this ability's current segment index so the search
        // starts there.
        pathFinder.index = pathIndex;
        final PathPosition advance;
        if ((advance = findPath(getOwner().getX(), getOwner().getY(), distance, pathFinder)) != null) {
            pathIndex = advance.index;
            getOwner().setX(advance.x);
            getOwner().setY(advance.y);
            dirty = true;
            if (force) forceMove = true;
            // Reaching or passing the last index ends the path; for a five-point path, that is
            // index 4 or more.
            if (pathIndex >= path.size() - 1) onPathEnd();
        }
    }

    public final PathPosition computeMove(float x, float y, float deltaTime, PathPosition advance) {
        if (isDisposed()) return null;

        // The time step is scaled by speed below; zero time, a disposed ability or an inactive one
        // returns null without any prediction.
        final float distance = deltaTime;
        if (distance == 0) return null;
        if (!isActive()) return null;

        if (dirty) {
            dirty = false;
            // Resynchronize with the owner when a move was forced or the given position drifted too far.
            if (forceMove ||
                StrictMath.abs(x - getOwner().getX()) > 1 ||
                StrictMath.abs(y - getOwner().getY()) > 1) {
                forceMove = false;
                x = getOwner().getX();
                y = getOwner().getY();
                advance.index = pathIndex;
            }
        }

        final float distanceToMove = distance * getSpeed();

        // A negative cursor index counts as unset, so the search starts from the owner's current
        // segment.
        if (advance.index < 0) advance.index = pathIndex;
        if (findPath(x, y, distanceToMove, advance) != null) {
            // The offsets record how far the predicted point lies from the path point of its
            // segment.
            advance.offsetX = advance.x - path.getX(advance.index);
            advance.offsetY = advance.y - path.getY(advance.index);
        }

        return advance;
    }

    protected abstract void onPathEnd();

    private PathPosition findPath(float x, float y, float distance, PathPosition advance) {
        if (isActive()) {
            return LadderHelper.advanceOnPath(x, y, distance, path, advance);
        } else {
            return null;
        }
    }

    public final float getEndX() {
        return path.getX(path.size() - 1);
    }

    public final float getEndY() {
        return path.getY(path.size() - 1);
    }
}
