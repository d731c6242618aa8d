/*
 * Loads an XML bitmap font through libGDX's AssetManager in two stages. getDependencies parses the
 * file with SAX into a FontSpecHandler, and the page entries become texture dependencies that the
 * manager loads first. loadSync then wraps those textures, replaces each glyph's PageRegion
 * placeholder with a SpriteRegion on its page, and builds the Font. The handler field carries the
 * parsed data between the two calls, so getDependencies must run before loadSync for the same
 * file.
 */
package com.valdarix.ui.font;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.valdarix.ui.font.Font;
import com.valdarix.ui.font.Glyph;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteRegion;
import com.valdarix.h.sprite.atlas.TextureDescriptor;
import com.valdarix.h.sprite.atlas.TextureDrawable;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class BitmapFontLoader extends AsynchronousAssetLoader {

    /**
     * Parse result of the latest getDependencies call; null before any parse and after loadSync.
     */
    private FontSpecHandler handler;

    public BitmapFontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array getDependencies(String str, FileHandle handle, AssetLoaderParameters parameters) {
        return parseFile(handle);
    }

    private Array<AssetDescriptor> parseFile(FileHandle handle) {
        try (InputStream stream = handle.read()) {
            handler = new FontSpecHandler(handle.parent());
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // These features turn off resolving of external general and parameter entities; if
                // setting the first one throws, the second is skipped and the parser keeps its
                // defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // Not every parser supports these features.
            }
            SAXParser parser = factory.newSAXParser();
            parser.parse(stream, handler);

            // The dependencies are only the page textures, in the order the pages were first
            // declared.
            final Array<AssetDescriptor> result = new Array<>(handler.pages.size);
            for (TextureDescriptor textureDescriptor : handler.pages.values()) {
                result.add(textureDescriptor);
            }
            return result;
        } catch (Exception e) {
            // Any read, parser or number failure, such as a missing numeric attribute, comes out
            // as a GdxRuntimeException.
            throw new GdxRuntimeException(e);
        }
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
        // Loading is done in loadSync.
    }

    @Override
    public Object loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
        // Maps each page id to a drawable over the texture the manager has already loaded as a
        // dependency, which manager.get relies on.
        final ArrayMap<String, Drawable> pages = new ArrayMap<>(handler.pages.size);
        for (int i=0; i<handler.pages.size; ++i) {
            final TextureDescriptor descriptor = handler.pages.getValueAt(i);
            final Texture texture = manager.get(descriptor);
            final TextureDrawable sprite = new TextureDrawable(texture);
            pages.put(handler.pages.getKeyAt(i), sprite);
        }
        // Replace the parsed page regions by regions of the loaded page textures.
        for (Glyph glyph : handler.glyphs) {
            // Each glyph from startElement holds a PageRegion here, and its string page id is the
            // key into pages.
            final PageRegion spriteRegion = (PageRegion) glyph.region;
            final Drawable page = pages.get(spriteRegion.page);
            glyph.region = new SpriteRegion(page, spriteRegion.x, spriteRegion.y, spriteRegion.width, spriteRegion.height);
        }

        Font font = new Font(handler.glyphs, handler.kernings, handler.lineHeight);
        // Dropping the handler releases the parsed data; another loadSync without a new
        // getDependencies would fail on the null handler.
        handler = null;
        return font;
    }

    /**
     * SAX callback that collects pages, glyphs, kerning pairs and the line height from start tags
     * only.
     */
    final class FontSpecHandler extends DefaultHandler {

        private final FileHandle directory;
        private final ArrayMap<String, TextureDescriptor> pages = new ArrayMap<>();
        private final Array<Glyph> glyphs = new Array<>();
        private final Map<String, Integer> kernings = new HashMap<>();
        private int lineHeight;

        private FontSpecHandler(FileHandle directory) {
            this.directory = directory;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) {
            // Matches on the qualified name; a missing lineHeight attribute makes parseInt throw.
            if ("common".equals(name)) {
                lineHeight = Integer.parseInt(attributes.getValue("lineHeight"));
            }
            if ("page".equals(name)) {
                final String id = attributes.getValue("id");
                // Page image paths resolve against the font file's directory, and a repeated page
                // id replaces the earlier descriptor.
                final FileHandle imageFile = directory.child(attributes.getValue("file"));
                pages.put(id, new TextureDescriptor(imageFile));
            }
            if ("char".equals(name)) {
                final Glyph glyph = new Glyph();
                // Narrowing to char keeps the low 16 bits of the id, so id 65 becomes 'A'.
                glyph.character = (char) Integer.parseInt(attributes.getValue("id"));
                final PageRegion region = new PageRegion();
                region.page = attributes.getValue("page");
                region.x = Integer.parseInt(attributes.getValue("x"));
                region.y = Integer.parseInt(attributes.getValue("y"));
                region.width = Integer.parseInt(attributes.getValue("width"));
                region.height = Integer.parseInt(attributes.getValue("height"));
                glyph.region = region;
                glyph.xOffset = Integer.parseInt(attributes.getValue("xoffset"));
                glyph.yOffset = Integer.parseInt(attributes.getValue("yoffset"));
                glyph.xAdvance = Integer.parseInt(attributes.getValue("xadvance"));
                glyphs.add(glyph);
            }
            if ("kerning".equals(name)) {
                final char first = (char) Integer.parseInt(attributes.getValue("first"));
                final char second = (char) Integer.parseInt(attributes.getValue("second"));
                final int amount = Integer.parseInt(attributes.getValue("amount"));
                // The key is the two characters joined as a string, so first 65 and second 86 give
                // "AV"; a repeated pair keeps the last amount.
                kernings.put("" + first + second, amount);
            }
        }
    }

    /**
     * Placeholder that holds a glyph's page id and pixel rectangle between parsing and loadSync.
     */
    public static final class PageRegion implements Drawable {
        public String page;
        public int x;
        public int y;
        public int width;
        public int height;
    }

}
