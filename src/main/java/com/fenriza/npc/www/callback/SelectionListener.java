/*
 * Declares an empty listener type with no methods to implement.
 */
package com.fenriza.npc.www.callback;

public interface SelectionListener {
}
