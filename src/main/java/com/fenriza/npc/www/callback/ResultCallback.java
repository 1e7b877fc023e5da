/*
 * Delivers one untyped result object to a listener.
 */
package com.fenriza.npc.www.callback;

public interface ResultCallback {

    void onResult(Object t_json);
}
