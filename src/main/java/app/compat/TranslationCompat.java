/*
 * Sets a view's vertical translation, going through AnimatorCompat.animate when its useAnimator
 * flag is on and otherwise calling View.setTranslationY directly on the view.
 */
package app.compat;

import android.view.View;

import app.compat.impl.AnimatorCompat;

public final class TranslationCompat {

    public static void setTranslationY(View view, float translationY) {
        if (AnimatorCompat.useAnimator) {
            AnimatorCompat.animate(view).setTranslationY(translationY);
        } else {
            TranslationImpl.setTranslationY(view, translationY);
        }
    }

    private static final class TranslationImpl {
        static void setTranslationY(View view, float translationY) {
            view.setTranslationY(translationY);
        }
    }
}
