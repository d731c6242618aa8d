/*
 * A creep view that puts a spinning aura sprite on the creep and reacts to the creep's rank and
 * state on each update. On every update it spins the aura and tweens the aura frame when the
 * rank-derived level changes. The first update also subscribes the view to UI events and starts a
 * music track. A sound plays each time the state changes to Hit.
 */
package com.valdarix.e.horsemen;

import com.valdarix.Services;
import com.valdarix.board.Board;
import com.valdarix.board.CreepView;
import com.valdarix.board.SpinningIcon;
import com.valdarix.h.tween.value.ColorTarget;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.creep.CreepState;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class HorsemenAura extends CreepView {
    private final SpinningIcon aura;
    private int level;
    private boolean musicPlayed;
    private CreepState lastState;

    public HorsemenAura(Creep model, Board board) {
        super(model, board);

        aura = new SpinningIcon(Services.ladderManager.load(Assets.sharedTheme).getSprite("aura"));
        aura.setFrame(level = Palette.frameFor(this.model.getStats().rank));
        aura.scaleTo(0.15f);

        // The aura goes at the front of the child list, not the end.
        addFirst(aura);
    }

    @Override
    public final void update() {
        super.update();
        aura.spin();

        int newLevel = Palette.frameFor(model.getStats().rank);
        // The frame tweens from the old level to the new one over half a second. Level is stored
        // at once, so one rank change starts only one tween.
        if (level != newLevel) {
            Services.secondaryStore.tween(aura)
                    .setDuration(0.5f)
                    .addTarget(new ColorTarget(level, newLevel, aura::setFrame));

            level = newLevel;
        }

        // musicPlayed makes this run on the first update only, not in the constructor.
        if (!musicPlayed) {
            Services.uiLayer.getEvents().subscribe(this);
            Services.music.playTrack("music/horsemen-appear-dark-decent.mp3");
            musicPlayed = true;
        }

        CreepState state = model.getState();
        // lastState starts as null, so the first state seen always counts as a change. The sound
        // plays only when the state moves into Hit, not while it stays there.
        if (lastState != state) {
            lastState = state;
            if (state == CreepState.Hit) {
                Services.audio.play("sounds/death-horseman.mp3");
            }
        }
    }

}
