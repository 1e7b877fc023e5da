/*
 * Reports a chosen path string along with its index to a listener.
 */
package com.fenriza.npc.www.callback;

public interface PathPickCallback {

    void onPathPicked(String path, int index);

}
