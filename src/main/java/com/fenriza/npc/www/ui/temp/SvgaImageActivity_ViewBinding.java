/*
 * Connects a SvgaImageActivity to its inflated layout: the constructor looks up each view by id in
 * source, stores it in the activity's field, and gives three clickable views one forwarding
 * listener each that calls the activity's onClick. unbind undoes this, nulling the fields and
 * detaching the listeners, and may run only once. The required-view lookups fail with an exception
 * naming the field when a view is absent.
 */
package com.fenriza.npc.www.ui.temp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

/**
 * Binds SvgaImageActivity's fields by their names and sends the load, music and remove-music
 * clicks to onClick. unbind clears them.
 */
public class SvgaImageActivity_ViewBinding implements Unbinder {
  private SvgaImageActivity target;

  /**
   * Kept so unbind can take the listeners off again.
   */
  private View[] clickViews;

  @UiThread
  public SvgaImageActivity_ViewBinding(final SvgaImageActivity target, View source) {
    this.target = target;

    // The quoted description only feeds the error message if the id is missing or the view has
    // another type.
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", ImageView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtRecyclerView = Utils.findRequiredViewAsType(source, R.id.mTxtRecyclerView, "field 'mTxtRecyclerView'", RecyclerView.class);
    // These four are stored as plain View, so no type check happens.
    target.musicview = Utils.findRequiredView(source, R.id.musicview, "field 'musicview'");
    target.musicLayout = Utils.findRequiredView(source, R.id.musicLayout, "field 'musicLayout'");
    target.playView = Utils.findRequiredView(source, R.id.playView, "field 'playView'");
    target.txtLayout = Utils.findRequiredView(source, R.id.txtLayout, "field 'txtLayout'");
    target.musicName = Utils.findRequiredViewAsType(source, R.id.musicName, "field 'musicName'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    // The load button, the music row and the remove-music icon all route to the same onClick,
    // which receives the clicked view.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.btnLoad, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.music_layout, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.delMusic_imageview, "method 'onClick'")};
    for (View view : clickViews) {
      // DebouncingOnClickListener drops clicks that arrive in quick succession before passing one
      // to doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SvgaImageActivity target = this.target;
    // A second unbind finds the field already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.adLayout = null;
    target.mRecyclerView = null;
    target.mTxtRecyclerView = null;
    target.musicview = null;
    target.musicLayout = null;
    target.playView = null;
    target.txtLayout = null;
    target.musicName = null;
    target.titleView = null;

    // Detaching the listeners drops their references to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
