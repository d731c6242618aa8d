/*
 * Draws the shared quad sprite tinted with a fixed RGB color, blended by multiplication over what
 * lies beneath it.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class TintedQuadWidget extends ImageWidget {
    public TintedQuadWidget() {
        super(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        setColor(Colors.fromRgb(0x77df94));
        // Multiply blending darkens the content below toward the tint instead of covering it.
        setBlendMode(BlendMode.Multiply);
        setAlpha(1);
        setVisible(true);
    }
}
