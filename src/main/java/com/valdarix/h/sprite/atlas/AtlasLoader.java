/*
 * Turns an XML atlas plus its image into a SpriteMap through libGDX's AssetManager, in two steps
 * that share instance fields. getDependencies parses the XML, keeps the region entries and a
 * descriptor for the image, and returns that descriptor as the only dependency. loadSync, run
 * after the texture has loaded, builds one sprite per entry and then clears the fields. loadAsync
 * does nothing, and because the fields are shared, the steps for one file must not interleave with
 * another file's.
 */
package com.valdarix.h.sprite.atlas;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.valdarix.h.sprite.Margins;
import com.valdarix.h.sprite.SpriteMap;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Loads an xml texture atlas and its image into a {@link SpriteMap}.</p>
 *
 * <p>Example atlas format:</p>
 *
 * <pre>
 * &lt;TextureAtlas imagePath="atlas0.png"&gt;
 *   &lt;SubTexture name="menu_close" x="0" y="0" width="19" height="19"/&gt;
 *   &lt;SubTexture name="menu_sound_on" x="0" y="19" width="19" height="19"/&gt;
 *   &lt;SubTexture name="menu_sound_off" x="0" y="38" width="19" height="19"/&gt;
 *   ...
 * &lt;/TextureAtlas&gt;
 * </pre>
 *
 * <p>Each SubTexture is read with the attributes <b>name</b>, <b>x</b>, <b>y</b>, <b>width</b>, <b>height</b>
 * and the optional trim attributes <b>frameX</b>, <b>frameY</b>, <b>frameWidth</b>, <b>frameHeight</b>;
 * missing numbers count as 0.</p>
 */
public final class AtlasLoader extends AsynchronousAssetLoader {
    /**
     * Entries from the last parse, in document order; null outside a load.
     */
    private Array<RegionEntry> regions;
    private TextureDescriptor atlas;

    public AtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    private Array<AssetDescriptor> parseAtlas(FileHandle file) {
        Array<AssetDescriptor> deps = new Array<>(1);
        try (InputStream xmlStream = file.read()) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            AtlasXmlHandler handler = new AtlasXmlHandler();
            parser.parse(xmlStream, handler);
            // The image path is resolved next to the atlas file: ui/menu.xml with imagePath
            // atlas0.png loads ui/atlas0.png.
            atlas = new TextureDescriptor(file.parent().child(handler.imagePath));
            regions = handler.regions;
            deps.add(atlas);
        } catch (Throwable e) {
            throw new GdxRuntimeException(e);
        }
        return deps;
    }

    @Override
    public final void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameter) {}

    @Override
    public final Object loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
        // The texture is already loaded because its descriptor was returned as a dependency.
        Texture texture = manager.get(atlas);
        SpriteMap result = new SpriteMap(new TextureDrawable(texture));

        // Entries with the same name replace earlier ones in the map but keep the first one's
        // position, which getDrawable(index) depends on.
        for (RegionEntry region : regions) {
            if (region.frameX != 0 || region.frameY != 0 || region.frameWidth != 0 || region.frameHeight != 0) {
                // Frame attributes become margins that pad the packed size out to the frame size.
                // Width 25, height 20, frameX -3, frameY -2, frameWidth 30 and frameHeight 24 give
                // 3, 2, 2, 2, so the first and third margins sum to 5 = 30 - 25 and the second and
                // fourth to 4 = 24 - 20.
                Margins trim = new Margins(
                        -region.frameX,
                        region.frameHeight - region.height + region.frameY,
                        region.frameWidth - region.width + region.frameX,
                        -region.frameY);
                result.addSprite(region.name, region.x, region.y, region.width, region.height, trim);
            } else {
                result.addSprite(region.name, region.x, region.y, region.width, region.height);
            }
        }

        // Clearing the fields releases the parsed entries and the descriptor once the map is
        // built.
        atlas = null;
        regions = null;
        return result;
    }

    @Override
    public final Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter) {
        return parseAtlas(file);
    }

    static final class RegionEntry {
        String name;
        int x;
        int y;
        int width;
        int height;
        int frameX;
        int frameY;
        int frameWidth;
        int frameHeight;
    }

    final class AtlasXmlHandler extends DefaultHandler {
        String imagePath;
        Array<RegionEntry> regions = new Array<>();

        private AtlasXmlHandler() {}

        /**
         * An absent attribute reads as 0; a non-integer value such as 1.5 throws
         * NumberFormatException, which parseAtlas wraps.
         */
        private static int parseIntAttribute(Attributes attributes, String name) {
            String value = attributes.getValue(name);
            if (value == null) return 0;
            return Integer.parseInt(value);
        }

        @Override
        public final void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Elements are matched on their qualified name and others are ignored; a repeated
            // TextureAtlas element overwrites imagePath.
            if ("TextureAtlas".equals(qName)) {
                imagePath = attributes.getValue("imagePath");
            }
            if ("SubTexture".equals(qName)) {
                RegionEntry region = new RegionEntry();

                region.name = attributes.getValue("name");
                region.x = parseIntAttribute(attributes, "x");
                region.y = parseIntAttribute(attributes, "y");
                region.width = parseIntAttribute(attributes, "width");
                region.height = parseIntAttribute(attributes, "height");

                region.frameX = parseIntAttribute(attributes, "frameX");
                region.frameY = parseIntAttribute(attributes, "frameY");
                region.frameWidth = parseIntAttribute(attributes, "frameWidth");
                region.frameHeight = parseIntAttribute(attributes, "frameHeight");

                regions.add(region);
            }
        }
    }
}
