package org.renlafen.game.engine;

/**
 * A wobble effect. Only a parameter type: nothing applies one yet.
 */
public class GelloEffect
{
}
