/*
 * Button cell built from stacked layers offset 2 to the right: a nine-patch background, a
 * highlight quad, a tinted copy of the background for the active state, and an optional accessory
 * icon. The width and height overrides keep the layers the same size and re-place the accessory;
 * updateStyle shows the layers to match pressed and active state.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.NinePatch;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.Assets;
import com.valdarix.ui.CardTextures;

public class TableCell extends Button {
	private final NinePatch background = NinePatch.slice(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("table-cell-bg"), 26, 26, 8, 8);
	private final ImageWidget highlight;
	private final NinePatch activeBg;
	private final ImageWidget accessory;

	public TableCell() {
		this(true);
	}

	public TableCell(boolean showAccessory) {
		background.setX(2);
		add(background);

		highlight = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
		highlight.setColor(CardTextures.HIGHLIGHT_TEXTURE);
		highlight.setBlendMode(BlendMode.Screen);
		highlight.setVisible(false);
		highlight.setX(2);
		add(highlight);

		activeBg = NinePatch.slice(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("table-cell-bg"), 26, 26, 8, 8);
		activeBg.setTint(CardTextures.ACTIVE_TINT);
		activeBg.setBlendMode(BlendMode.Screen);
		activeBg.setVisible(false);
		activeBg.setX(2);
		add(activeBg);

		if (showAccessory) {
			accessory = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("table-cell-accessory"));
			accessory.setSnapToGrid(true);
			add(accessory);
		} else {
			accessory = null;
		}
	}

	@Override
	public Group setWidth(float width) {
		// The background is 4 narrower than the cell and starts at x 2, leaving 2 on each side:
		// width 300 gives 296.
		background.setWidth(width - 4);
		highlight.setWidth(background.getWidth());
		activeBg.setWidth(background.getWidth());
		// Reads the background size, so it runs after the layers are resized.
		layoutAccessory();
		return super.setWidth(width);
	}

	@Override
	public Group setHeight(float height) {
		background.setHeight(height);
		highlight.setHeight(height);
		activeBg.setHeight(height);
		layoutAccessory();
		return super.setHeight(height);
	}

	@Override
	protected void updateStyle() {
		// Keeps updateStyle a no-op while highlight is still unassigned.
		if (highlight != null) {
			// When both pressed and active, the pressed colour is used; activeBg still follows
			// active alone.
			highlight.setVisible(isPressed() || isActive());
			if (isPressed()) {
				highlight.setColor(CardTextures.HIGHLIGHT_TEXTURE);
			} else if (isActive()) {
				highlight.setColor(CardTextures.ACTIVE_TEXTURE);
			}

			activeBg.setVisible(isActive());
		}
	}

	private void layoutAccessory() {
		if (accessory != null) {
			// Right edge sits 32 left of the background's right edge and is centred vertically:
			// background 296 by 60 with a 20 by 20 accessory gives x 244, y 20.
			accessory.setX(background.getWidth() - 32 - accessory.getWidth());
			accessory.setY(0.5f * (background.getHeight() - accessory.getHeight()));
		}
	}
}
