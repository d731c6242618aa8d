/*
 * Row in a skill list that lets the player set a skill's level by dragging a slider. setItem shows
 * the skill's name, tinted icon and level, and locks the row behind a dim overlay when the
 * player's level is below the skill's requirement. While a drag runs, the enclosing scroll pane
 * stops scrolling. onZoom turns slider progress into a level and spends or refunds skill points,
 * and onEnd saves the profile once per drag, going through a tower pick screen for deck master
 * skills.
 */
package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.h.ui.Slider;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.listener.GestureListener;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.game.model.skills.CombatSkill;
import com.valdarix.game.model.skills.DeckMasterSkill;
import com.valdarix.game.model.skills.EconomySkill;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skills.UtilitySkill;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.Services;
import com.valdarix.Screens;
import com.valdarix.common.ProfileStore;
import com.valdarix.ui.Palette;
import com.valdarix.ui.Assets;
import com.valdarix.ui.screens.SkillsScreen;
import com.valdarix.ui.screens.TowerPickScreen;
import com.valdarix.ui.transition.HorizontalSlideTransition;

public class SkillWidget extends Group implements GestureListener, ItemCell<Trigger> {
    private final ImageWidget icon;
    private final ImageWidget overlay;
    private final Slider statBar;
    private final Label nameLabel;
    private final Label descriptionLabel;
    private final Label levelLabel;
    /**
     * The skill shown. setItem sets it and must run before any slider callback.
     */
    private Trigger skill;
    /**
     * Set when onZoom changes the level, so onEnd saves only after a drag that changed something.
     */
    private boolean changed;

    public SkillWidget() {
        float w = Services.game.getWorldWidth();

        ImageWidget image = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-icon-overlay"));
        image.setX(24f);
        image.setY(0f);
        add(image);

        icon = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("0022_bloodyweapon_512"));
        icon.setX(image.getX() + 15f);
        icon.setY(image.getY() + 15f);
        // Index 0 places the icon beneath the frame image added just before it.
        add(icon, 0);

        // Skill stat bar
        statBar = new Slider(
                Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-statbar-empty"),
                Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-statbar-full")
        );
        // The bar's right edge ends 30 inside the world width: a 24 margin plus 6.
        statBar.setX(w - 24f - statBar.getWidth() - 6f);
        statBar.setY(99f);
        // Slider value events go to this widget's GestureListener methods onStart, onZoom and
        // onEnd.
        statBar.valueChanged.add(this);
        add(statBar);

        float labelX = statBar.getX() + 16f;
        float labelWidth = statBar.getWidth() - 32f;

        // Name label
        nameLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        nameLabel.parseColor(Palette.SKILL_NAME);
        nameLabel.setX(labelX);
        nameLabel.setY(8f);
        nameLabel.setWidth(labelWidth);
        add(nameLabel);

        // Description label
        descriptionLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        descriptionLabel.parseColor(Palette.SKILL_DESCRIPTION);
        descriptionLabel.setX(labelX);
        descriptionLabel.setY(40f);
        descriptionLabel.setWidth(labelWidth);
        add(descriptionLabel);

        // Level label
        levelLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        levelLabel.parseColor(Palette.SKILL_LEVEL);
        levelLabel.setAlign(Align.CENTER);
        levelLabel.setX(statBar.getX());
        levelLabel.setY(statBar.getY() + 14f);
        levelLabel.setWidth(statBar.getWidth());
        add(levelLabel);

        // The size is set before the overlay is made because overlay.setSize(this) copies it. The
        // overlay is added last, so it covers the whole row.
        setSize(w, 160f);

        overlay = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        overlay.setSize(this);
        overlay.setColor(Colors.BLACK);
        overlay.setAlpha(0.5f);
        overlay.setVisible(false);
        add(overlay);
    }

    private void refreshStats() {
        levelLabel.setText(skill.getLevel() + "/" + skill.getMaxLevel());
        // Level 3 of max 5 reads "3/5" and fills the bar to 0.6.
        statBar.setProgress((float) skill.getLevel() / (float) skill.getMaxLevel());
        descriptionLabel.setText(skill.getDescription());
    }


    /**
     * The argument means enabled: true enables the bar and hides the overlay, while false disables
     * the bar and shows the overlay.
     */
    private void setStatBarLocked(boolean enabled) {
        statBar.setEnabled(enabled);
        overlay.setVisible(!enabled);
    }

    @Override
    public final void setSelectListener(SelectListener listener) {
        // Ignore selection
    }

    @Override
    public final void setSelected(boolean selected) {
        // Icon stay the same
    }

    private void setParentEnabled(boolean enabled) {
        // Assumes the row sits two levels below a ScrollPane, such as inside a list's content
        // group.
        ScrollPane parent = (ScrollPane)getParent().getParent();
        parent.setScrollEnabled(enabled);
    }

    @Override
    public final void onZoom(float progress) {
        // Progress maps to the nearest level: 0.6 with max 5 gives 3. Going from level 1 to 3
        // needs 2 free points. Lowering a level gives a negative difference, so it always passes
        // the check.
        int newLevel = Math.round(progress * skill.getMaxLevel());
        if(newLevel != skill.getLevel()) {
            PlayerProfile profile = ProfileStore.getProfile();
            int pointDiff = newLevel - skill.getLevel();

            if(profile.getRemainingSkillPoints() - pointDiff >= 0) {
                skill.setLevel(newLevel);
                profile.setSkill(skill);
                refreshStats();
                changed = true;

                // The points counter refreshes only when the row is inside a SkillsScreen.
                var skillsScreen = getParent(SkillsScreen.class);
                if(skillsScreen != null) {
                    skillsScreen.refreshSkillPoints();
                }
            }
        }
    }

    @Override
    public final void onStart() {
        setParentEnabled(false);
    }

    @Override
    public final void onEnd() {
        // Scrolling is restored before saving, so the pane works again even when a screen opens.
        setParentEnabled(true);

        if(changed) {
            changed = false;
            PlayerProfile profile = ProfileStore.getProfile();

            // A deck master skill above level 0 opens a tower pick screen. There the profile is
            // saved in the pick callback, after the tower id is stored.
            if(skill instanceof DeckMasterSkill && skill.getLevel() > 0) {
                var skillWithTower = (DeckMasterSkill)skill;
                TowerPickScreen towerScreen = new TowerPickScreen(profile.getCurrent().deckMasterTowerId, skillWithTower.getTowers(), tower -> {
                    profile.getCurrent().deckMasterTowerId = tower.getType().id;
                    skillWithTower.setTower(tower.getType());
                    ProfileStore.saveProfile(profile);
                });
                Screens.show(towerScreen, HorizontalSlideTransition.INSTANCE);
            } else {
                ProfileStore.saveProfile(profile);
            }
        }
    }

    @Override
    public final void setItem(Trigger item) {
        skill = (Trigger) item;
        nameLabel.setText(skill.getName());
        icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite(skill.getIcon()));

        if(skill instanceof CombatSkill) {
            icon.setColor(Palette.COMBAT_SKILL);
        } else if (skill instanceof EconomySkill) {
            icon.setColor(Palette.ECONOMY_SKILL);
        } else if(skill instanceof UtilitySkill) {
            icon.setColor(Palette.UTILITY_SKILL);
        } else {
            icon.setColor(Colors.WHITE);
        }

        if(skill.getRequiredLevel() > ProfileStore.getProfile().getCurrent().level) {
            nameLabel.setText(nameLabel.getText() + " (requires level " + skill.getRequiredLevel() + ")");
            setStatBarLocked(false);
            // A locked skill is forced to level 0 on the shown object before the stats refresh.
            skill.setLevel(0);
        } else {
            setStatBarLocked(true);
        }

        refreshStats();
    }
}
