/*
 * Binds MadeGifActivity's progress bar and bottom text view by id from the inflated layout,
 * throwing if either view is missing, and clears both fields again on unbind. A second unbind
 * throws IllegalStateException because target is already null.
 */
package com.fenriza.npc.www.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

public class MadeGifActivity_ViewBinding implements Unbinder {
  private MadeGifActivity target;

  @UiThread
  public MadeGifActivity_ViewBinding(MadeGifActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.btmTxt = Utils.findRequiredViewAsType(source, R.id.bmt_txt, "field 'btmTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MadeGifActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.btmTxt = null;
  }
}
