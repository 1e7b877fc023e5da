/*
 * Dialog showing a spinning WhorlView. onCreate runs on the first show(); it inflates the layout,
 * finds the view and starts it. startAnimation and stopAnimation use that view, so they work only
 * after show().
 */
package com.fenriza.npc.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenriza.npc.www.R;
import com.tt.whorlviewlibrary.WhorlView;

public class WhorlDialog extends Dialog {

  private Context context;
  private WhorlView whorlView;

  public WhorlDialog(Context context) {
    super(context, R.style.app_mydialog_style);
    this.context = context;
  }

  public void startAnimation() {
    whorlView.start();
  }

  public void stopAnimation() {
    whorlView.stop();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_window_dialog_whorl);
    whorlView = (WhorlView) findViewById(R.id.view);
    startAnimation();
  }
}
