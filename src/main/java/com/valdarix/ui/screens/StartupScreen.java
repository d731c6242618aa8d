package com.valdarix.ui.screens;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.valdarix.Services;
import com.valdarix.assets.Location;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.BringFrontTransition;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widgets.Spinner;

/**
 * First screen of the app. It loads the assets every menu needs into the Root scope, showing the
 * progress, and then replaces itself with the main menu, which becomes the bottom of the stack.
 */
public final class StartupScreen extends Screen {
    private static final AssetDescriptor<?>[] MENU_ASSETS = {
            Assets.sharedTheme, Assets.mainTheme, Assets.hudTheme, Assets.projectileSheet,
            Assets.font, Assets.fontOverlay, Assets.fontBig, Assets.fontSmall, Assets.fontReward, Assets.fontComic,
            Assets.bloodDecal, Assets.levelUpBeam
    };

    private Label title;
    private Label progressLabel;
    private Spinner spinner;
    private boolean finished;

    @Override
    public void onCreate() {
        // The label font is loaded at once so the progress can be shown while the rest loads.
        Services.ladderManager.loadAsset(Assets.font.fileName, Assets.font.type, Location.Root);
        for (AssetDescriptor<?> descriptor : MENU_ASSETS) {
            Services.ladderManager.queueAsset(descriptor, Location.Root);
        }

        title = new RichText(Services.ladderManager.getAsset(Assets.font));
        title.setAlign(Align.CENTER);
        title.setColor(Palette.loadingText);
        title.setText("Valdarix TD");
        add(title);

        progressLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        progressLabel.setAlign(Align.CENTER);
        progressLabel.setColor(Palette.loadingText);
        add(progressLabel);

        // The spinner needs the shared theme, so it is added once that is loaded.
        Services.ladderManager.loadAsset(Assets.sharedTheme.fileName, Assets.sharedTheme.type, Location.Root);
        spinner = new Spinner();
        spinner.setTint(Palette.loadingText);
        add(spinner);
    }

    /**
     * Lays the screen out for the game size. The app pushes this screen in create(), before the
     * first resize gives the game its size, so the layout waits for this call.
     */
    @Override
    public void resize(int width, int height) {
        title.setWidth(width);
        title.setY(0.5f * (height - 60));
        progressLabel.setWidth(width);
        progressLabel.setY(title.getY() + title.getTextHeight() + 6);
        spinner.setX(0.5f * width);
        spinner.setY(progressLabel.getY() + progressLabel.getLineHeight() + 10 + spinner.getHeight());
    }

    /**
     * Runs every frame: loads a little more and leaves once everything is loaded.
     */
    @Override
    public void onRefresh() {
        if (finished) {
            return;
        }
        final boolean done = Services.ladderManager.updateLoading(Location.Root);
        progressLabel.setText(Math.round(100 * Services.ladderManager.getLoadingProgress(Location.Root)) + "%");
        if (done) {
            finished = true;
            // The profile loaded at start, a new one included, is kept from the first start on.
            Services.signedContent.save(Services.signedContent.loadProfile());
            Services.screens.pushWhenIdle(new MainMenuScreen(), BringFrontTransition.INSTANCE, true);
        }
    }

    /**
     * Back is ignored until the menu is there.
     */
    @Override
    public boolean allowsBack() {
        return false;
    }
}
