/*
 * Connects a SvgaStaticImageActivity to its layout: views found by id in source go into the
 * activity's fields, and the back view also gets a listener forwarding clicks to the activity's
 * onClick. unbind clears the fields and that listener and throws if called a second time.
 */
package com.fenriza.npc.www.ui.temp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

/**
 * Binds SvgaStaticImageActivity's fields and sends the back click to onClick. unbind clears them.
 */
public class SvgaStaticImageActivity_ViewBinding implements Unbinder {
  private SvgaStaticImageActivity target;

  private View backClickView;

  @UiThread
  public SvgaStaticImageActivity_ViewBinding(final SvgaStaticImageActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both as the field and as the click source; castView checks that the view
    // is an ImageView.
    target.backView = Utils.castView(view = Utils.findRequiredView(source, R.id.back, "field 'backView' and method 'onClick'"), R.id.back, "field 'backView'", ImageView.class);
    // Kept so unbind can remove the listener.
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field names differ from the layout ids here (imgrecycler, txtrecycler, title, txt_layout),
    // so renaming either side means editing this mapping.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.imgrecycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtRecyclerView = Utils.findRequiredViewAsType(source, R.id.txtrecycler, "field 'mTxtRecyclerView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.txtLayout = Utils.findRequiredView(source, R.id.txt_layout, "field 'txtLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SvgaStaticImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.mRecyclerView = null;
    target.mTxtRecyclerView = null;
    target.titleView = null;
    target.txtLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
