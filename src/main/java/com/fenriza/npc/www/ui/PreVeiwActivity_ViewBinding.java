/*
 * Connects PreVeiwActivity to its inflated layout: it fills the title field and attaches click
 * listeners to three views, each forwarding to the activity's onClick. The clicked views are kept
 * so unbind can detach their listeners, and unbind may run only once.
 */
package com.fenriza.npc.www.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

public class PreVeiwActivity_ViewBinding implements Unbinder {

  private PreVeiwActivity target;

  private View deleteView;

  private View shareView;

  private View saveView;

  @UiThread
  public PreVeiwActivity_ViewBinding(final PreVeiwActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the field or method in the
    // message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deleteIV, "method 'onClick'");
    deleteView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
    // trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
    });
    view = Utils.findRequiredView(source, R.id.onclick_1View, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
    });
  }

  @Override
  public void unbind() {
    PreVeiwActivity target = this.target;
    // Clearing target before the views makes a second unbind fail at once instead of touching
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
