package com.alvazo.npclib.www.util;

/**
 * Answer of an HttpMannanger request, always delivered on the main thread: the response body
 * (a String) on success, a message on failure or when there is no network.
 */
public interface HttpCallBack {

    void onBackListenerSuceesse(Object successe);

    void onBackListenerFailer(Object failer);

    void onBackListenerSafeNetError(Object error);
}
