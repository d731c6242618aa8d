/*
 * Shows a button for one of a tower's active abilities, with a radial cooldown overlay drawn on
 * top. Clicking it sends a targeted-ability command for that tower to the current scene and clears
 * the UI selection. The overlay is refreshed once at construction and then on every update tick.
 * Registration with the global updaters lasts until removeFromParentAndDispose is called.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.listener.ClickListener;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ability.AbilityType;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.game.unit.Tower;
import com.valdarix.j.state.TargetedAbility;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.TextButton;

public class ActiveAbilityWidget extends Button implements UpdateListener, ClickListener {
    private final Tower tower;
    private final AbilityType type;
    private final RadialWipeWidget cooldownWidget;

    public ActiveAbilityWidget(Tower tower, AbilityType type) {
        // The icon is resolved by a static helper because no instance fields exist yet inside the
        // super call.
        super(new TextButton(getIcon(type)));
        this.tower = tower;
        this.type = type;
        // The widget registers itself as its own click listener, so onClick below is the click
        // handler.
        onClick.add(this);

        // The cooldown sprite is added as a child at an offset of 22,22 inside the button.
        cooldownWidget = new RadialWipeWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite("tower-skill-button-cooldown"));
        cooldownWidget.setPosition(22, 22);
        add(cooldownWidget);
        // The first progress value is read here so the overlay is right before the first update
        // tick arrives.
        updateProgress();
        // Once registered, the widget keeps receiving onUpdate until removeFromParentAndDispose
        // takes it out again.
        Services.updaters.add(this);
    }

    /**
     * Any AbilityType without a case here throws IllegalArgumentException, so the constructor
     * fails for abilities that have no icon.
     */
    private static String getIcon(AbilityType type) {
        switch (type) {
            case PubParty: return "ability_pub";
            case MrIronConstruct: return "ability_mr_iron";
            case KiwiHaka: return "ability_kiwi";
            case BowlingBallRollAbility: return "ability_bowling_ball";
            case PhoenixRebirth: return "ability_phoenix";
            case ScepterOfTimeToggle: return "ability_scepter_of_time";
            case NecronomiconSummon: return "ability_necronomicon";
            case FoxHunt: return "ability_fox_hunt";
            case ThorHoldBack: return "ability_thor";
        }

        throw new IllegalArgumentException("unknown ability " + type);
    }

    @Override
    public void onClick(FocusableActor actor) {
        // The command carries the ability type with the tower's level and rank narrowed to int,
        // and the scene resolves the tower from those values.
        TargetedAbility action = new TargetedAbility();
        action.target = type;
        action.level = (int) tower.getLevel();
        action.rank = (int) tower.getRank();
        Services.currentScene.handleCommand(action);
        Services.uiLayer.clearSelection();
    }

    private void updateProgress() {
        // the cooldown is read while holding the shared game lock
        synchronized (Services.playerProfile) {
            // A removed tower or a missing scene leaves the overlay at its last value, and so does
            // a tower that lacks the ability.
            if (!tower.isRemoved() && Services.currentScene != null) {
                // The ability class is looked up per scene version, so one AbilityType can map to
                // different classes.
                ProgressEffect effect = tower.getAbility(type.getAbilityClass(Services.currentScene.getVersion()));
                if (effect != null) {
                    cooldownWidget.setProgress(effect.getRatio());
                }
            }
        }
    }

    /**
     * Both steps are needed: without the updaters removal, a detached widget would keep polling
     * the tower every tick.
     */
    public void removeFromParentAndDispose() {
        removeFromParent();
        Services.updaters.remove(this);
    }

    @Override
    public void onUpdate(float delta) {
        // The delta is ignored because the ratio is read fresh from the effect each time.
        updateProgress();
    }
}
