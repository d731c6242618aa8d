/*
 * Central list of asset descriptors for themes, sprite sheets, fonts and particle textures. Each
 * descriptor pairs a path with the type the asset manager loads it as. Fields in an interface are
 * implicitly public static final, so these descriptors are constants shared by every caller. The
 * two static helpers turn a card rarity into presentation: one fetches the shared theme through
 * Services.ladderManager and returns the matching rarity sprite, and the other gives a per-rarity
 * offset.
 */
package com.valdarix.ui;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Texture;
import com.valdarix.Services;
import com.valdarix.ui.font.Font;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.game.Rarity;

public interface Assets {
    AssetDescriptor<SpriteMap> sharedTheme = new AssetDescriptor<>("ui/shared/_theme.xml", SpriteMap.class);
    AssetDescriptor<SpriteMap> mainTheme = new AssetDescriptor<>("ui/main/_theme.xml", SpriteMap.class);
    AssetDescriptor<SpriteMap> hudTheme = new AssetDescriptor<>("ui/hud/_theme.xml", SpriteMap.class);
    AssetDescriptor<SpriteMap> cardAtlas = new AssetDescriptor<>("towers/cardatlas.xml", SpriteMap.class);
    AssetDescriptor<SpriteMap> projectileSheet = new AssetDescriptor<>("projectiles/_sheet.xml", SpriteMap.class);

    AssetDescriptor<Font> font = new AssetDescriptor<>("ui/font/font.fnt", Font.class);
    AssetDescriptor<Font> fontOverlay = new AssetDescriptor<>("ui/font/font-overlay.fnt", Font.class);
    AssetDescriptor<Font> fontBig = new AssetDescriptor<>("ui/font/font-big.fnt", Font.class);
    AssetDescriptor<Font> fontSmall = new AssetDescriptor<>("ui/font/font-small.fnt", Font.class);
    AssetDescriptor<Font> fontReward = new AssetDescriptor<>("ui/font/font-reward.fnt", Font.class);
    AssetDescriptor<Font> fontComic = new AssetDescriptor<>("ui/font/font-comic.fnt", Font.class);

    AssetDescriptor<Texture> bloodDecal = new AssetDescriptor<>("particles/blood_decal.png", Texture.class);
    AssetDescriptor<Texture> levelUpBeam = new AssetDescriptor<>("particles/level_up_beam.png", Texture.class);

    static Drawable getRarityStyle(Rarity rarity) {
        // The shared theme is looked up through the ladder manager on every call; nothing is
        // cached here.
        SpriteMap spriteMap = Services.ladderManager.load(Assets.sharedTheme);
        switch (rarity) {
            case Common:
                return spriteMap.getSprite("card-rarity-common");
            case Uncommon:
                return spriteMap.getSprite("card-rarity-uncommon");
            case Rare:
                return spriteMap.getSprite("card-rarity-rare");
            case Unique:
                return spriteMap.getSprite("card-rarity-unique");
            case Legendary:
                return spriteMap.getSprite("card-rarity-legendary");
            // Reached by any Rarity constant without a case above, which fails with an exception
            // instead of returning a null sprite; a null rarity fails earlier, because switching
            // on null throws NullPointerException.
            default:
                throw new IllegalArgumentException("Unknown rarity " + rarity);
        }
    }

    static float getRarityOffset(Rarity rarity) {
        // Only Legendary gets -18 and every other rarity returns 0. A null rarity also returns 0,
        // because == is used here rather than a switch.
        if (rarity == Rarity.Legendary) {
            return -18f;
        }
        return 0;
    }
}
