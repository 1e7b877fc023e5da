/*
 * Sets GifActivity's titleView field and routes taps on saveButton, btnShare and btnSave to
 * GifActivity.onClick through debouncing listeners. unbind clears the field, detaches all three
 * listeners and drops the view references. The binding holds the target until unbind, and a second
 * unbind throws IllegalStateException.
 */
package com.fenriza.npc.www.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvazo.npclib.www.R;

public class GifActivity_ViewBinding implements Unbinder {
    private GifActivity target;

    private View saveButtonView;
    private View btnShareView;
    private View btnSaveView;

    @UiThread
    public GifActivity_ViewBinding(final GifActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if titleView is missing or is not a TextView.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        // The local view variable is reused for each button, and each button is also stored in its
        // own field so unbind can detach it. initData sets a listener on saveButton as well, and
        // whichever setOnClickListener call runs last is the one kept.
        view = Utils.findRequiredView(source, R.id.saveButton, "method 'onClick'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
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
        // The target is copied to a local before the field is nulled, so target.titleView can
        // still be cleared below.
        GifActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
