/*
 * Shows a texture loaded by path into the Game location and unloads that same path when the widget
 * is disposed, so each instance holds one load of its texture.
 */
package com.valdarix.ui.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.valdarix.Services;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.assets.Location;

public final class TextureImage extends ImageWidget {
    private final String path;

    public TextureImage(String path) {
        super(Services.ladderManager.loadAsset(path, Texture.class, Location.Game));
        this.path = path;
    }

    @Override
    public void dispose() {
        // Unloads before the parent disposes, using the path kept from construction.
        Services.ladderManager.unloadAsset(path, Location.Game);
        super.dispose();
    }
}
