/*
 * Shows a fixed layout with no behavior, inflating it once and reusing the view; onDestroyView
 * detaches it from its old parent so the same view can be attached to a new container.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenriza.npc.www.R;

public class PlaceholderFragment extends Fragment {
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_placeholder, container, false);
        }
        return rootView;
    }
    @Override
    public void onDestroyView() {
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }
}
