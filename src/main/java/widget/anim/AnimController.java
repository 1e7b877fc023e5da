package widget.anim;

import android.widget.FrameLayout;

/**
 * Holds the frame that a screen's animations would play in; the callers only create it.
 */
public class AnimController {
    private final FrameLayout container;

    public AnimController(FrameLayout container) {
        this.container = container;
    }
}
