/*
 * Shows a radial menu around a selected board slot. On an empty slot it offers a build button. On
 * a tower it offers build, skills, sell and stats buttons plus a row of active-ability buttons.
 * show records the slot and tweens buttons out from the center, and hide tweens them back and
 * clears the slot. The click handlers read that stored slot, so they do nothing while the menu is
 * hidden. Ability widgets are created on each show and removed with a tween on hide.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.h.tween.easing.BackIn;
import com.valdarix.h.tween.easing.BackOut;
import com.valdarix.h.tween.easing.Easing;
import com.valdarix.h.tween.easing.QuadIn;
import com.valdarix.h.tween.easing.QuadOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.game.GameConfig;
import com.valdarix.ability.AbilityType;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.game.unit.Tower;
import com.valdarix.event.handler.UnitDeathHandler;
import com.valdarix.j.state.Pair;
import com.valdarix.ui.SceneTowerAdapter;
import com.valdarix.ui.button.TextButton;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.screens.TowerBuildDialog;
import com.valdarix.ui.screens.TowerListScreen;
import com.valdarix.ui.screens.TowerSkillsScreen;
import com.valdarix.ui.screens.TowerStatsScreen;
import com.valdarix.ui.transition.HorizontalSlideTransition;

import java.util.ArrayList;
import java.util.List;

public class CommandWidget extends Group {
    public static final Easing showAnimation = BackOut.instance;
    public static final Easing hideAnimation = BackIn.instance;
    /**
     * This is the distance each button slides from the center along its axis.
     */
    public static final float centerSize = 104f;
    /**
     * This is the length shared by every tween here, in the tween store's time units.
     */
    public static final float duration = 0.25f;

    private final Button build = new Button(new TextButton("tower-build-button-iu"));
    private final Button inventory;
    private final Button sell;
    private final Button stats;
    private final Group abilities;
    /**
     * The slot currently shown holds the state the handlers and hide depend on; it is null when
     * nothing is shown.
     */
    private Slot tile;

    public CommandWidget() {
        build.onClick.add(actor -> {
            // Build reads the selected tile from the UI layer rather than the stored field, so it
            // works on empty slots too.
            Slot tile = Services.uiLayer.getSelectedTile();
            SceneTowerAdapter adapter = new SceneTowerAdapter();
            // The adapter decides between the card-grid tower list and the build dialog.
            if (adapter.isCardGridShown()) {
                Services.screens.pushWithTransition(new TowerListScreen(adapter, tile), HorizontalSlideTransition.INSTANCE);
            } else {
                Services.screens.pushWithTransition(new TowerBuildDialog(adapter, tile), HorizontalSlideTransition.INSTANCE);
            }
        });
        add(build);

        inventory = new Button(new TextButton("tower-inventory-button-iu"));
        inventory.onClick.add(actor -> {
            // The guard covers both a hidden menu and a slot whose tower is gone.
            if (tile != null && tile.tower != null) {
                TowerSkillsScreen screen = new TowerSkillsScreen(tile.tower.model);
                Services.screens.pushWithTransition(screen, HorizontalSlideTransition.INSTANCE);
            }
        });
        add(inventory);

        sell = new Button(new TextButton("tower-gold-button-iu"));
        sell.onClick.add(actor -> {
            if (tile != null && tile.tower != null) {
                Tower tower = tile.tower.model;
                // The confirm text shows the sell price formatted by the settings.
                MessageDialog dialog = new MessageDialog("Are you sure?", Services.settings.formatNumber(UnitDeathHandler.sellPrice(tower)) + " " + GameConfig.current.currencyName + " will be returned when you sell this tower. Caution: All experience and potion progress will be lost!", "Sell", "Cancel");
                dialog.setPrimaryListener(listener -> {
                    // The sell command is sent only when the primary button is pressed, using min
                    // for the tower's level and max for its rank; Cancel sends nothing.
                    Pair action = new Pair();
                    action.min = (int) tower.getLevel();
                    action.max = (int) tower.getRank();
                    Services.currentScene.handleCommand(action);
                    Services.uiLayer.clearSelection();
                });
                Services.screens.pushDialog(dialog);
            }
        });
        add(sell);

        stats = new Button(new TextButton("tower-stats-button-iu"));
        stats.onClick.add(actor -> {
            if (tile != null && tile.tower != null) {
                TowerStatsScreen screen = new TowerStatsScreen(tile.tower.model);
                Services.screens.pushWithTransition(screen, HorizontalSlideTransition.INSTANCE);
            }
        });
        add(stats);

        abilities = new Group();
        add(abilities);
    }

    public void show(Slot tile) {
        this.tile = tile;

        // The whole group fades in from fully transparent.
        Services.primaryStore.tween(this)
                .setDuration(duration)
                .setEasing(QuadOut.instance)
                .addTarget(new FloatTarget(0, 1, this::setAlpha));

        // show empty tile options
        build.setPosition(0, 0);
        // For an empty slot only build is shown, slid up to y = -104, and no ability widgets are
        // created.
        if (tile.tower == null) {
            Services.primaryStore.tween(build)
                    .setDuration(duration)
                    .setEasing(showAnimation)
                    .addTarget(new FloatTarget(0, -centerSize, build::setY));
            build.setVisible(true);
            inventory.setVisible(false);
            sell.setVisible(false);
            stats.setVisible(false);
            return;
        }

        // show tower options
        Services.primaryStore.tween(build)
                .setDuration(duration)
                .setEasing(showAnimation)
                .addTarget(new FloatTarget(0, -centerSize, build::setX));
        // The four tower buttons form a cross: build moves left, inventory right, sell down and
        // stats up, each by centerSize.
        Services.primaryStore.tween(inventory)
                .setDuration(duration)
                .setEasing(showAnimation)
                .addTarget(new FloatTarget(0, centerSize, inventory::setX));
        Services.primaryStore.tween(sell)
                .setDuration(duration)
                .setEasing(showAnimation)
                .addTarget(new FloatTarget(0, centerSize, sell::setY));
        Services.primaryStore.tween(stats)
                .setDuration(duration)
                .setEasing(showAnimation)
                .addTarget(new FloatTarget(0, -centerSize, stats::setY));
        // With no restrictions every button is allowed, and inventory is always visible on a
        // tower.
        build.setVisible(Services.uiLayer.getRestrictions() == null || Services.uiLayer.getRestrictions().isBuildAllowed());
        inventory.setVisible(true);
        sell.setVisible(Services.uiLayer.getRestrictions() == null || Services.uiLayer.getRestrictions().isSellAllowed());
        stats.setVisible(Services.uiLayer.getRestrictions() == null || Services.uiLayer.getRestrictions().isStatsAllowed());

        // The ability widgets added here are removed only by hide on the tower branch.
        addActiveAbilities(tile.tower.model);
        tile.tower.playSelectSound();
    }

    private void addActiveAbilities(Tower tower) {
        List<ProgressEffect> list = new ArrayList<>();
        // Abilities are collected under the same profile lock that ActiveAbilityWidget uses, and
        // the widgets are built after the lock is released.
        synchronized (Services.playerProfile) {
            if (!tower.isRemoved()) {
                tower.forEachAbility(effect -> {
                    if (effect instanceof ProgressEffect) list.add((ProgressEffect) effect);
                });
            }
        }

        // ability buttons are laid out in a row centered above the tile
        int count = list.size();
        float tileWidth = 154f;
        // The row is centered on x = 0: three abilities give startX = (154 - 462) / 2 = -154, so
        // the widgets land at -154, 0 and 154.
        float startX = (154f - count * tileWidth) / 2;
        for (ProgressEffect effect : list) {
            ActiveAbilityWidget widget = new ActiveAbilityWidget(tower, AbilityType.fromAbility(effect));
            abilities.add(widget);
            Services.primaryStore.tween(widget)
                    .setDuration(duration)
                    .setEasing(showAnimation)
                    .addTarget(new FloatTarget(0, startX, widget::setX))
                    .addTarget(new FloatTarget(0, -centerSize - 150, widget::setY));
            startX += tileWidth;
        }
    }

    public void hide() {
        // Calling hide with nothing shown, or calling it twice, does nothing.
        if (tile == null) return;
        // The fade starts from the current alpha, so hiding during a fade-in does not jump.
        Services.primaryStore.tween(this)
                .setDuration(duration)
                .setEasing(QuadIn.instance)
                .addTarget(new FloatTarget(getAlpha(), 0, this::setAlpha));
        // Each button returns from its current position to the origin along the axis it left on in
        // show.
        if (tile.tower == null) {
            Services.primaryStore.tween(build)
                    .setDuration(duration)
                    .setEasing(hideAnimation)
                    .addTarget(new FloatTarget(build.getY(), 0, build::setY));
        } else {
            Services.primaryStore.tween(build)
                    .setDuration(duration)
                    .setEasing(hideAnimation)
                    .addTarget(new FloatTarget(build.getX(), 0, build::setX));
            Services.primaryStore.tween(inventory)
                    .setDuration(duration)
                    .setEasing(hideAnimation)
                    .addTarget(new FloatTarget(inventory.getX(), 0, inventory::setX));
            Services.primaryStore.tween(sell)
                    .setDuration(duration)
                    .setEasing(hideAnimation)
                    .addTarget(new FloatTarget(sell.getY(), 0, sell::setY));
            Services.primaryStore.tween(stats)
                    .setDuration(duration)
                    .setEasing(hideAnimation)
                    .addTarget(new FloatTarget(stats.getY(), 0, stats::setY));
            removeActiveAbilities();
        }
        // Clearing the slot disables the click handlers and makes the next hide a no-op.
        tile = null;
    }

    private void removeActiveAbilities() {
        if (abilities.getChildCount() > 0) {
            abilities.visitAllDirectChildren(ActiveAbilityWidget.class, this::removeActiveAbility);
        }
    }

    /**
     * Each widget slides back to the origin and unregisters from updaters only when its tween
     * completes, so it keeps polling cooldown until then.
     */
    private void removeActiveAbility(ActiveAbilityWidget widget) {
        Services.primaryStore.tween(widget)
                .setDuration(duration)
                .setEasing(showAnimation)
                .addTarget(new FloatTarget(widget.getX(), 0, widget::setX))
                .addTarget(new FloatTarget(widget.getY(), 0, widget::setY))
                .setCompleteListener(widget::removeFromParentAndDispose);
    }
}
