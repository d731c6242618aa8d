package com.valdarix.j.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valdarix.game.Flag;
import com.valdarix.game.Profile;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.replay.ReplaySerialization;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.model.cards.hero.HeroType;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.EnumSet;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class CodecTest {
    /** Every card kind's id reads back as the same flag from a replay's player command, and its card names that flag. */
    @Test
    void everyFlagRoundTripsThroughTheReplayFormatAndItsCard() {
        final Inventory player = new Inventory();
        player.name = "Wizard";
        player.phase = HeroType.LittleFinger;
        player.phases = EnumSet.allOf(HeroType.class);
        player.towers = EnumSet.allOf(TowerType.class);
        player.items = EnumSet.allOf(ItemType.class);
        player.potions = EnumSet.allOf(PotionType.class);
        final int version = 30;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final org.c.b.b.c out = new org.c.b.b.c(new ReplaySerialization(version), bytes);
        out.b(player);
        out.a();
        final Inventory read = new org.c.b.b.b(new ReplaySerialization(version), new ByteArrayInputStream(bytes.toByteArray())).b(Inventory.class);
        assertEquals(player.phases, read.phases);
        assertEquals(player.towers, read.towers);
        assertEquals(player.items, read.items);
        assertEquals(player.potions, read.potions);

        Profile.activate(LadderHelper.createSimState(version, false, false));
        try {
            Stream.of(TowerType.values(), ItemType.values(), PotionType.values(), HeroType.values())
                .flatMap(Stream::of).forEach(flag -> assertSame(flag, ((Flag<?>) flag).getCard().getFlag(), flag.toString()));
        } finally {
            Profile.deactivate();
        }
    }
}
