/*
 * Draws a wrapped card widget offscreen into a frame buffer and shows the result as an image
 * beneath a foil gloss overlay. The first renderToBuffer call creates the buffer and its sprite.
 * Each call then clears the buffer, draws the content with a card-sized projection and restores
 * the game viewport. The gloss shines on show while the content is flipped and is hidden on every
 * update while flipped. dispose releases the content's children, the sprite and the GPU buffer,
 * and setHighlighted needs the sprite to exist already.
 */
package com.valdarix.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.Card;
import com.valdarix.ui.Palette;

public final class FrameBufferWidget extends CardWidget3 {
    /**
     * Shared by every instance and reset on each renderToBuffer call.
     */
    private static final Matrix4 ORTHO_MATRIX = new Matrix4();

    private final CardWidget3 content;
    private FrameBuffer buffer;
    private ImageWidget bufferSprite;
    private FoilGlossEffect gloss;

    public FrameBufferWidget(CardWidget3 content) {
        this.content = content;
        setSize(content);
        // The own image stays hidden; the gloss uses its bounds, inset by fixed margins.
        image.setVisible(false);
        gloss = new FoilGlossEffect(image.getX() + 14, image.getY() + 4, image.getWidth() - 38, image.getHeight() - 28);
        add(gloss);
    }

    public final void renderToBuffer() {
        getBuffer().begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Maps 0..cardWidth by 0..cardHeight onto the buffer so the content fills it exactly, for
        // example a 200x300 card onto a 200x300 buffer.
        ORTHO_MATRIX.setToOrtho(0, content.getCardWidth(), 0.0f, content.getCardHeight(), 0.0f, 1.0f);
        Services.game.getWorldBatch().setProjectionMatrix(ORTHO_MATRIX);
        Services.game.getWorldRenderer().render(content);
        getBuffer().end();

        // The world batch's projection was just replaced, so the game viewport is restored here;
        // otherwise later world drawing would still use the card-sized projection.
        Services.game.applyViewport();
    }

    @Override
    public final void dispose() {
        if (content != null) {
            content.removeAllAndDispose();
        }
        if (bufferSprite != null) {
            bufferSprite.removeFromParent();
            bufferSprite = null;
        }
        // Nulling the field lets a later getBuffer call build a fresh buffer instead of reusing a
        // disposed one.
        if (buffer != null) {
            buffer.dispose();
            buffer = null;
        }
        super.dispose();
    }

    public final void removeAndDispose() {
        removeFromParent();
        dispose();
    }

    private FrameBuffer getBuffer() {
        if (buffer == null) {
            try {
                // Card dimensions are truncated to whole pixels, so a width of 200.7 gives a
                // 200-pixel buffer.
                buffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) content.getCardWidth(), (int) content.getCardHeight(), false, false);
            } catch (Exception e) {
                // Fall back to RGBA4444 if RGBA8888 cannot be created.
                buffer = new FrameBuffer(Pixmap.Format.RGBA4444, (int) content.getCardWidth(), (int) content.getCardHeight(), false, false);
            }
            bufferSprite = new ImageWidget(buffer.getColorBufferTexture());
            bufferSprite.setSize(content.getCardWidth(), content.getCardHeight());
            // addFirst puts the buffer image below the gloss that the constructor added, so the
            // gloss draws on top of it.
            addFirst(bufferSprite);
        }
        return buffer;
    }

    public final CardWidget3 getContent() {
        return content;
    }

    public final Texture getBufferTexture() {
        // Stays null until renderToBuffer has created the buffer at least once.
        if (buffer == null) return null;
        return buffer.getColorBufferTexture();
    }

    @Override
    public final void onShow() {
        super.onShow();
        if (content.isFlipped()) {
            gloss.shine();
        }
    }

    @Override
    public final void update() {
        super.update();
        if (content.isFlipped()) {
            gloss.hide();
        }
    }

    /**
     * bufferSprite is only created inside getBuffer, so renderToBuffer must have run before this
     * is called. Highlighting tints the image, halves its alpha and switches it to screen
     * blending; clearing highlight restores white, full alpha and default blending.
     */
    public final void setHighlighted(boolean highlighted) {
        if (highlighted) {
            bufferSprite.setColor(Palette.FOIL_GLOW);
            bufferSprite.setAlpha(0.5f);
            bufferSprite.setBlendMode(BlendMode.Screen);
        } else {
            bufferSprite.setColor(Colors.WHITE);
            bufferSprite.setAlpha(1.0f);
            bufferSprite.setBlendMode(BlendMode.Default);
        }
    }

    @Override
    public final Card getCard() {
        return content.getCard();
    }
}
