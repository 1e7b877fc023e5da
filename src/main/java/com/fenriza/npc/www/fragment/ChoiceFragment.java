/*
 * Shows a layout with two tappable images and reports a tap to the PositionCallback given through
 * setListener, as position 0 for the first image and 1 for the second. The inflated view is kept
 * for the fragment's lifetime and detached from its old parent when the view is destroyed, so
 * onCreateView can hand the same view back.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.callback.PositionCallback;

public class ChoiceFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private int defaultIndex = 1;

    private void bindClicks() {
        rootView.findViewById(R.id.fragment_choice_img_item_1).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_choice_img_item_2).setOnClickListener(this);
    }

    PositionCallback listener;

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_choice_img_item_1:
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onPositionChanged(0);
                }
                break;
            case R.id.fragment_choice_img_item_2:
                if (listener != null) {
                    listener.onPositionChanged(1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding clicks happen only once; later calls return the kept view with its
        // click listeners still in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_choice, container, false);
            bindClicks();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
