/*
 * Lazily created shared instance that keeps one LoadingDialog reference. show dismisses the
 * previous dialog before building and showing a new one, and it does nothing for a null or
 * finishing activity. dismiss closes whichever dialog was shown last.
 */
package com.fenriza.npc.www.dialog;

import android.app.Activity;

public class LoadingManager {

    LoadingDialog loadingDialog;
    public static LoadingManager instance;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void show(final Activity activity, Object text) {

        if (activity != null ) {
            if (!activity.isFinishing()) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new LoadingDialog(activity,text);

                loadingDialog.show();
            }
        }

    }
}
