/*
 * Binds the activity's back button to its backView field and forwards that button's clicks to the
 * activity's onClick through a listener that suppresses rapid repeat clicks. unbind undoes the
 * binding and returns early once it has already run.
 */
package com.fenriza.npc.www.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.npc.www.R;

public class ImagePakageActivity_ViewBinding implements Unbinder {
    private ImagePakageActivity target;

    private View view;

    @UiThread
    public ImagePakageActivity_ViewBinding(final ImagePakageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if back_btn is missing from the source view, and the description
        // string is used in that error message.
        target.backView = Utils.castView(view = Utils.findRequiredView(source, R.id.back_btn, "field 'backView' and method 'onClick'"), R.id.back_btn, "field 'backView'", ImageView.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled below, so a second unbind does nothing.
        if (target == null) {
            return;
        }
        target.backView = null;
        target = null;
        view.setOnClickListener(null);
        view = null;
    }

}
