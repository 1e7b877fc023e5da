/*
 * Reports a newly changed integer position to a listener.
 */
package com.fenriza.npc.www.callback;

public interface PositionCallback {

    void onPositionChanged(int pos);

}
