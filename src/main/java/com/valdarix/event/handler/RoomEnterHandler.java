/*
 * Builds up a room from its entry data. It first overwrites identity fields only where the data
 * carries a value, then replaces the foil sets. Next it creates and registers the hero phase, adds
 * triggers and effect abilities, and records location flags. The spawner then applies its general
 * setup, followed by either its override or a default potion preselection. Last, the room's floor
 * is added to the game.
 */
package com.valdarix.event.handler;

import com.valdarix.game.Game;
import com.valdarix.game.Location;
import com.valdarix.game.Profile;
import com.valdarix.event.logic.Spawner;
import com.valdarix.event.logic.Timing;
import com.valdarix.game.model.effect.Effect;
import com.valdarix.event.model.ability.EffectAbility;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.event.service.Board;
import com.valdarix.j.state.Inventory;

public final class RoomEnterHandler implements EventHandler<Inventory> {
    private final Game state = Profile.current().game;
    private final Board placementService = Profile.current().placement;
    private final Timing config = Profile.current().timing;
    private final Spawner roomBuilder = Profile.current().spawner;

    @Override
    public void handle(Inventory data) {
        Position room = placementService.roomAt(data.index);

        // Zero or negative values, and a null or empty name, keep the room's existing settings.
        if (data.time > 0) room.profileId = data.time;
        if (data.name != null && !data.name.isEmpty()) room.name = data.name;
        if (data.seed > 0) {
            room.seed = data.seed;
            // The seed sets both the live and the initial seed, and the wizard level is recomputed
            // from the updated room.
            room.initialSeed = data.seed;
            room.wizardLevel = Timing.wizardLevelOf(room);
        }

        room.foilHeroes = data.phases;
        room.foilTowers = data.towers;
        room.foilPotions = data.potions;
        room.foilItems = data.items;

        Hero phase = data.phase.create();
        phase.applyTo(room);
        placementService.addPhase(phase);
        
        for (Trigger trigger : data.units) {
            room.addTrigger(trigger);
        }

        boolean overridePresent = roomBuilder.getOverride() != null;
        for (Effect effect : data.effects) {
            EffectAbility ability = effect.stage.create();
            // With a spawner override, unavailable abilities are skipped. Without one, every
            // effect is applied and added.
            if (overridePresent && !ability.isAvailable()) continue;
            
            ability.apply(effect.amount);
            room.addAbility(ability);
        }

        room.elements.addAll(data.flags);
        if ( Profile.current().version > 10 ) {
            // From version 11, the remaining locations are the total minus this event's flags. For
            // example, 10 locations and 3 flags leave 7.
            room.locationsLeft = Location.getAll().length - data.flags.size();
        }

        roomBuilder.apply(room);
        // An override replaces the default potion step, so the mead is never preselected when an
        // override exists.
        if (roomBuilder.getOverride() != null) {
            roomBuilder.getOverride().apply(room);
        } else {
            // preselect Viking Blod Mead
            PotionType potion = PotionType.VikingBlodMead;
            // The mead goes into the bag only if it is one of the room's foil potions and is
            // unlocked.
            if ( room.foilPotions.contains(potion) && PotionType.isUnlocked(potion) ) {
                room.bag.addPotion(potion);
            }
        }

        state.floors.add(room.floor);
    }
}
