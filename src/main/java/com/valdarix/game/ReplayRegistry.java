/*
 * Registers the serializers for one format version with the given serialization, all but three of
 * them built elsewhere. The three nested serializers handle skill triggers, card gifts and
 * transmutations. Each writes its fields in a fixed order and reads them back in that same order
 * into a fresh instance from its factory method. Every serializer that needs a codec shares the
 * single Codec made for the version, so all of them encode waves, towers and targets alike.
 */
package com.valdarix.game;

import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.j.state.TargetRef;
import com.valdarix.j.state.TargetState;
import com.valdarix.j.state.serial.Codec;
import com.valdarix.j.state.serial.EffectSerializer;
import com.valdarix.j.state.serial.InventorySerializer;
import com.valdarix.j.state.serial.ItemSlotSerializer;
import com.valdarix.j.state.serial.MarkerSerializer;
import com.valdarix.j.state.serial.PairSerializer;
import com.valdarix.j.state.serial.PlaceholderSerializer;
import com.valdarix.j.state.serial.PotionRefSerializer;
import com.valdarix.j.state.serial.PotionSlotSerializer;
import com.valdarix.j.state.serial.ProfileSerializer;
import com.valdarix.j.state.serial.TargetEntrySerializer;
import com.valdarix.j.state.serial.TargetedAbilitySerializer;
import com.valdarix.j.state.serial.TextSerializer;
import com.valdarix.j.state.serial.ToggleSerializer;
import com.valdarix.j.state.serial.TowerSlotSerializer;

import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

/**
 * The serializers of the commands a game records, for one format version. The registration order
 * gives the type ids, so it must never change.
 */
public final class ReplayRegistry extends org.c.b.a_2 {
    public ReplayRegistry(int version) {
        register(this, version);
    }

    /**
     * Adds the serializers of every command and of the values commands carry.
     */
    public static void register(org.c.b.a_2 serialization, int version) {
        // One Codec shared by all registered serializers, so waves, towers and targets are encoded
        // the same way throughout one recording.
        final Codec codec = new Codec(version);
        serialization.a(new ProfileSerializer(codec));
        serialization.a(new InventorySerializer(codec));
        serialization.a(new EffectSerializer(codec));
        serialization.a(new TriggerSerializer(codec));
        serialization.a(new ItemSlotSerializer(codec));
        serialization.a(new MarkerSerializer());
        serialization.a(new PairSerializer());
        serialization.a(new PlaceholderSerializer());
        serialization.a(new PotionRefSerializer(codec));
        serialization.a(new PotionSlotSerializer(codec));
        // The only serializer here that is also given the version itself, beside the codec.
        serialization.a(new TargetEntrySerializer(codec, version));
        serialization.a(new TargetRefSerializer(codec));
        serialization.a(new TargetStateSerializer(codec));
        serialization.a(new TargetedAbilitySerializer(codec));
        serialization.a(new TextSerializer());
        serialization.a(new ToggleSerializer());
        serialization.a(new TowerSlotSerializer(codec));
    }

    /** A skill as its wave and level, and Deck Master's tower. */
    private static final class TriggerSerializer implements f {
        private final Codec codec;

        TriggerSerializer(Codec codec) {
            this.codec = codec;
        }

        @Override
        public void a(e in, Object data) {
            // Fields are read in the order the write method below emits them: wave, level, then an
            // optional tower.
            final Trigger trigger = (Trigger) data;
            trigger.setWave(codec.readWave(in));
            trigger.setLevel(in.h());
            // The tower is in the stream only for Deck Master, so this check must use the wave
            // just read; for other waves the tower stays unset and nothing more is consumed.
            if (trigger.getWave() == Wave.DeckMaster) trigger.setTower(codec.readTower(in));
        }

        @Override
        public void a(h out, Object data) {
            final Trigger trigger = (Trigger) data;
            codec.writeWave(out, trigger.getWave());
            out.f(trigger.getLevel());
            // Mirrors the read: for any other wave no tower is written, so both sides must agree
            // on the Deck Master test.
            if (trigger.getWave() == Wave.DeckMaster) codec.writeTower(out, trigger.getTower());
        }

        @Override
        public Object a() {
            // An empty trigger, filled in by the read method.
            return new Trigger();
        }
    }

    /** A card gift: the group and card, and the receiving player in rank. */
    private static final class TargetRefSerializer implements f {
        private final Codec codec;

        TargetRefSerializer(Codec codec) {
            this.codec = codec;
        }

        @Override
        public void a(e in, Object data) {
            final TargetRef ref = (TargetRef) data;
            // The group comes first because decoding the member depends on it.
            ref.group = Codec.readTargetGroup(in);
            ref.member = codec.readTarget(in, ref.group);
            // The rank is read last, matching the write order below.
            ref.rank = in.h();
        }

        @Override
        public void a(h out, Object data) {
            final TargetRef ref = (TargetRef) data;
            // The group is written before the member so that the reader knows how to decode the
            // member.
            Codec.writeTargetGroup(out, ref.group);
            codec.writeTarget(out, ref.group, ref.member);
            out.f(ref.rank);
        }

        @Override
        public Object a() {
            return new TargetRef();
        }
    }

    /** A transmutation: the group and card, whether it is on and how many copies to keep. */
    private static final class TargetStateSerializer implements f {
        private final Codec codec;

        TargetStateSerializer(Codec codec) {
            this.codec = codec;
        }

        @Override
        public void a(e in, Object data) {
            final TargetState state = (TargetState) data;
            state.group = Codec.readTargetGroup(in);
            state.member = codec.readTarget(in, state.group);
            // The enabled flag is read before the count, matching the write order below.
            state.enabled = in.b();
            state.count = in.h();
        }

        @Override
        public void a(h out, Object data) {
            final TargetState state = (TargetState) data;
            Codec.writeTargetGroup(out, state.group);
            codec.writeTarget(out, state.group, state.member);
            // Written in the same order the read method expects: group, member, enabled flag, then
            // count.
            out.a(state.enabled);
            out.f(state.count);
        }

        @Override
        public Object a() {
            return new TargetState();
        }
    }
}
