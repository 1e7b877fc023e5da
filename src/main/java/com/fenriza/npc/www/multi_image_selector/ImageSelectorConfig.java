/*
 * Chains settings onto one ImageSelector held by a lazily made singleton, and each method returns
 * this. Because the config object and its selector are reused, settings from an earlier chain stay
 * in force for the next one unless set again.
 */
package com.fenriza.npc.www.multi_image_selector;

import android.app.Activity;

/**
 * The fluent names the Svga editors use for ImageSelector; each call sets the same selector.
 */
public class ImageSelectorConfig {

    /**
     * Made on the first getInstance call; create returns this same object, not a new one.
     */
    private static ImageSelectorConfig instance;
    private final ImageSelector selector = ImageSelector.getInstance();

    public static ImageSelectorConfig getInstance() {
        if (instance == null) {
            instance = new ImageSelectorConfig();
        }
        return instance;
    }

    public static ImageSelectorConfig create() {
        return getInstance();
    }

    public ImageSelectorConfig showCamera(boolean show) {
        selector.setShowCamera(show);
        return this;
    }

    public ImageSelectorConfig showCamera() {
        return showCamera(true);
    }

    public ImageSelectorConfig maxCount(int count) {
        selector.setMaxCount(count);
        return this;
    }

    public ImageSelectorConfig count(int count) {
        return maxCount(count);
    }

    public ImageSelectorConfig singlePick() {
        selector.setSingleMode();
        return this;
    }

    /**
     * Only false has an effect; true does not undo an earlier singlePick.
     */
    public ImageSelectorConfig multi(boolean multi) {
        if (!multi) {
            singlePick();
        }
        return this;
    }

    /**
     * startFor and start make the same call.
     */
    public void startFor(Activity activity, int requestCode) {
        selector.start(activity, requestCode);
    }

    public void start(Activity activity, int requestCode) {
        selector.start(activity, requestCode);
    }
}
