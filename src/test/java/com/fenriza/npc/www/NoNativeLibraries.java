package com.fenriza.npc.www;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The JVM host has no native libraries (Robolectric gives the app no nativeLibraryDir), so
 * Fresco's SoLoader is put in its test mode before App.onCreate calls Fresco.initialize.
 */
public class NoNativeLibraries implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
