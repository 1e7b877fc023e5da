/*
 * Shows two size options and reports the tapped one to a SizeListener as an index: 0 for
 * size_locale and 1 for the other view. The layout is inflated once and reused, and onDestroyView
 * detaches it from its parent so it can be attached again.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.listener.SizeListener;

public class SizeFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    /**
     * Optional; set through setSizeListener, and clicks that arrive before it is set are ignored.
     */
    SizeListener sizeListener;
    private int selectedSize = 1;

    /**
     * Needs rootView to be inflated already, which onCreateView does just before calling this.
     */
    private void bindClickListeners() {
        rootView.findViewById(R.id.size_locale).setOnClickListener(this);
        rootView.findViewById(R.id.size_wechat).setOnClickListener(this);
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.size_locale:
                if (sizeListener != null) {
                    sizeListener.onSizeSelected(0);
                }
                break;
            case R.id.size_wechat:
                if (sizeListener != null) {
                    sizeListener.onSizeSelected(1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_temp_size, container, false);
            bindClickListeners();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
        super.onDestroyView();
    }
}
