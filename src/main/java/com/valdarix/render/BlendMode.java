/*
 * Chooses SpriteBatch's GL blend function for each widget; None disables blending.
 */
package com.valdarix.render;

public enum BlendMode
{
    None,
    Default,
    Add,
    Multiply,
    Screen
}
