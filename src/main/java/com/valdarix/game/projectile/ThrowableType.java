/*
 * Lists the kinds of thrown object a Projectile can carry as its type.
 */
package com.valdarix.game.projectile;

public strictfp enum ThrowableType {
    Dandelion,
    Wood,
    Carrot,
    FrogSpit,
    Banana,
    Axe,
    ChemicalPotion,
    Knive,
    Beer,
    Bandage,
    Crow,
    Spell,
    BlueSpell,
    Web,
    Fireball,
    LaserBeam
}
