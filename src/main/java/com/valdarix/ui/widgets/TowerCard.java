/*
 * Builds the inventory card for a tower. It loads the tower's sprite sheet on construction and
 * unloads it on dispose. It crops the first frame to at most 144 by 144 for the icon, picks a
 * light or regular card background by the tower's element, and opens the build dialog for the
 * card's slot when pressed.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.h.sprite.SpriteRegion;
import com.valdarix.board.Slot;
import com.valdarix.assets.Location;
import com.valdarix.game.Card;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.SceneTowerAdapter;
import com.valdarix.ui.screens.TowerBuildDialog;
import com.valdarix.ui.transition.HorizontalSlideTransition;

public final class TowerCard extends InventoryItemWidget {
    private final Slot slot;
    private final String sheetPath;
    private final SpriteMap sheet;

    public TowerCard(Tower tower, SceneTowerAdapter adapter, Slot slot) {
        super(tower, adapter);

        this.slot = slot;

        // Each tower has its own sheet under its id folder; the path is kept so dispose unloads
        // the same asset.
        sheetPath = "towers/" + tower.getId() + "/_sheet.xml";
        sheet = Services.ladderManager.loadAssetNow(sheetPath, SpriteMap.class, Location.Game);

        // The sheet is assigned before initWidgets runs, so createIcon reads a loaded sheet if it
        // is called from there.
        initWidgets();
    }

    @Override
    public void dispose() {
        // Make sure to unload the sprite sheet of the card.
        Services.ladderManager.unloadAsset(sheetPath, Location.Game);

        super.dispose();
    }

    @Override
    protected ImageWidget createIcon() {
        // Uses frame _0000 of the tower's sheet as the icon.
        Drawable sprite = this.sheet.getSprite(((Tower) item).getId() + "_0000");
        int originX = 0;
        int originY = 0;
        int width = sprite.getWidth();
        int height = sprite.getHeight();

        int maxSize = 144;

        // Wide sprites are cropped around the centre: a width of 200 gives originX = round(56 ×
        // 0.5) = 28 and a width of 144.
        if (width > maxSize) {
            originX = Math.round((width - maxSize) * 0.5f);
            width = maxSize;
        }

        // Tall sprites keep the 144 px window that ends at 85% of their height: a height of 300
        // gives originY = 255 - 144 = 111.
        if (height > maxSize) {
            float imageOffset = 0.85f;
            originY = Math.round(imageOffset * height) - maxSize;
            height = maxSize;
        }

        return new ImageWidget(new SpriteRegion(sprite, originX, originY, width, height));
    }

    @Override
    protected Group createBackground() {
        // Towers whose element is Light use the light card sprite; all others use the regular one.
        Drawable backgroundDrawable = Services.ladderManager.getAsset(Assets.sharedTheme).getSprite(((Tower) item).getElement() == com.valdarix.game.Location.Light ? "card-light" : "card");
        // Crops a 144 by 144 region starting at (100, 100) of the sprite, the same size as the
        // icon limit.
        ImageWidget background = new ImageWidget(new SpriteRegion(backgroundDrawable, 100, 100, 144, 144));
        background.setColor(Palette.cardTexture(item));
        layoutSlot(background);
        return background;
    }

    @Override
    protected void onPressed(Card card) {
        Tower tower = (Tower) card;
        // Opens the build dialog for this card's slot with a new adapter around the pressed tower,
        // sliding it in horizontally.
        Services.screens.pushWithTransition(new TowerBuildDialog(new SceneTowerAdapter(tower), slot), new HorizontalSlideTransition());
    }

}
