/*
 * Builds an animation prefix from a label and a facing direction, starting at NorthEast.
 */
package com.valdarix.board;

import com.valdarix.ui.widget.AnimatedSprite;

public final class DirectionLabel extends AnimatedSprite.AnimationConfig {
	private String label;
    private Direction facing;

	public DirectionLabel(final String label) {
        this.label = label;
		setFacing(Direction.NorthEast);
	}

	public final void setFacing(final Direction direction) {
		// The prefix is rebuilt only when the facing changes, so repeated calls with the same
		// direction do nothing.
		if (this.facing != direction) {
			this.facing = direction;
			prefix = label + " " + direction.code;
		}
	}
}
