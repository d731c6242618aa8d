/*
 * Collects ImageWidget quads as four vertices each in a float array and draws them with one
 * indexed mesh call per flush. render appends corners already moved to global coordinates by the
 * widget's matrix; flush uploads them, binds the current drawable and draws six indices per quad.
 * Anything the pending quads cannot share flushes first: a different drawable source, blend mode
 * or clip rectangle, or a full array. This way each GL draw runs under one state. Calls must run
 * begin, then any number of render and setClip calls, then end, which flushes and turns blending,
 * scissoring and depth writes back to their resting state.
 */
package com.valdarix.render.batch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.NumberUtils;
import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.geom.Matrix3x2;
import com.valdarix.geom.Rectangle;
import com.valdarix.render.BlendMode;
import com.valdarix.render.Renderer;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.Margins;
import com.valdarix.h.sprite.UvRect;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.ScrollImage;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * Sprite batch with handling of several blend modes and clipping.
 */

final public class SpriteBatch implements Renderer
{
    /**
     * Sized in the constructor for size*4 vertices and size*6 indices; the index pattern is
     * written once and never changes.
     */
    private Mesh mesh;
    /**
     * Five floats per vertex (x, y, packed color, u, v), four vertices per sprite, so 20 floats
     * per sprite.
     */
    private float[] vertices;
    /**
     * Counts floats written, not vertices; it moves in steps of 20 per rendered sprite and returns
     * to 0 after each flush.
     */
    private int vertexCount = 0;
    /**
     * Drawable whose source is bound at the next flush; cleared in end.
     */
    private Drawable texture = null;
    private boolean drawing = false;
    private final Matrix4 transformMatrix = new Matrix4();
    private final Matrix4 projectionMatrix = new Matrix4();
    private final Matrix4 combinedMatrix = new Matrix4();
    /**
     * Null after end and before first use, and setBlendMode then sets the GL blend enable state
     * without flushing.
     */
    private BlendMode lastBlendMode;
    private final ShaderProgram shader;
    private ShaderProgram customShader = null;
    /**
     * True only when the constructor compiled its own shader, so dispose never frees a shader it
     * was handed.
     */
    private boolean ownsShader;
    /**
     * renderCalls counts flushes since the last begin, totalRenderCalls counts them over the
     * batch's life, and maxSpritesInBatch keeps the largest single flush.
     */
    private int renderCalls = 0;
    private int totalRenderCalls = 0;
    private int maxSpritesInBatch = 0;
    /**
     * x, y, width and height of the current GL viewport, read in setClip.
     */
    private final IntBuffer viewport = BufferUtils.newIntBuffer(16);

    public SpriteBatch()
    {
        // Room for 1000 sprites, i.e. 20000 floats, before a full array forces a flush.
        this(1000, null);
    }

    /**
     * size is the sprite capacity per flush; indices are stored as shorts, so size*4 must stay
     * within short range or the cast wraps them.
     */
    private SpriteBatch(int size, ShaderProgram defaultShader)
    {
        // Uses a VBO with a vertex array object when GL 3.0 is available, otherwise plain vertex
        // arrays.
        Mesh.VertexDataType vertexDataType = (Gdx.gl30 != null) ? Mesh.VertexDataType.VertexBufferObjectWithVAO : Mesh.VertexDataType.VertexArray;
        // The attribute layout matches the five-float vertex: two position floats, a packed color
        // as one float, and two texture coordinates.
        mesh = new Mesh
                (
                        vertexDataType,
                        false,
                        size * 4,
                        size * 6,
                        new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                        new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                        new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
                );

        // Bottom is the back buffer height and top is 0, so y grows downward and (0, 0) is the
        // top-left corner.
        projectionMatrix.setToOrtho(0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), 0, 0, 1);

        // 4 vertices per sprite, 5 floats per vertex
        vertices = new float[size * 20];

        // Each sprite's four vertices form triangles 0-1-2 and 2-3-0; for the second sprite (i =
        // 6, j = 4) that gives 4, 5, 6, 6, 7, 4.
        int len = size * 6;
        short[] indices = new short[len];
        short j = 0;
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }
        mesh.setIndices(indices);

        if (defaultShader == null) {
            shader = new ShaderProgram("attribute vec4 a_position;\n" +
                    "attribute vec4 a_color;\n" + //
                    "attribute vec2 a_texCoord0;\n" + //
                    "uniform mat4 u_projTrans;\n" + //
                    "varying vec4 v_color;\n" + //
                    "varying vec2 v_texCoords;\n" + //
                    "\n" + //
                    "void main()\n" + //
                    "{\n" + //
                    "   v_color = a_color;\n" + //
                    "   v_color.a = v_color.a * (255.0/254.0);\n" + //
                    "   v_texCoords = a_texCoord0;\n" + //
                    "   gl_Position =  u_projTrans * a_position;\n" + //
                    "}\n" //
                    ,
                    "#ifdef GL_ES\n" +
                            "#define LOWP lowp\n" +
                            "precision mediump float;\n" +
                            "#else\n" +
                            "#define LOWP \n" +
                            "#endif\n" +
                            "varying LOWP vec4 v_color;\n" +
                            "varying vec2 v_texCoords;\n" +
                            "uniform sampler2D u_texture;\n" +
                            "void main()\n" +
                            "{\n" +
                            "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n" +
                            "}"
            );
            // Fails construction with the GL compile log rather than drawing with a broken
            // program.
            if (!shader.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
            ownsShader = true;
        }
        else {
            shader = defaultShader;
        }
    }

    @Override
    final public void begin()
    {
        // begin and end must alternate; a second begin without end is refused.
        if (drawing) {
            throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        }
        renderCalls = 0;

        // Depth writes are off while sprites draw and are turned back on in end.
        Gdx.gl.glDepthMask(false);
        if (customShader != null)
            customShader.begin();
        else
            shader.begin();

        // Runs after the shader's begin, because uniforms are set on the bound program.
        applyUniforms();
        drawing = true;
    }

    @Override
    final public void end()
    {
        if (!drawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        }
        // Pending sprites are drawn before GL state is reset, then blending and scissoring are
        // turned off and lastBlendMode is cleared so the next frame starts from a known state.
        if (vertexCount > 0) flush();
        texture = null;
        drawing = false;

        GL20 gl = Gdx.gl;
        gl.glDepthMask(true);
        gl.glDisable(GL20.GL_BLEND);
        gl.glDisable(GL20.GL_SCISSOR_TEST);
        lastBlendMode = null;
        if (customShader != null)
            customShader.end();
        else
            shader.end();
    }

    /**
     * Packs components in 0..1 into an int with alpha in the high byte and red in the low byte,
     * then reinterprets it as a float. The cast truncates, so 0.5 becomes 127 and opaque red
     * becomes 0xFF0000FF.
     */
    final private static float toFloatBits(float r, float g, float b, float a)
    {
        return NumberUtils.intToFloatColor
                (
                        ((int) (255 * a)) << 24 | //
                                ((int) (255 * b)) << 16 | //
                                ((int) (255 * g)) << 8 | //
                                ((int) (255 * r))
                );
    }

    @Override
    final public void render(Group node)
    {
        // Groups that are not ImageWidgets draw nothing here.
        if (!(node instanceof ImageWidget)) {
            return;
        }
        ImageWidget image = (ImageWidget) node;

        int color = image.getColor();
        float a = image.getAlphaCombined();
        BlendMode blendMode = image.getBlendMode();
        // Set before the drawable check, so a blend change flushes the pending quads with the
        // drawable they were queued with.
        setBlendMode(blendMode);

        Drawable drawable = image.getTexture();
        // A different source needs its own draw call, so pending quads are flushed before the new
        // drawable is recorded.
        if (!drawable.isSameSource(texture))
        {
            flush();
            texture = drawable;
        }
        else if (vertexCount == vertices.length) {
            // we're at the end of a batch
            flush();
        }
        UvRect uv = drawable.getUv();
        // Each corner is written in widget-local coordinates, then handed to this global matrix at
        // its offset.
        Matrix3x2 m = image.getGlobalMatrix();
        // A ScrollImage places its four corners at fractions of the widget size, gives each corner
        // its own alpha factor, and samples the same fractions of the UV rectangle. With width
        // 200, x1 = 0.25 and u from 0 to 0.5, the first corner sits at x = 50 with u = 0.125.
        // Corners are written in the order 1, 3, 4, 2 to fit the 0-1-2, 2-3-0 index pattern.
        if (image instanceof ScrollImage)
        {
            ScrollImage scroll = (ScrollImage) image;

            vertices[vertexCount++] = image.getWidth() * scroll.x1;
            vertices[vertexCount++] = image.getHeight() * scroll.y1;
            m.transformPoint(vertices, vertexCount - 2);
            vertices[vertexCount++] = colorBits(color, a * scroll.alpha1, blendMode);
            vertices[vertexCount++] = uv.u1 + (uv.u2 - uv.u1) * scroll.x1;
            vertices[vertexCount++] = uv.v1 + (uv.v2 - uv.v1) * scroll.y1;

            vertices[vertexCount++] = image.getWidth() * scroll.x3;
            vertices[vertexCount++] = image.getHeight() * scroll.y3;
            m.transformPoint(vertices, vertexCount - 2);
            vertices[vertexCount++] = colorBits(color, a * scroll.alpha3, blendMode);
            vertices[vertexCount++] = uv.u1 + (uv.u2 - uv.u1) * scroll.x3;
            vertices[vertexCount++] = uv.v1 + (uv.v2 - uv.v1) * scroll.y3;

            vertices[vertexCount++] = image.getWidth() * scroll.x4;
            vertices[vertexCount++] = image.getHeight() * scroll.y4;
            m.transformPoint(vertices, vertexCount - 2);
            vertices[vertexCount++] = colorBits(color, a * scroll.alpha4, blendMode);
            vertices[vertexCount++] = uv.u1 + (uv.u2 - uv.u1) * scroll.x4;
            vertices[vertexCount++] = uv.v1 + (uv.v2 - uv.v1) * scroll.y4;

            vertices[vertexCount++] = image.getWidth() * scroll.x2;
            vertices[vertexCount++] = image.getHeight() * scroll.y2;
            m.transformPoint(vertices, vertexCount - 2);
            vertices[vertexCount++] = colorBits(color, a * scroll.alpha2, blendMode);
            vertices[vertexCount++] = uv.u1 + (uv.u2 - uv.u1) * scroll.x2;
            vertices[vertexCount++] = uv.v1 + (uv.v2 - uv.v1) * scroll.y2;
        }
        else
        {
            // One packed color serves all four corners of a plain image.
            float color_ = colorBits(color, a, blendMode);
            // The untrimmed quad covers the widget's own width and height, corners going (0,0),
            // (0,h), (w,h), (w,0), with v1 at the top edge.
            if (drawable.getTrim() == null) // avoid additional calculations
            {
                vertices[vertexCount++] = 0;
                vertices[vertexCount++] = 0;
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u1;
                vertices[vertexCount++] = uv.v1;

                vertices[vertexCount++] = 0;
                vertices[vertexCount++] = image.getHeight();
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u1;
                vertices[vertexCount++] = uv.v2;

                vertices[vertexCount++] = image.getWidth();
                vertices[vertexCount++] = image.getHeight();
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u2;
                vertices[vertexCount++] = uv.v2;

                vertices[vertexCount++] = image.getWidth();
                vertices[vertexCount++] = 0;
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u2;
                vertices[vertexCount++] = uv.v1;
            }
            else
            {
                // The trimmed quad uses the drawable's size, not the widget's. A drawable 64 wide
                // with trim left 4 and right 8 spans x from 4 to 56. The margins name the atlas
                // side at the region's y offset "bottom" (AtlasLoader, SpriteRegion); that side is
                // the image's top, drawn at the top, as y runs down.
                Margins trim = drawable.getTrim();
                float x = trim.left;
                float y = trim.bottom;
                float x2 = drawable.getWidth() - trim.right;
                float y2 = drawable.getHeight() - trim.top;
                vertices[vertexCount++] = x;
                vertices[vertexCount++] = y;
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u1;
                vertices[vertexCount++] = uv.v1;

                vertices[vertexCount++] = x;
                vertices[vertexCount++] = y2;
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u1;
                vertices[vertexCount++] = uv.v2;

                vertices[vertexCount++] = x2;
                vertices[vertexCount++] = y2;
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u2;
                vertices[vertexCount++] = uv.v2;

                vertices[vertexCount++] = x2;
                vertices[vertexCount++] = y;
                m.transformPoint(vertices, vertexCount - 2);
                vertices[vertexCount++] = color_;
                vertices[vertexCount++] = uv.u2;
                vertices[vertexCount++] = uv.v1;
            }
        }
    }

    /**
     * Add and Multiply multiply the RGB values by alpha as well as the alpha itself, because their
     * blend functions take the source color without weighting it by source alpha. White at a = 0.5
     * under Add packs to 127 in every channel; under Default, only alpha becomes 127. The Colors
     * channel values go straight to toFloatBits, which expects them in 0..1.
     */
    private float colorBits(int color, float a, BlendMode blendMode)
    {
        switch (blendMode)
        {
            case Add:
            case Multiply:
                return toFloatBits(Colors.red(color) * a, Colors.green(color) * a, Colors.blue(color) * a, Colors.alpha(color) * a);
            default:
                return toFloatBits(Colors.red(color), Colors.green(color), Colors.blue(color), Colors.alpha(color) * a);
        }
    }

    private void setBlendMode(BlendMode mode)
    {
        // Repeating the same mode costs no flush and no GL calls.
        if (lastBlendMode == mode)
        {
            return;
        }
        // No mode is active yet, so nothing pending was drawn under another mode and only the
        // enable state needs setting.
        if (lastBlendMode == null)
        {
            if (mode != BlendMode.None)
            {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }
            else
            {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
        else
        {
            // Pending quads were built for the old mode and must be drawn before the blend state
            // changes. GL blending is only toggled when moving to or from None.
            flush();
            if (lastBlendMode == BlendMode.None)
            {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }
            else if (mode == BlendMode.None)
            {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
        // Add sums source and destination, Screen adds source weighted by its alpha, Multiply
        // scales the destination by the source color plus the destination's share left by source
        // alpha, and Default is ordinary alpha blending; None sets no function.
        switch (mode)
        {
            case Add:
                Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE);
                break;
            case Screen:
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                break;
            case Multiply:
                Gdx.gl.glBlendFunc(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case Default:
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            default: break;
        }
        lastBlendMode = mode;
    }

    /**
     * Draws all pending vertices with the current texture and empties the batch.
     */
    private void flush()
    {
        if (vertexCount == 0) {
            return;
        }

        renderCalls++;
        totalRenderCalls++;

        // Three queued sprites mean 60 floats, so 3 sprites and 18 indices are drawn.
        int spritesInBatch = vertexCount / 20;
        if (spritesInBatch > maxSpritesInBatch) maxSpritesInBatch = spritesInBatch;
        int count = spritesInBatch * 6;

        texture.bind();
        Mesh meshStrip = mesh;
        meshStrip.setVertices(vertices, 0, vertexCount);
        Buffer b = meshStrip.getIndicesBuffer();
        // The index buffer holds indices for the full capacity; limiting it to count draws only
        // the queued quads.
        b.position(0);
        b.limit(count);

        meshStrip.render(customShader != null ? customShader : shader, GL20.GL_TRIANGLES, 0, count);

        // Emptying the array here lets the next render start a new batch at offset 0.
        vertexCount = 0;
    }

    @Override
    final public void dispose()
    {
        mesh.dispose();
        // The mesh is always freed; the shader only when this batch compiled it.
        if (ownsShader && shader != null) {
            shader.dispose();
        }
    }

    @Override
    final public void setClip(Rectangle clipRect)
    {
        // The scissor applies when a draw call runs, so quads queued under the previous clip are
        // drawn first.
        flush();
        if (clipRect != null)
        {
            // Scales game coordinates to the pixels of the viewport, which the game area fills
            // (on a wide window it is letterboxed, so it is offset and narrower than the back
            // buffer), and flips y, because the scissor origin is bottom-left. With scale 2 on a
            // 1080-pixel viewport at 0, y = 100 and height = 50 put the scissor at y = 1080 -
            // 200 - 100 = 780. Casting to int drops partial pixels.
            Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, viewport);
            // The world size comes from Services.game; scale is viewport pixels per game unit on
            // each axis.
            float scaleX = viewport.get(2) / Services.game.getWorldWidth();
            float scaleY = viewport.get(3) / Services.game.getWorldHeight();
            int x = viewport.get(0) + (int) (scaleX * clipRect.x);
            int y = (int) (scaleY * clipRect.y);
            int w = (int) (scaleX * clipRect.w);
            int h = (int) (scaleY * clipRect.h);
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
            Gdx.gl.glScissor(x, viewport.get(1) + viewport.get(3) - y - h, w, h);
        }
        else
        {
            // A null rectangle removes clipping for the quads that follow.
            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        }
    }

    /**
     * Sets the projection matrix to be used by this Batch. If this is called inside a
     * {@link #begin()}/{@link #end()} block, the current batch is
     * flushed to the gpu.
     *
     * @param projection the projection matrix
     */
    final public void setProjectionMatrix(Matrix4 projection)
    {
        if (drawing) flush();
        projectionMatrix.set(projection);
        // While drawing, the shader is already bound, so the new matrix is sent now; otherwise the
        // next begin sends it.
        if (drawing) applyUniforms();
    }

    private void applyUniforms()
    {
        // transformMatrix is left as constructed, so the combined matrix carries the projection
        // with no extra transform.
        combinedMatrix.set(projectionMatrix).mul(transformMatrix);
        if (customShader != null)
        {
            customShader.setUniformMatrix("u_projTrans", combinedMatrix);
            // u_texture samples from texture unit 0.
            customShader.setUniformi("u_texture", 0);
        }
        else
        {
            shader.setUniformMatrix("u_projTrans", combinedMatrix);
            shader.setUniformi("u_texture", 0);
        }
    }
}
