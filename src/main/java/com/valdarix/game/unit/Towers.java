package com.valdarix.game.unit;

import com.valdarix.ability.AttackAbility;
import com.valdarix.ability.BonusSlots;
import com.valdarix.ability.ChainAttack;
import com.valdarix.ability.DrinkAbility;
import com.valdarix.game.model.unit.LightningTower;
import com.valdarix.game.projectile.BoltType;

/**
 * The towers whose stats and texts come from their TowerType. Each has a class of its own, so the
 * class of a tower tells its type. Every one binds targets with BonusSlots and throws its
 * projectile at them; some add an ability of their own.
 */
final class Towers {
    private Towers() {
    }

    /** Projectiles fly at this many tiles per second. */
    private static final float PROJECTILE_SPEED = 8f;

    private static void arm(Tower tower) {
        tower.addAbility(new BonusSlots());
        tower.addAbility(new DrinkAbility(tower.getTowerType().projectile, PROJECTILE_SPEED));
    }

    public static final class Dandelion extends Tower {
        public Dandelion() {
            arm(this);
        }
    }

    /** The support tower: creeps in its range walk at half speed. */
    public static final class Beaver extends Tower {
        public Beaver() {
            arm(this);
            addAbility(new SlowAura());
        }
    }

    public static final class Hitman extends Tower {
        public Hitman() {
            arm(this);
        }
    }

    public static final class Kiwi extends Tower {
        public Kiwi() {
            arm(this);
        }
    }

    /** Each spell jumps on to one more creep. */
    public static final class Loki extends Tower {
        public Loki() {
            arm(this);
            addAbility(new ChainAttack(BoltType.RedLightning, 1));
        }
    }

    public static final class Hel extends Tower {
        public Hel() {
            arm(this);
        }
    }

    public static final class Idun extends Tower {
        public Idun() {
            arm(this);
        }
    }

    public static final class SnowGlobe extends Tower {
        public SnowGlobe() {
            arm(this);
            addAbility(new SlowAura());
        }
    }

    /** Splashes fire around his target and summons Lightbringer when he is built. */
    public static final class Lucifer extends Tower {
        public Lucifer() {
            arm(this);
            addAbility(new Fireball());
            addAbility(new Lightbringer());
        }
    }

    public static final class LuciferFallen extends Tower {
        public LuciferFallen() {
            arm(this);
            addAbility(new Fireball());
            addAbility(new EternalHell());
        }
    }

    /**
     * Strikes at once and chains lightning to three more creeps; his hold-back toggle stops the
     * attacks until it is clicked again.
     */
    public static final class Thor extends LightningTower {
        public Thor() {
            final HoldBackToggle toggle = new HoldBackToggle();
            addAbility(toggle);
            addAbility(new HoldBack(toggle));
            addAbility(new AttackAbility());
            addAbility(new ChainAttack(BoltType.Lightning, 3));
        }
    }
}
