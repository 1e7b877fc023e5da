/*
 * Binds SdcardMusicActivity's views for ButterKnife: the constructor assigns titileView and routes
 * clicks on the back view to the activity's onClick through a debouncing listener, and unbind
 * undoes both.
 */
package com.fenriza.npc.www.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

public class SdcardMusicActivity_ViewBinding implements Unbinder {
  private SdcardMusicActivity target;

  private View backView;

  @UiThread
  public SdcardMusicActivity_ViewBinding(final SdcardMusicActivity target, View source) {
    this.target = target;

    View view;
    target.titileView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titileView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SdcardMusicActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titileView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
