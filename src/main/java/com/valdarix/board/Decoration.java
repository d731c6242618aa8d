/*
 * Wraps one sprite as a unit view and sizes itself to that sprite.
 */
package com.valdarix.board;

import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.unit.decoration.DecorationModel;

public final class Decoration extends UnitView<DecorationModel> {
	public Decoration(final DecorationModel model, final ImageWidget sprite) {
		super(model);
		this.add(sprite);
		this.setSize(sprite);
	}
}
