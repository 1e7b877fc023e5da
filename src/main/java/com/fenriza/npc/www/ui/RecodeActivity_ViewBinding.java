/*
 * Binds RecodeActivity's progress bar field to the R.id.progressBar view of a layout, throwing if
 * that view is missing or has the wrong type, and clears the field again on unbind.
 */
package com.fenriza.npc.www.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

public class RecodeActivity_ViewBinding implements Unbinder {
  private RecodeActivity target;

  @UiThread
  public RecodeActivity_ViewBinding(RecodeActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
