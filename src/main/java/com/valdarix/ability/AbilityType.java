package com.valdarix.ability;

import com.valdarix.core.unit.tower.Flying;
import com.valdarix.game.unit.HoldBack;
import com.valdarix.game.unit.LegacyPubAbility;
import com.valdarix.game.unit.PubAbility;
import com.valdarix.game.unit.RequiredComponent;
import com.valdarix.item.unique.NecronomiconSpell;

/**
 * The clickable abilities of towers, sent in TargetedAbility commands. Ids are written with 3 bits
 * before format 27 and 4 bits from then on. Types whose ability is not in this game version have
 * no ability class.
 */
public enum AbilityType {
    PubParty(1, PubAbility.class, LegacyPubAbility.class),
    MrIronConstruct(2, RequiredComponent.class),
    KiwiHaka(3, null),
    BowlingBallRollAbility(4, null),
    PhoenixRebirth(5, Flying.class),
    ScepterOfTimeToggle(6, null),
    NecronomiconSummon(7, NecronomiconSpell.class),
    FoxHunt(8, null),
    ThorHoldBack(9, HoldBack.class);

    /** The pub party got its current form in version 11. */
    private static final int PUB_PARTY_VERSION = 11;

    public final int id;
    private final Class<? extends ProgressEffect> abilityClass;
    private final Class<? extends ProgressEffect> legacyClass;

    AbilityType(int id, Class<? extends ProgressEffect> abilityClass) {
        this(id, abilityClass, abilityClass);
    }

    AbilityType(int id, Class<? extends ProgressEffect> abilityClass, Class<? extends ProgressEffect> legacyClass) {
        this.id = id;
        this.abilityClass = abilityClass;
        this.legacyClass = legacyClass;
    }

    /**
     * @return The ability class in the given simulation version, or null if there is none.
     */
    public Class<? extends ProgressEffect> getAbilityClass(int version) {
        return version >= PUB_PARTY_VERSION ? abilityClass : legacyClass;
    }

    /**
     * @return The type with the given id, or null.
     */
    public static AbilityType fromId(int id) {
        for (AbilityType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }

    /**
     * @return The type of the clickable ability, or null if the ability is not clickable.
     */
    public static AbilityType fromAbility(ProgressEffect ability) {
        for (AbilityType type : values()) {
            if (type.abilityClass == ability.getClass() || type.legacyClass == ability.getClass()) return type;
        }
        return null;
    }
}
