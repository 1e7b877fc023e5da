/*
 * Connects btnSave in a DisplayVideoActivity layout to the activity's onClick through a debouncing
 * listener. unbind detaches that listener and drops both references, and calling unbind a second
 * time throws IllegalStateException.
 */
package com.fenriza.npc.www.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvazo.npclib.www.R;

public class DisplayVideoActivity_ViewBinding implements Unbinder {
    private DisplayVideoActivity target;

    private View btnSaveView;

    @UiThread
    public DisplayVideoActivity_ViewBinding(final DisplayVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if btnSave is absent from the source layout, and the description
        // string names the binding in that error.
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
