/*
 * Shared, lazily created manager that shows a full-width WhorlDialog and closes it. show builds
 * and shows a new dialog and then stretches its window to the display width, which needs the
 * window that show() created. dismiss stops the animation before dismissing.
 */
package com.fenriza.npc.www.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

public class WhorlManager {

  WhorlDialog whorlDialog;
  public static WhorlManager instance;

  public static WhorlManager getInstance() {
    if (instance == null) {
      instance = new WhorlManager();
    }
    return instance;
  }

  public void dismiss() {

    if (whorlDialog != null) {
      whorlDialog.stopAnimation();
      whorlDialog.dismiss();
    }
  }

  public void show(final Activity activity, final boolean finishOrno) {
    whorlDialog = new WhorlDialog(activity);

    whorlDialog.show();
    Display display = activity.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = whorlDialog.getWindow().getAttributes();
    layoutParams.width = display.getWidth();
    whorlDialog.getWindow().setAttributes(layoutParams);
    whorlDialog.setCanceledOnTouchOutside(false);

    // The listener returns true for every key, so Back never cancels the dialog by default. With
    // finishOrno true, Back dismisses the dialog and finishes the activity; with false, it does
    // nothing.
    whorlDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (finishOrno) {
            WhorlManager.this.dismiss();
            activity.finish();
          }
        }
        return true;
      }
    });
  }
}
